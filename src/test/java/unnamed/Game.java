package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;

/** Starts ShooterMidlet in the headless emulator as the phone does, and plays it by keys and taps. */
final class Game {
    /**
     * Shared by all tests in the VM; toMainMenu reuses the canvas if one was started.
     */
    static ShooterMidlet midlet;
    static ShooterCanvas canvas;

    private Game() {
    }

    /** The MIDlet started, its game loop running, on the language screen. */
    static ShooterCanvas start() throws Exception {
        Emu.start();
        midlet = new ShooterMidlet();
        // startApp loads resources through the current MIDlet, so it is registered before startApp
        // is called.
        MIDletBridge.setCurrentMIDlet(midlet);
        // startApp is protected, so it is called by reflection, as the platform would call it.
        Method startApp = ShooterMidlet.class.getDeclaredMethod("startApp");
        startApp.setAccessible(true);
        startApp.invoke(midlet);
        Field f = ShooterMidlet.class.getDeclaredField("canvas");
        f.setAccessible(true);
        // The canvas exists only after startApp has run.
        canvas = (ShooterCanvas) f.get(midlet);
        return canvas;
    }

    /** Started and run through language (English), ad, logo, story and splash to the main menu. */
    static ShooterCanvas toMainMenu() throws Exception {
        if (canvas == null) {
            start();
        }
        waitFor(1);
        key(-2);
        key(-5);
        waitFor(26);
        key(-5);
        waitFor(2);
        waitFor(31);
        // Keys are sent until the screen leaves 31, however many presses that takes.
        while (ShooterCanvas.STATE_SCREEN == 31) {
            key(-5);
        }
        waitFor(16);
        key(-5);
        waitFor(3);
        return canvas;
    }

    /** A key pressed and released, as the phone delivers it. */
    static void key(int code) throws InterruptedException {
        canvas.keyPressed(code);
        // The pauses leave time between press and release, and before the next event, as a finger
        // would.
        Thread.sleep(60);
        canvas.keyReleased(code);
        Thread.sleep(60);
    }

    static void tap(int x, int y) throws InterruptedException {
        canvas.pointerPressed(x, y);
        Thread.sleep(60);
        canvas.pointerReleased(x, y);
        Thread.sleep(60);
    }

    /** Waits up to 10 s for the screen state, and fails if it does not come. */
    static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ShooterCanvas.STATE_SCREEN != state && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // After a timeout this assert fails and reports the state actually reached.
        assertEquals(state, ShooterCanvas.STATE_SCREEN);
    }
}
