package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class SurvivalTest {
    @Test
    public void survivalPlaysARandomLevelAndTheTrialEndsItOnTheCreditsThenANewRunLoadsItsOwnLevel() throws Exception {
        ShooterCanvas c = Game.toMainMenu();
        Stage s = c.stage;
        s.random = new Random(7); // its random levels come out as 8 (tiles) and then 3 (terrain map)
        startSurvival();
        assertEquals(1, s.mode);
        assertEquals(8, ResourceManager.level);

        // the end of the level as the game reaches it: whole spawn table used, no enemy left
        c.isPlay = false;
        Thread.sleep(100);
        Field f = Stage.class.getDeclaredField("spawnIndex");
        f.setAccessible(true);
        f.setInt(s, Data.spawnTable.length);
        s.enemies.removeAllElements();
        c.isPlay = true;
        // This run is a trial, so clearing it leads to the credits screen rather than a result
        // screen.
        assertTrue(ResourceManager.isTrial);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_ABOUT); // the trial's credits

        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        startSurvival(); // the last level's tiles are let go, so level 3's map fits its own terrain
        assertEquals(3, ResourceManager.level);
    }

    private static void startSurvival() throws InterruptedException {
        Game.key(-3); // carousel to the survival entry
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
        Game.key(-5); // first plane
        // The survival screen comes first and then the level; both are awaited in that order.
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SURVIVAL);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
    }
}
