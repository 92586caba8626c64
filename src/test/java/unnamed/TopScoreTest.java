package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tqm.tqp.Leaderboard;
import com.tqm.tqp.TequilaPlanetApplication;

public class TopScoreTest {
    static ShooterCanvas c;

    @BeforeClass
    public static void menu() throws Exception {
        c = Game.toMainMenu();
    }

    /** Whether the display comes to show a k (it changes on the emulator's event thread). */
    static boolean shows(Class<?> k) throws InterruptedException {
        Display d = Display.getDisplay(Game.midlet);
        // Polls every 20 ms for up to 3 seconds. The final check still counts a change that lands
        // just as the time runs out.
        long end = System.currentTimeMillis() + 3000;
        while (!k.isInstance(d.getCurrent()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return k.isInstance(d.getCurrent());
    }

    /** Types the nick into the shown nick form and presses one of its own commands, as the phone does. */
    static void command(String name, String nick) throws Exception {
        FormName f = (FormName) Display.getDisplay(Game.midlet).getCurrent();
        ((TextField) f.get(0)).setString(nick);
        // The name must match a field declared in FormName, such as "ok" or "cancel"; otherwise
        // getDeclaredField throws NoSuchFieldException.
        Field cmd = FormName.class.getDeclaredField(name);
        cmd.setAccessible(true);
        f.commandAction((Command) cmd.get(f), f);
    }

    /** Main menu → Top Score: the contest screen, closed by a key → the board; back → main menu. */
    static Leaderboard[] board() throws Exception {
        // Presses key -4 until carouselOffset is -3 or lower, which is where the Top Score entry
        // is.
        while (c.carouselOffset > -3) {
            Game.key(-4);
        }
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_TQP_APP_CONTEST_DIALOG);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_HIGHSCORE);
        // Read while the board is shown; it is null until a paid score is kept.
        Leaderboard[] lb = c.app.getLeaderboards();
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        return lb;
    }

    /** The win screen as a cleared story level leaves it (StoryModeTest plays one), and "submit" chosen. */
    static void submit(int score) throws Exception {
        // Sets the first level's score, which the win screen then submits.
        ResourceManager.ScoreLevels[0] = score;
        c.stage.sm.showWin();
        Game.key(-6);
        Game.key(-5);
    }

    @Test
    public void contestBoardThenNickFormCancelRetryAndOkLeadToUnpaidScorePayment() throws Exception {
        assertNull(board());
        submit(700);
        assertTrue(shows(FormName.class));
        command("cancel", "");
        assertTrue(shows(ShooterCanvas.class));
        Game.key(-6);
        Game.key(-5);
        assertTrue(shows(FormName.class));
        command("ok", "Ace");
        assertTrue(shows(ShooterCanvas.class));
        // Without payment, OK on the nick form leads to the score payment dialog.
        assertEquals(ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG, ShooterCanvas.STATE_SCREEN);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_WIN);
        assertNull(c.app.getLeaderboards());
    }

    @Test
    public void paidSubmissionLandsOnTheBoard() throws Exception {
        TequilaPlanetApplication app = TequilaPlanetApplication.getInstance(Game.midlet, 0);
        app.setPaid(true);
        try {
            submit(900);
            // If an earlier OK already stored a nick, the nick form is skipped.
            if (app.getTQPNick() == null) {
                assertTrue(shows(FormName.class));
                command("ok", "Ace");
            }
            Game.waitFor(ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG);
            Game.key(-5);
        } finally {
            // Resetting here means later tests see unpaid answers even if a wait above fails.
            app.setPaid(false);
        }
        Game.waitFor(ShooterCanvas.STATE_SCREEN_WIN);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        Leaderboard lb = board()[0];
        // The board is sorted highest first, so index 0 holds the top score.
        assertEquals("Ace", lb.getNicknames()[0]);
        assertEquals(900, lb.getScores()[0]);
    }
}
