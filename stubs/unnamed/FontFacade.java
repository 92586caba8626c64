package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the font facade of an outside J2ME font library: it passes everything to its
 * BitmapFont and adds an outlined string.
 */
public class FontFacade
{
    private BitmapFont font;

    public FontFacade(BitmapFont font)
    {
        this.font = font;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        font.drawString(g, s, x, y, anchor);
    }

    public int stringWidth(String s)
    {
        return font.stringWidth(s);
    }

    public int getFontHeight()
    {
        return font.getHeight();
    }

    /**
     * Draws s in outlineColor one pixel around each side, then in the current colour on top.
     */
    public void drawOutlinedString(Graphics g, int outlineColor, String s, int x, int y, int anchor)
    {
        int color = g.getColor();
        g.setColor(outlineColor);
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (dx != 0 || dy != 0)
                    font.drawString(g, s, x + dx, y + dy, anchor);
        g.setColor(color);
        font.drawString(g, s, x, y, anchor);
    }
}
