/*
 * Builds a Stage and Player by hand on the emulator, with blank images whose sizes give the
 * sprites their boxes. Stage, Player and the canvas keep much of their state in statics, so setUp
 * puts the screen, level, HP, lives, coins and stats back before each test. Each test places
 * sprites, calls stage.update, Boss.shoot or Boss.update directly, and checks HP, coins, lives,
 * visibility or positions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The in-game rules as Stage.update runs them in state 6 (story mode, level 7, before its boss). */
public class GameRulesTest {
    private Stage stage;
    private Player player;

    private static Image img(int w, int h) {
        return Image.createImage(w, h);
    }

    @Before
    public void setUp() throws Exception {
        Emu.start();
        // No canvas runs here, so the screen size is set by hand to match the 240 x 320 given to
        // the Player.
        ShooterCanvas.SCREEN_WIDTH = 240;
        ShooterCanvas.SCREEN_HEIGHT = 320;
        ShooterCanvas.STATE_SCREEN = 6;
        ResourceManager.level = 7;
        Source s = Source.getInstance();
        s.hero = img(40, 40);
        s.heroShadow = img(40, 40);
        s.bullet = img(6, 12);
        s.spreadBullet = img(16, 8);
        s.laser = img(8, 32);
        s.explosion = s.explosionBig = s.smallExplosion = img(60, 10);
        s.enemyBullet = img(6, 6);
        s.coin = img(10, 10);
        s.item = img(100, 20);
        s.bossBullet = img(8, 8);
        s.bossLaserBullet = img(40, 16);
        Data.spawnTable = new int[0][];
        stage = new Stage(); // loads any saved game first
        // Set after the Stage is built, because the saved game it loads could overwrite these
        // statics.
        Player.HP = 100;
        Player.LIFE = 3;
        Player.COIN = 0;
        Player.stateFire = 1;
        Player.ATT = 5;
        Player.DEF = 5;
        stage.enemies = new Vector();
        stage.particles = new Vector();
        stage.explosions = new Vector();
        // Each pool gets NUM_BULLETS empty slots before setBullet, and the Player is handed the
        // same arrays the Stage updates.
        stage.peluru = new Peluru[stage.NUM_BULLETS];
        stage.bulletLeft = new Peluru[stage.NUM_BULLETS];
        stage.bulletRight = new Peluru[stage.NUM_BULLETS];
        stage.bulletLaser = new Peluru[stage.NUM_BULLETS];
        stage.setBullet();
        player = new Player(s.hero, 40, 40, s.heroShadow, 240, 320, stage.peluru, stage.bulletLeft,
                stage.bulletRight, stage.bulletLaser, stage);
        player.init(); // at (100, 260)
        player.shotClock = 10; // no shot of its own in these frames
        stage.player = player;
        stage.items = new Item(s.item, 20, 20);
        // Past the 80 frames of the opening delay, so update runs the play rules at once.
        stage.startDelay = 81;
    }

    /**
     * The enemy joins stage.enemies, so update tests it against the player's bullets; it is 30 x
     * 30 at (x, y).
     */
    private Musuh enemyAt(int x, int y, int hp) {
        Musuh enemy = new Musuh(img(30, 30), img(30, 30), hp, player, false, 0);
        enemy.setPosition(x, y);
        stage.enemies.addElement(enemy);
        return enemy;
    }

    @Test
    public void playerBulletTakesHpOfEnemyAndBossPart() {
        Musuh enemy = enemyAt(150, 150, 20);
        Boss boss = new Boss(img(60, 60), 60, 60);
        boss.setPosition(50, 200);
        boss.setBodyParts(img(20, 20), img(20, 20), img(20, 20), img(20, 20));
        boss.set(3); // parts[0] at (80, 75)
        boss.setPlayer(player);
        stage.boss = boss;
        // (155, 155) lies inside the enemy's box from (150, 150) to (180, 180), and (82, 77)
        // inside the 20 x 20 part at (80, 75).
        player.bullet[0].setPosition(155, 155);
        player.bullet[0].setVisible(true);
        player.bullet[1].setPosition(82, 77);
        player.bullet[1].setVisible(true);

        stage.update(1);

        // ATT + (ATT - 5) * 2 + ship level
        assertEquals(20 - (5 + ResourceManager.shipLevel[ResourceManager.jetPlayer]), enemy.hp);
        // The part loses just ATT, 5, with no ship-level bonus, while the enemy loses more: at
        // ship level 1 it falls from 20 to 14.
        assertEquals(150 - 5, boss.partHealth0);
        assertFalse(player.bullet[0].isVisible() || player.bullet[1].isVisible());
    }

