/*
 * Checks that Stage.saveGame writes the progress held in Player and ResourceManager statics to the
 * record store, and that a new Stage reads it back over two simulated sessions. After the second
 * save the store must hold a single Record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sourceforge.floggy.persistence.PersistableManager;
import org.junit.Test;

public class SaveGameTest {
    @Test
    public void aSaveComesBackInTheNextSessionsAndOneRecordIsKept() throws Exception {
        Emu.start();
        Stage first = new Stage();
        Player.COIN = 1234;
        ResourceManager.ScoreLevels[2] = 4321;
        ResourceManager.isUnlockPlane[4] = true;
        ResourceManager.levelUnlock[1] = 1;
        first.saveGame(first.record);

        // The statics are reset here, so the values checked next can only have come from the saved
        // record.
        forgetProgress();
        Stage second = new Stage();
        assertEquals(1234, Player.COIN);
        assertEquals(4321, ResourceManager.ScoreLevels[2]);
        assertTrue(ResourceManager.isUnlockPlane[4]);
        assertEquals(1, ResourceManager.levelUnlock[1]);
        Player.COIN = 99;
        second.saveGame(second.record);
        // The second session updates the record it loaded instead of adding one.
        assertEquals(1, PersistableManager.getInstance().find(Record.class, null, null).size());

        forgetProgress();
        new Stage();
        assertEquals(99, Player.COIN);
        assertEquals(4321, ResourceManager.ScoreLevels[2]);
    }

    /**
     * Fresh zeroed arrays replace the old ones, with the same sizes: 10 levels and 7 planes.
     */
    private static void forgetProgress() {
        Player.COIN = 0;
        ResourceManager.ScoreLevels = new int[10];
        ResourceManager.isUnlockPlane = new boolean[7];
        ResourceManager.levelUnlock = new int[10];
    }
}
