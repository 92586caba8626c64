/*
 * MIDlet entry that builds the game canvas once, puts it on the display, and swaps to a nickname
 * form and back. The form is given the canvas's app and screen manager, so startApp must have run
 * before setNickName. backToGame sends the score before the canvas is shown again.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.PersistableManager;

public class ShooterMidlet extends MIDlet {
    private FormName nameForm;
    private ShooterCanvas canvas;

    public void setNickName() {
        // Only one name form is made; it is cleared again in backToGame and backToShop.
        if (this.nameForm == null) {
            this.nameForm = new FormName("Insert Your Nick Name", this, this.canvas.app, this.canvas.stage.sm);
            Display.getDisplay(this).setCurrent(this.nameForm);
        }
    }

    public void backToShop() {
        this.nameForm = null;
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void backToGame() {
        // Score sending comes before the canvas returns to the display.
        this.canvas.sendScoreAfterSetNickName();
        if (this.nameForm != null) {
            this.nameForm = null;
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void destroyApp(boolean unconditional) {
        try {
            PersistableManager.getInstance().shutdown();
        } catch (FloggyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from shutdown or notifyDestroyed is only printed as a message.
     */
    protected final void exitApp() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (Exception e) {
            System.out.println("error exit midlet");
        }
    }

    protected void pauseApp() {
    }

    protected void startApp() {
        // startApp can run again after a pause, so the canvas is built only on the first call.
        if (this.canvas == null) {
            this.canvas = new ShooterCanvas(this);
            this.canvas.initialize();
            Display.getDisplay(this).setCurrent(this.canvas);
        }
    }
}
