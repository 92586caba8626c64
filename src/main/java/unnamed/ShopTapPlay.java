package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Like the restart with purchase counts back at 1, but also swaps to the in-game track before showing the game screen.
 */
class ShopTapPlay implements Runnable {
    private final ShooterCanvas canvas;

    ShopTapPlay(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * This is the only restart that changes the music: it loads the in-game track.
     */
    public void run() {
        this.canvas.scroll = 0.0F;
        this.canvas.scroll2 = -320.0F;
        this.canvas.stage.bossDead = false;
        this.canvas.stage.paused = false;
        this.canvas.stage.gameOver = false;
        this.canvas.stage.coinsEarned = 0;
        this.canvas.app = null;
        this.canvas.stage.killCount = 0;
        this.canvas.bombPurchaseCount = 1;
        this.canvas.lifePurchaseCount = 1;
        if (this.canvas.stage.mode == 0) {
            // mode 0 uses the stored level as levelCodes index; other modes pick
            // randomly, never the last entry.
            this.canvas.stage.startLevel(this.canvas.stage.levelCodes[ResourceManager.level], ResourceManager.level);
        } else {
            // levelCodes needs at least 2 entries, or nextInt(0) throws IllegalArgumentException.
            this.canvas.stage.loadLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelCodes.length - 1));
        }
        // Reset after the level is loaded, so it is 0 when set() runs.
        this.canvas.stage.backgroundShift = 0;
        this.canvas.stage.set();
        // Music is skipped only when musicButtonX holds the music-off value SCREEN_WIDTH / 2 - 10.
        if (this.canvas.musicButtonX != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.stage.ResetMusic();
            try {
                // A music failure is logged and does not stop the switch to the game screen.
                Source.getInstance().initializeMusicMenu("/sound/g.mid");
                // The in-game track goes through the same menu-music calls as menu.mid.
                this.canvas.stage.playMusicMenu();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (MediaException e3) {
                e3.printStackTrace();
            }
        }
        this.canvas.stage.sm.showIngame();
    }
}
