package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Story mode: the last life lost (revive dialog), the boss at the end of level 3, the escort of level 5 lost. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeathAndBossTest {

    /**
     * Tests run in name order because each starts where the previous one left off: c begins on b's
     * win screen.
     */
    @Test
    public void a_lastLifeLostOffersReviveUnpaidContinueGivesNoLifeAndNoGoesToMenu() throws Exception {
        Stage s = startLevel(2);
        loseAllLives(s);
        // "Yes" by key: the continue goes through the payment, which answers unpaid
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG);
        // The payment dialog is answered with -5, and here the payment reports the purchase as
        // unpaid.
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        assertEquals(0, Player.LIFE);
        assertTrue(s.playerDead);
        // "No" by key
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        // the next game starts on the level chosen, with the plane alive
        startLevel(2);
        // levelIndex counts from 0 and ResourceManager.level from 1, so index 2 is level 3.
        assertEquals(3, ResourceManager.level);
        assertFalse(s.playerDead);
        // the same by touch
        loseAllLives(s);
        tapOption(0);
        Game.waitFor(ShooterCanvas.STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG);
        Game.tap(120, 160);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        assertEquals(0, Player.LIFE);
        tapOption(1);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        // 3 lives holds only while the game has not been completed.
        assertEquals(3, Player.LIFE);
    }

    @Test
    public void b_bossComesWhenTheSpawnTableIsUsedUpTakesHitsAndIsBeaten() throws Exception {
        Stage s = startLevel(2);
        // the level clock moved on to just before the boss warning, the waves before it flown
        Field frames = Stage.class.getDeclaredField("levelFrames");
        Field spawned = Stage.class.getDeclaredField("spawnIndex");
        frames.setAccessible(true);
        spawned.setAccessible(true);
        int k = 0;
        // k becomes the first spawn entry at frame 2150 or later; the entries before it count as
        // flown.
        while (Data.spawnTable[k][0] < 2150) {
            k++;
        }
        spawned.setInt(s, k);
        // One frame before 2150, so the boss warning comes with the next updates.
        frames.setInt(s, 2149);
        until(() -> s.dialogActive, 2);
        skipDialogue(s);
        // the plane is steered by touch to the left edge, out of the boss's cannons, through the last waves' fire
        Game.canvas.pointerPressed(5, 270);
        flyUntil(() -> s.player.getX() <= 5, 5);
        Game.canvas.pointerReleased(5, 270);
        flyUntil(() -> s.boss != null, 5);
        // The boss appears only after every spawn entry has been used.
        assertEquals(Data.spawnTable.length, spawned.getInt(s));
        Boss b = s.boss;
        // Waits until the boss has come down to its place, with its bottom at the middle of the
        // screen.
        flyUntil(() -> b.getY() >= ShooterCanvas.SCREEN_HEIGHT / 2 - b.getHeight(), 10);
        assertEquals(150, b.partHealth0);
        assertEquals(500, b.bodyHealth);
        // the player's bullets at the first part still whole, then at the body once all parts are gone, the plane's
        // HP put back to full on each turn as in flyUntil
        long end = System.currentTimeMillis() + 40000;
        while (!s.levelComplete && System.currentTimeMillis() < end) {
            Player.HP = 100;
            int[] hp = { b.partHealth0, b.partHealth1, b.partHealth2, b.partHealth3 };
            Sprite target = null;
            boolean partsLeft = false;
            // Counting down from 3 leaves target on the lowest-numbered part that is still whole.
            for (int i = 3; i >= 0; i--) {
                if (b.parts[i].isVisible()) {
                    partsLeft = true;
                    // A part counts as whole while its health is 0 or more, as the body does in
                    // bodyHealth < 0 below.
                    if (hp[i] >= 0) {
                        target = b.parts[i];
                    }
                }
            }
            if (!partsLeft && b.bodyHealth >= 0) {
                target = b;
            }
            if (target != null) {
                fireAt(s, target);
            }
            Thread.sleep(35);
        }
        assertTrue(s.levelComplete);
        assertTrue(b.bodyHealth < 0);
        assertFalse(b.isVisible());
        assertTrue(Player.LIFE > 0);
        until(() -> s.dialogActive, 2);
        skipDialogue(s);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_WIN);
    }

    @Test
    public void c_lostEscortEndsTheLevelOnTheLoseScreen() throws Exception {
        // from the win screen of the boss level: no score sent, then back to the main menu
        Game.key(-6);
        Game.key(-2);
        Game.key(-5);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_MAINMENU);
        Stage s = startLevel(4);
        assertEquals(5, ResourceManager.level);
        s.followSprite.hp = -1; // the cargo shot down
        // 20 seconds for the lost escort to reach the lose screen.
        until(() -> ShooterCanvas.STATE_SCREEN == ShooterCanvas.STATE_SCREEN_LOSE, 20);
    }

    /** From the main menu: story, the first plane, the level at index (unlocked, as a save would have it). */
    private static Stage startLevel(int index) throws Exception {
        // Only the first call starts the game; later calls go on from the main menu that is
        // already showing.
        if (Game.canvas == null) {
            Game.toMainMenu();
        }
        ResourceManager.levelUnlock[index] = 1;
        Stage s = Game.canvas.stage;
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL);
        // Key -2 raises levelIndex and key -1 lowers it.
        while (Game.canvas.levelIndex < index) {
            Game.key(-2);
        }
        while (Game.canvas.levelIndex > index) {
            Game.key(-1);
        }
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_INGAME);
        // Waits up to 10 seconds for the level's opening dialog, after startDelay has passed 80.
        until(() -> s.startDelay > 80 && s.dialogActive, 10);
        skipDialogue(s);
        return s;
    }

    /** HP taken three times; the plane loses a life each time, the last one ends in the revive dialog. */
    private static void loseAllLives(Stage s) throws Exception {
        while (Player.LIFE > 0) {
            // Copied into a local so the lambda below sees a fixed value.
            int life = Player.LIFE;
            // Waiting for the count to drop by one keeps it to one life per zeroing.
            Player.HP = 0;
            until(() -> Player.LIFE == life - 1, 2);
        }
        // The revive popup must be up while the game stays on the in-game screen.
        until(() -> s.playerDead && Source.getInstance().popup != null, 5);
        assertEquals(ShooterCanvas.STATE_SCREEN_INGAME, ShooterCanvas.STATE_SCREEN);
    }

    private static void tapOption(int option) throws InterruptedException {
        Image popup = Source.getInstance().popup;
        // The options are 35 pixels apart; the first is 57 below the top of the popup, which is
        // centred vertically.
        Game.tap(ShooterCanvas.SCREEN_WIDTH / 2, ShooterCanvas.SCREEN_HEIGHT / 2 - popup.getHeight() / 2 + 57 + 35 * option);
    }

    private static void skipDialogue(Stage s) throws InterruptedException {
        while (s.dialogActive) {
            Game.key(-5);
        }
    }

    /** Up to three free bullets of the plane's pool fired straight up from just below the target, as Player fires. */
    private static void fireAt(Stage s, Sprite target) {
        int n = 0;
        // n caps the volley at three; bullets already flying are left alone.
        for (int i = 0; i < s.peluru.length && n < 3; i++) {
            Peluru p = s.peluru[i];
            if (!p.isVisible()) {
                // Starts at the bottom edge of the target, centred horizontally.
                p.setPosition(target.getX() + target.getWidth() / 2, target.getY() + target.getHeight());
                p.active = true;
                p.setVisible(true);
                p.setSpeed(0, 0.2f);
                n++;
            }
        }
    }

    /** until, with the plane's HP put back to full on each turn: the fire it flies through lands at random. */
    private static void flyUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        until(() -> {
            Player.HP = 100;
            return condition.getAsBoolean();
        }, seconds);
    }

    private static void until(BooleanSupplier condition, int seconds) throws InterruptedException {
        // seconds * 1000L is computed in long so the product cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