    @Test
    public void enemyBulletTakesHpThenALifeAndTheLastLifeExplodes() {
        Musuh enemy = enemyAt(10, 10, 20);
        Peluru shot = enemy.bullets[0];
        // (110, 270) lies inside the 40 x 40 plane at (100, 260).
        shot.setPosition(110, 270);
        shot.setVisible(true);
        stage.update(1);
        assertEquals(100 - (30 - 5), Player.HP); // 30 - (DEF + (DEF - 5) * 2)
        assertFalse(shot.isVisible());

        // 10 HP cannot take the 25-point hit; over the two updates the plane gives up a life and
        // HP refills to 100.
        Player.HP = 10;
        shot.setVisible(true);
        stage.update(1);
        stage.update(1);
        assertEquals(2, Player.LIFE);
        assertEquals(100, Player.HP);

        // With one life left and HP gone, the life count reaches 0 and the plane is hidden behind
        // its explosion.
        Player.LIFE = 1;
        Player.HP = 0;
        stage.update(1);
        assertEquals(0, Player.LIFE);
        assertFalse(player.isVisible());
        assertTrue(player.explosion.isVisible());
    }

    @Test
    public void coinsAndItemPickedUpAddCoinsAndChangeFireMode() {
        // Both the coins at (115, 275) and the item at (110, 265) overlap the plane, so one update
        // picks all of them up.
        stage.addCoin(115, 275, 2);
        stage.items.show = true;
        stage.items.setPosition(110, 265);

        stage.update(1);

        assertEquals(20, Player.COIN);
        assertEquals(20, stage.coinsEarned);
        assertEquals(0, stage.particles.size());
        assertFalse(stage.items.show);
        // The fire mode started at 1, so any value from 2 to 4 shows that the item changed it.
        assertTrue(Player.stateFire >= 2 && Player.stateFire <= 4);
    }

    private Boss boss(int level) {
        Boss boss = new Boss(img(60, 60), 60, 60);
        boss.setBodyParts(img(20, 20), img(20, 20), img(20, 20), img(20, 20));
        boss.set(level);
        boss.setPlayer(player);
        return boss;
    }

    @Test
    public void bossSideCannonsAfterTheStreamAndANewMovePatternStartFromTheirFirstSlotAndStep() throws Exception {
        Boss boss = boss(7);
        // the turning stream takes wide slots 0 to 11, then the ten-slot side cannons fire
        for (int i = 0; i < 12; i++) {
            // shootClock is put to -1 before each call so that the call fires; after the side
            // cannons' shot it stands at 15.
            boss.shootClock = -1;
            boss.shoot(3);
        }
        boss.shootClock = -1;
        boss.shoot(2);
        assertEquals(15, boss.shootClock);

        // pattern 6 leaves the step it drew (60 here), which pattern 2 does not have: it starts from its step 0
        Field random = Boss.class.getDeclaredField("random");
        random.setAccessible(true);
        // Every nextInt answers 60, so the step that pattern 6 draws is fixed.
        random.set(boss, new Random() {
            public int nextInt(int n) {
                return 60;
            }
        });
        boss.setPosition(100, 200);
        boss.movePattern = 6;
        boss.update(40);
        // At 0.05 px/ms, one 40 ms update moves the boss 2 px, from 100 to 102.
        boss.movePattern = 2;
        boss.update(40);
        assertEquals(102, boss.getX()); // right at 0.05 px/ms
    }

    @Test
    public void bossTweenEndsOnItsTargetAndTheLastBossPiecesStayOnItsBody() {
        // Level 10's boss is built with Source's bossHead, so the image has to be there before
        // boss(10).
        Source.getInstance().bossHead = img(40, 40);
        Boss boss = boss(10);
        // The body sits 28 px left of and 100 px above the position, and parts[0] 90 px right of
        // it.
        boss.setPositionLastBoss(100, 40);
        assertEquals(100 - 28, boss.partBody.getX());
        assertEquals(40 - 100, boss.partBody.getY());
        assertEquals(100 + 90, boss.parts[0].getX());
        // 20 px in 25 steps: each step rounds to 0 px
        boss.TweenTo(120, 40, 25);
        // Forty updates are more than the 25 tween steps, so the tween has ended; 1 px is allowed
        // for rounding.
        for (int i = 0; i < 40; i++) {
            boss.update(40);
        }
        assertTrue(Math.abs(120 - boss.getX()) <= 1);
        assertEquals(boss.getX() - 28, boss.partBody.getX());
    }
}
