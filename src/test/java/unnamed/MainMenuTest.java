package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class MainMenuTest {
    /** The screen's font, keeping every string the screen draws. */
    static final class Seen extends BitmapFont {
        /**
         * Copy-on-write, since the game loop adds while the test thread reads and clears.
         */
        final List<String> drawn = new CopyOnWriteArrayList<>();

        Seen() {
            super(null, 0);
        }

        @Override
        public void drawString(Graphics g, String s, int x, int y, int anchor) {
            drawn.add(s);
            super.drawString(g, s, x, y, anchor);
        }
    }

    @Test
    public void menuReachesOptionsAboutAndQuitByKeysAndTaps() throws Exception {
        ShooterCanvas c = Game.toMainMenu();
        int w = ShooterCanvas.SCREEN_WIDTH, h = ShooterCanvas.SCREEN_HEIGHT;
        Seen font = new Seen();
        // Swapped in after reaching the menu, so it records what the later screens draw.
        Field f = ShooterCanvas.class.getDeclaredField("bitmapFont");
        f.setAccessible(true);
        f.set(c, font);

        // Keys: from Story two steps left to Options; music on by key, off by a tap; back by a key.
        Game.key(-3);
        Game.key(-3);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_OPTION);
        Game.key(-3);
        // With width 240 the key puts the button at 30 and the tap at (165, 160) moves it to 110.
        assertEquals(w / 2 - 90, c.musicButtonX);
        Game.tap(w / 2 + 45, h / 2);
        assertEquals(w / 2 - 10, c.musicButtonX);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);

        // Taps: two swipes left from Story bring About to the centre, a tap on it opens it.
        swipeLeft(h);
        swipeLeft(h);
        // Long enough for the buttons' tween to end, so the tap lands on a button's centre.
        Thread.sleep(800);
        tapButton(4);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_ABOUT);
        // Cleared and then given 300 ms, so only strings drawn by the About screen are checked.
        font.drawn.clear();
        Thread.sleep(300);
        assertTrue(font.drawn.toString(), font.drawn.contains(Translator.get(16) + "1.0.0"));
        // A tap near the bottom-left corner leads back to the main menu.
        Game.tap(10, h - 10);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);

        // Three swipes left from Story reach Quit; a tap on it ends the MIDlet.
        swipeLeft(h);
        swipeLeft(h);
        swipeLeft(h);
        Thread.sleep(800);
        tapButton(5);
        // MIDlet's private flag, read to see that the MIDlet ended.
        Field d = MIDlet.class.getDeclaredField("destroyed");
        d.setAccessible(true);
        assertTrue(d.getBoolean(Game.midlet));
    }

    private static void swipeLeft(int h) throws InterruptedException {
        Game.canvas.pointerPressed(200, h - 20);
        // A single press dragged 100 px to the left.
        Game.canvas.pointerDragged(100, h - 20);
        Thread.sleep(60);
        Game.canvas.pointerReleased(100, h - 20);
        Thread.sleep(60);
    }

    private static void tapButton(int i) throws InterruptedException {
        Button b = Source.getInstance().menuButtons[i];
        Game.tap(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
    }

    @Test
    public void aMenuButtonTweensAllTheWayAndTakesPointerEvents() throws Exception {
        Emu.start();
        Button b = new Button(javax.microedition.lcdui.Image.createImage(40, 20), "Play");
        // 100 px in 10 steps: the steps shrink to 0 px before the end
        b.TweenTo(100, 0, 10);
        // The 200-update bound makes a tween that never ends fail instead of looping forever.
        for (int i = 0; i < 200 && !b.isDoneMove; i++) {
            b.update();
        }
        assertTrue(b.isDoneMove);
        // 99 allows for rounding.
        assertTrue(b.getX() >= 99);
        // These calls only need to run without throwing.
        b.pointerPressed(10, 10);
        b.pointerDragged(12, 10);
        b.pointerReleased(12, 10);
    }
}
