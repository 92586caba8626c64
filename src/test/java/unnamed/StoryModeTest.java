package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Story mode played from the main menu; the second test goes on in the level the first one flies. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryModeTest {

    /** Holds a key through the phone's display, so the game loop's getKeyStates sees it. */
    private static void hold(int code, long ms) throws InterruptedException {
        // Press and release go through the emulator's display, as a phone key would. The pause
        // after the release lets the game loop see the key up before the next input.
        DisplayAccess da = MIDletBridge.getMIDletAccess(Game.midlet).getDisplayAccess();
        da.keyPressed(code);
        Thread.sleep(ms);
        da.keyReleased(code);
        Thread.sleep(60);
    }

    /**
     * It first waits for the dialog to open, or the second loop would return at once. It has no
     * timeout of its own and relies on the test's.
     */
    private static void skipBriefing(Stage st) throws InterruptedException {
        while (!st.dialogActive) {
            Thread.sleep(50);
        }
        while (st.dialogActive) {
            Game.key(-5);
        }
    }

    /**
     * levelFrames is private and is read and written by reflection.
     */
    private static Field levelFrames() throws Exception {
        Field f = Stage.class.getDeclaredField("levelFrames");
        f.setAccessible(true);
        return f;
    }

    @Test(timeout = 60000)
    public void a_lockedPlaneStaysLockedAndLevelOneIsFlown() throws Exception {
        Stage st = Game.toMainMenu().stage;
        Game.key(-5);                              // Story
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
        // Three -4 presses move the selection to plane 3.
        for (int i = 0; i < 3; i++) {
            Game.key(-4);
        }
        Game.key(-5);                              // plane 3 is locked: the purchase opens
        assertEquals(28, ShooterCanvas.STATE_SCREEN);
        Game.key(-5);                              // closed unpaid
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
        assertFalse(ResourceManager.isUnlockPlane[3]);
        Game.key(-3);
        Game.key(-5);                              // plane 2 flies
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL);
        Game.key(-2);
        Game.key(-5);                              // level 2 is locked
        // A fixed wait is used here: a locked level gives no state change to wait for, so the
        // screen must still be the same after it.
        Thread.sleep(300);
        assertEquals(ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL, ShooterCanvas.STATE_SCREEN);
        Game.key(-1);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INTRO);
        hold(-5, 4000);                            // the intro crawl, sped up
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        skipBriefing(st);                          // the captain's briefing
        int x = st.player.getX();
        hold(-3, 500);
        assertTrue(st.player.getX() < x);
        assertTrue(Arrays.stream(st.player.bullet).anyMatch(b -> b.isVisible()));
        Game.key(-5);
        assertEquals(0, Player.BOMB);
        assertTrue(st.player.isBomb);
        Game.key(-7);
        assertEquals(ShooterCanvas.STATE_SCREEN_PAUSE, ShooterCanvas.STATE_SCREEN);
        // The frame counter unchanged over 300 ms shows the level clock stops while paused.
        int frames = levelFrames().getInt(st);
        Thread.sleep(300);
        assertEquals(frames, levelFrames().getInt(st));
        Game.key(-7);
        assertEquals(ShooterCanvas.STATE_SCREEN_INGAME, ShooterCanvas.STATE_SCREEN);
        // Waits at most 100 × 50 ms = 5 s for the first enemies.
        for (int i = 0; i < 100 && st.enemies.isEmpty(); i++) {   // the first wave of the level's table
            Thread.sleep(50);
        }
        assertFalse(st.enemies.isEmpty());
    }

    /** Level 1 ends at its frame 2350; the clock is moved on to just before it. */
    @Test(timeout = 60000)
    public void b_clearedLevelKeepsItsBestScoreAndShowsTheWinScreenAndTheShopOpensTheNextLevel() throws Exception {
        Stage st = Game.canvas.stage;
        Player.SCORE += 50;                        // at least one enemy shot down
        hold(-4, 2000);                            // the plane far right: the level scrolled sideways
        Field f = levelFrames();
        // The clock jumps to 2345, 5 frames before the end at 2350. It is moved only while below
        // 2300, so once past that it is left to run out.
        while (!st.levelComplete) {
            if (f.getInt(st) < 2300) {
                f.setInt(st, 2345);
            }
            Thread.sleep(20);
        }
        // ScoreLevels[0] holds level 1's best score.
        assertEquals(Player.SCORE, ResourceManager.ScoreLevels[0]);
        assertTrue(st.dialogActive);               // the closing words
        while (st.dialogActive) {
            Game.key(-5);
        }
        Game.waitFor(ShooterCanvas.STATE_SCREEN_WIN);
        assertEquals(0, st.backgroundShift);                 // drawn unshifted
        Game.key(-6);                              // submit the score? no
        Game.key(-2);
        Game.key(-5);
        Game.key(-5);                              // play on? yes: the shop, then the next level
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_PLANE);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        assertEquals(2, ResourceManager.level);
        assertFalse(st.levelComplete);
    }

    /** Level 2, opened by clearing level 1, is chosen on the level screen; the last level, seeded open, ends the game. */
    @Test(timeout = 90000)
    public void c_clearedLevelOpensTheNextOnTheLevelScreenAndTheLastLevelShowsTheEndingThenTheLogo() throws Exception {
        Stage st = Game.canvas.stage;
        // levelUnlock is indexed by level − 1, so index 9 opens level 10.
        ResourceManager.levelUnlock[9] = 1;
        for (int level : new int[] {2, 10}) {
            // Each pass starts inside a level, so its briefing is skipped before pausing back to
            // the main menu.
            skipBriefing(st);
            Game.key(-7);
            Game.key(-6);                          // pause, then the main menu
            Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
            Game.key(-5);
            Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
            Game.key(-5);
            Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL);
            // levelIndex counts from 0: level 2 is index 1 and level 10 is index 9.
            while (Game.canvas.levelIndex < level - 1) {
                Game.key(-2);
            }
            Game.key(-5);
            Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);
            Game.key(-6);
            Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
            assertEquals(level, ResourceManager.level);
        }
        skipBriefing(st);
        Field spawned = Stage.class.getDeclaredField("spawnIndex");
        spawned.setAccessible(true);
        spawned.setInt(st, Data.spawnTable.length);    // the waves flown: the boss comes
        while (st.boss == null) {
            Thread.sleep(50);
        }
        st.boss.bodyHealth = -1;                   // and is beaten
        // The loop also waits on levelComplete, so presses made before the closing words open do
        // not end it early.
        while (!st.levelComplete || st.dialogActive) {
            Game.key(-5);
        }
        Game.waitFor(ShooterCanvas.STATE_SCREEN_END_STORY);
        assertEquals(1, ResourceManager.gameCompleted);
        // Five presses, one per ending page.
        for (int page = 0; page < 5; page++) {
            Game.key(-5);
        }
        Game.waitFor(ShooterCanvas.STATE_SCREEN_LOGO);
    }
}
