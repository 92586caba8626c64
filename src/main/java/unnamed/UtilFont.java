package unnamed;

import javax.microedition.lcdui.Graphics;

public class UtilFont
{
    /**
     * Writes text word by word, starting a new line, one font height lower, before a word that
     * would make the line wider than width. A single word wider than width keeps a line of its
     * own. Each line is drawn at x with the given anchor, so TOP|HCENTER centres every line on x.
     */
    public void write(Graphics g, String text, int x, int y, int width, BitmapFont font, int anchor)
    {
        String[] words = ResourceManager.split(text, " ");
        String line = words[0];

        for (int i = 1; i < words.length; i++)
        {
            // The line is measured together with the joining space, which word widths alone would
            // miss.
            if (font.stringWidth(line + " " + words[i]) > width)
            {
                font.drawString(g, line, x, y, anchor);
                // The text grows downward from y by one font height per line.
                y += font.getHeight();
                line = words[i];
            }
            else
                line = line + " " + words[i];
        }
        // The loop only draws a line when a word breaks it, so the last line is drawn here.
        font.drawString(g, line, x, y, anchor);
    }
}
