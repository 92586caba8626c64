package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Returns to the main menu with player stats reset and the menu music restarted if it is on.
 */
class DeathQuitToMenu implements Runnable {
    private final ShooterCanvas canvas;

    DeathQuitToMenu(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.stage.followSprite != null) {
            this.canvas.stage.followSprite = null;
        }
        this.canvas.app = null;
        // The dialogue is marked finished and ready, so none carries over into the next start.
        this.canvas.stage.dialogActive = false;
        this.canvas.stage.dialogue.isFinished = true;
        this.canvas.stage.dialogReady = true;
        this.canvas.stage.levelComplete = false;
        // These are the same starting values both pause quits set.
        this.canvas.carouselOffset = -2;
        this.canvas.imageIndex = 0;
        this.canvas.dialogChoice = 0;
        this.canvas.stage.backgroundShift = 0;
        ResourceManager.jetPlayer = 0;
        // A completed game grants 5 lives and 5 bombs on the next start instead of 3 and 1.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        // Back to fire mode 1, the normal shot.
        Player.stateFire = 1;
        Player.SCORE = 0;
        // Only this run's coins are cleared; Player.COIN keeps the total.
        this.canvas.stage.coinsEarned = 0;
        this.canvas.stage.rectX = 0;
        this.canvas.stage.fullbar = false;
        // Menu music restarts unless musicButtonX holds the music-off value SCREEN_WIDTH / 2 - 10.
        if (this.canvas.musicButtonX != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.stage.ResetMusic();
            try {
                // IOException and MediaException are only logged; the menu still shows without
                // music.
                Source.getInstance().initializeMusicMenu("/sound/menu.mid");
                this.canvas.stage.playMusicMenu();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e2) {
                e2.printStackTrace();
            }
        }
        this.canvas.stage.sm.showMainMenu();
        // Let go of the level once the menu shows, so no in-game frame still running meets it
        // cleared; the next start then loads its level afresh.
        this.canvas.stage.nullObject();
    }
}
