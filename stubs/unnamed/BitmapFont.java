package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the bitmap font of an outside J2ME font library. It needs no font file: text is
 * drawn with the device's system font in the Graphics' current colour. The constructor's int is
 * taken as the Font style and getFont's as the Font size (8 is Font.SIZE_SMALL).
 */
public class BitmapFont
{
    private int style;
    private Font font;

    public BitmapFont(String path, int style)
    {
        this.style = style;
        this.font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
    }

    public BitmapFont getFont(int size)
    {
        BitmapFont f = new BitmapFont(null, style);
        f.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        return f;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        Font old = g.getFont();
        g.setFont(font);
        g.drawString(s, x, y, anchor);
        g.setFont(old);
    }

    public int stringWidth(String s)
    {
        return font.stringWidth(s);
    }

    public int getHeight()
    {
        return font.getHeight();
    }
}
