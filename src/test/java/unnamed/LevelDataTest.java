/*
 * Three independent checks of level data: that a Peluru fired along Helper.getAngle reaches its
 * target, that each level's spawn table is non-empty, sorted by its first column and long enough
 * for its boss, and that each of levels 1 to 7 has a tile at cell (6, 8) of its first terrain
 * layer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;

public class LevelDataTest {
    @Test
    public void aBulletFiredAlongGetAngleHitsItsTargetInEveryQuadrant() throws Exception {
        Emu.start();
        ShooterCanvas.SCREEN_WIDTH = 240;
        ShooterCanvas.SCREEN_HEIGHT = 320;
        // One target per quadrant; each offset is 100 px long, since 60 squared plus 80 squared is
        // 100 squared.
        int[][] targets = { { 60, -80 }, { 60, 80 }, { -60, 80 }, { -60, -80 } };
        for (int[] t : targets) {
            int px = 120 + t[0], py = 160 + t[1];
            Peluru bullet = new Peluru(Image.createImage(2, 2), 2, 2);
            bullet.setPosition(120, 160);
            bullet.active = true;
            // Enemies fire along getAngle(player, enemy) with a positive speed, 100 px in 500 ms.
            bullet.setSpeed(Helper.getInstance().getAngle(px, py, 120, 160), 0.2f);
            bullet.update(500);
            // A tolerance of 1 px allows for rounding of the position.
            assertEquals(px, bullet.getX(), 1);
            assertEquals(py, bullet.getY(), 1);
        }
    }

    @Test
    public void everySpawnTableIsSortedAndLongEnoughForItsBoss() {
        String[] codes = { "1-1", "1-2", "1-3", "2-1", "2-2", "3-1", "3-2", "4-1", "4-2", "5-1" };
        for (String code : codes) {
            new Data().load(code);
            int[][] table = Data.spawnTable;
            assertTrue(code, table.length > 0);
            for (int i = 1; i < table.length; i++) {
                // The first column must never fall from one row to the next.
                assertTrue(code + " row " + i, table[i - 1][0] <= table[i][0]);
            }
        }
        // Stage shows the boss once 75, 85 and 138 rows are used on levels 3, 7 and 10.
        new Data().load("1-3");
        assertTrue(Data.spawnTable.length >= 75);
        new Data().load("3-2");
        assertTrue(Data.spawnTable.length >= 85);
        new Data().load("5-1");
        assertTrue(Data.spawnTable.length >= 138);
    }

    @Test
    public void everyLevelMapFitsTheTilesOfItsTerrain() throws Exception {
        Emu.start();
        // Image.createImage reads through the current MIDlet's class.
        new MIDlet() {
            protected void startApp() { }
            protected void pauseApp() { }
            protected void destroyApp(boolean unconditional) { }
        };
        Stage stage = new Stage();
        for (int level = 1; level <= 7; level++) {
            ResourceManager.level = level;
            // Cleared so that setMap loads this level's terrain and does not reuse the previous
            // level's.
            Source.getInstance().terrain = null;
            stage.setMap();
            // The canvas swaps the other two layers in as the strips wrap.
            stage.map.setTerrain(stage.collisionLayer, 1);
            stage.map.setTerrain(stage.objectLayer, 2);
            // In a TiledLayer, 0 marks an empty cell, so a value above 0 means a tile is set.
            assertTrue(stage.map.getTerrain(1).getCell(6, 8) > 0);
        }
    }
}
