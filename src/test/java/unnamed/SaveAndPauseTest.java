package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import net.sourceforge.floggy.persistence.PersistableManager;
import org.junit.Test;

public class SaveAndPauseTest {
    @Test
    public void aGuardianUpgradeBoughtInTheShopIsLoadedByTheNextStart() throws Exception {
        // The second newStart below ends this session, so its checks see only what the RMS kept.
        newStart();
        Game.toMainMenu();
        // progress from earlier play
        Player.COIN = 5000;
        ResourceManager.ScoreLevels[0] = 1200;
        ResourceManager.levelUnlock[1] = 1;
        ResourceManager.isUnlockPlane[3] = true;
        ResourceManager.gameCompleted = 1;
        Game.key(-5);
        Game.waitFor(8);
        Game.key(-5);
        Game.waitFor(9);
        // level 2 goes by the shop, then its guardian tab, then upgrade and confirm
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);
        Game.key(-4);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_GUARDIAN);
        Game.key(-5);
        Game.key(-5);
        assertEquals(2, ResourceManager.guardLevel);
        // Whatever the upgrade cost, the next start must load this balance.
        int coins = Player.COIN;

        newStart();
        assertEquals(coins, Player.COIN);
        assertEquals(2, ResourceManager.guardLevel);
        assertEquals(1200, ResourceManager.ScoreLevels[0]);
        assertEquals(1, ResourceManager.levelUnlock[1]);
        assertTrue(ResourceManager.isUnlockPlane[3]);
        assertEquals(1, ResourceManager.gameCompleted);
    }

    @Test
    public void hidingThePhonePausesTheGameAndItWaitsOnThePauseScreenToBeResumed() throws Exception {
        newStart();
        Game.toMainMenu();
        Game.key(-5);
        Game.waitFor(8);
        Game.key(-5);
        Game.waitFor(9);
        Game.key(-5);
        Game.waitFor(20);
        // a finger held on the intro crawl speeds it up
        Game.canvas.pointerPressed(100, 100);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        Game.canvas.pointerReleased(100, 100);
        Game.canvas.stage.backgroundShift = -20; // the background shifted after the plane
        Display display = Display.getDisplay(Game.midlet);
        // Showing another screen hides the canvas, as an incoming call does.
        display.setCurrent(new Form("Call"));
        Game.waitFor(ShooterCanvas.STATE_SCREEN_PAUSE);
        Thread.sleep(100);
        // Scroll is read while paused; showing the canvas again must not resume the game by
        // itself.
        float scroll = Game.canvas.scroll;
        display.setCurrent(Game.canvas);
        Thread.sleep(300);
        assertEquals(ShooterCanvas.STATE_SCREEN_PAUSE, ShooterCanvas.STATE_SCREEN);
        // An unchanged scroll shows the loop stands still.
        assertEquals(scroll, Game.canvas.scroll, 0);
        // The same key both resumes and pauses, as the steps below show.
        Game.key(-7);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        assertEquals(-20, Game.canvas.stage.backgroundShift); // music is off: put back all the same
        Thread.sleep(200);
        assertTrue(Game.canvas.scroll > scroll);
        // the same by the pause key
        Game.key(-7);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_PAUSE);
        // The shift reads 0 while paused and comes back after resuming.
        assertEquals(0, Game.canvas.stage.backgroundShift);
        Game.key(-7);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        assertEquals(-20, Game.canvas.stage.backgroundShift);
    }

    @Test
    public void theDailyRewardPaysItsCoinsSavesThemAndShowsItsScreen() throws Exception {
        newStart();
        Game.waitFor(ShooterCanvas.STATE_SCREEN_LANGUAGE);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_TQP_APP_ADVERTISMENT_DIALOG);
        int coins = Player.COIN;
        // the platform's callback for the fourth day, while its ad screen is open
        Game.canvas.dailyReward(3);
        // The fourth day pays 200 coins at once.
        assertEquals(coins + 200, Player.COIN);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_DAILYREWARD);
        // With no filter and no comparator, find returns every record; the first is the save.
        Record saved = (Record) PersistableManager.getInstance().find(Record.class, null, null).get(0);
        assertEquals(coins + 200, saved.coin);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_LOGO);
    }

    /**
     * Starts the MIDlet as the phone does. A session already running ends as when the phone kills it: its loop
     * stops and the progress held in statics goes back to its first values, as in a new VM; the RMS keeps the save.
     */
    private static void newStart() throws Exception {
        if (Game.canvas != null) {
            // With gameThread set to null the loop stops; the 100 ms sleep gives it time to end.
            Field loop = ShooterCanvas.class.getDeclaredField("gameThread");
            loop.setAccessible(true);
            loop.set(Game.canvas, null);
            Thread.sleep(100);
            Player.COIN = 0;
            // New arrays, so nothing from the previous session's arrays carries over.
            ResourceManager.ScoreLevels = new int[10];
            ResourceManager.levelUnlock = new int[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            ResourceManager.isUnlockPlane = new boolean[] {true, true, true, false, false, false, false};
            ResourceManager.shipLevel = new int[] {1, 1, 1, 1, 1, 1, 1};
            ResourceManager.guardLevel = 1;
            ResourceManager.gameCompleted = 0;
        }
        Game.start();
    }
}
