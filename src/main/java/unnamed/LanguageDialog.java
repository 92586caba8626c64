package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: the five languages in the order of ScreenManagement's files, one a row, the
 * selected row on a red bar. Choosing one calls ScreenManagement.setLanguage with its index.
 */
public class LanguageDialog
{
    private static final int ROW = 30;
    private static final int BAR_WIDTH = 160;

    private ScreenManagement sm;
    private String[] names = new String[]
    {
    "Bahasa Indonesia","English","Deutsch","Espa\u00f1ol","Portugu\u00eas"
    };
    private int selected = 0;
    private int pressed = -1;

    public LanguageDialog(ScreenManagement sm)
    {
        this.sm = sm;
    }

    private int top()
    {
        // Centres the block of rows vertically. With 5 rows of 30 px it starts 75 px above the
        // middle.
        return ShooterCanvas.SCREEN_HEIGHT / 2 - names.length * ROW / 2;
    }

    /**
     * The row under (x, y), or -1 when the point is outside the bars.
     */
    private int rowAt(int x, int y)
    {
        // The bars span BAR_WIDTH around the centre. The left edge counts as inside and the right
        // edge does not.
        if (x < ShooterCanvas.SCREEN_WIDTH / 2 - BAR_WIDTH / 2 || x >= ShooterCanvas.SCREEN_WIDTH / 2 + BAR_WIDTH / 2 || y < top())
            return -1;
        // The 4 px gap under each bar still counts as part of that row.
        int row = (y - top()) / ROW;
        return row < names.length ? row : -1;
    }

    public void render(Graphics g, FontFacade font)
    {
        g.setColor(0xC90000);
        // The bar is ROW - 4 high, which leaves a 4 px gap between bars.
        g.fillRect(ShooterCanvas.SCREEN_WIDTH / 2 - BAR_WIDTH / 2, top() + selected * ROW, BAR_WIDTH, ROW - 4);
        g.setColor(0xFFFFFF);
        // (ROW - 4 - font height) / 2 centres the text vertically in its bar.
        for (int i = 0; i < names.length; i++)
            font.drawString(g, names[i], ShooterCanvas.SCREEN_WIDTH / 2, top() + i * ROW + (ROW - 4 - font.getFontHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Up and down move the bar, fire chooses. The game loop also passes its getKeyStates() bits
     * here every frame; they are 0 or more and match no case, as the same press already comes
     * as a key code from keyPressed.
     */
    public void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
            // -1, -2 and -5 are the key codes for up, down and fire.
            case -1:
                if (selected > 0)
                    selected--;
                break;
            case -2:
                if (selected < names.length - 1)
                    selected++;
                break;
            case -5:
                sm.setLanguage(selected);
                break;
        }
    }

    public void pointerPressed(int x, int y)
    {
        // A press outside the bars leaves pressed at -1, so the release chooses nothing.
        pressed = rowAt(x, y);
        if (pressed >= 0)
            selected = pressed;
    }

    /**
     * A tap chooses the row it was pressed and released on.
     */
    public void pointerReleased(int x, int y)
    {
        // Pressing on one row and releasing on another only moves the bar.
        if (pressed >= 0 && rowAt(x, y) == pressed)
            sm.setLanguage(pressed);
        pressed = -1;
    }
}
