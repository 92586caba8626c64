package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Full reset to the main menu: also resets the shop (guardian, items on sale) and its cursors.
 */
class ShopTapExitToMenu implements Runnable {
    private final ShooterCanvas canvas;

    ShopTapExitToMenu(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Unlike ShopKeyExitToMenu, this also resets shopCarouselOffset, coinIndex and dialogChoice,
     * but leaves stage.coinsEarned unchanged.
     */
    public void run() {
        // The escort sprite is dropped so the next level does not start with it.
        if (this.canvas.stage.followSprite != null) {
            this.canvas.stage.followSprite = null;
        }
        ShooterCanvas.flag_equipGuardian = false;
        // Puts all the shop items back on sale.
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
        this.canvas.shopCarouselOffset = 0;
        this.canvas.coinIndex = 0;
        this.canvas.dialogChoice = 0;
        this.canvas.stage.backgroundShift = 0;
        // jetPlayer 0 is plane 1 in UpgradeData, which counts planes from 1.
        ResourceManager.jetPlayer = 0;
        // Completing the game once raises starting lives and bombs from 3 and 1 to 5 and 5.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        Player.stateFire = 1;
        // The score is cleared together with lives and bombs, so the next run starts from 0.
        Player.SCORE = 0;
        this.canvas.stage.rectX = 0;
        // Menu music restarts unless musicButtonX holds the music-off value SCREEN_WIDTH / 2 - 10;
        // failures are only logged and the menu is shown regardless.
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
        this.canvas.stage.sm.showMainMenu();
    }
}
