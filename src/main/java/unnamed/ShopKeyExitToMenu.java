/*
 * Returns to the main menu from the shop, resetting both shop and run state. Each flag_soldout
 * entry is set true and the guardian is unequipped. Then the dialogue and level-end flags, the
 * plane choice and player stats go back to defaults before menu music and the menu screen.
 * fullbar, paused and bossDead are left as they are.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main menu reset that also resets the shop: guardian unequipped and all six items back on sale,
 * the other shop cursors left unchanged.
 */
class ShopKeyExitToMenu implements Runnable {
    private final ShooterCanvas canvas;

    ShopKeyExitToMenu(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.stage.followSprite != null) {
            this.canvas.stage.followSprite = null;
        }
        ShooterCanvas.flag_equipGuardian = false;
        // The loop runs over the array's own length, so it covers every entry whatever the item
        // count.
        for (int i = 0; i < ShooterCanvas.flag_soldout.length; i++) {
            ShooterCanvas.flag_soldout[i] = true;
        }
        this.canvas.app = null;
        this.canvas.stage.dialogActive = false;
        this.canvas.stage.dialogue.isFinished = true;
        this.canvas.stage.dialogReady = true;
        this.canvas.stage.levelComplete = false;
        this.canvas.planeIndex = 0;
        this.canvas.carouselOffset = -2;
        this.canvas.imageIndex = 0;
        this.canvas.stage.backgroundShift = 0;
        ResourceManager.jetPlayer = 0;
        // A gameCompleted of 0 means 3 lives and 1 bomb; anything else gives 5 and 5.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        Player.stateFire = 1;
        Player.SCORE = 0;
        this.canvas.stage.rectX = 0;
        this.canvas.stage.coinsEarned = 0;
        // Menu music restarts unless musicButtonX holds the music-off value SCREEN_WIDTH / 2 - 10.
        if (this.canvas.musicButtonX != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.stage.ResetMusic();
            try {
                Source.getInstance().initializeMusicMenu("/sound/menu.mid");
                this.canvas.stage.playMusicMenu();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e2) {
                e2.printStackTrace();
            }
        }
        // Shown even if music setup threw, since those errors are only printed.
        this.canvas.stage.sm.showMainMenu();
    }
}
