/*
 * Resets run state and returns to the main menu. Stage dialogue, level-end, boss and pause flags
 * are cleared, player stats go back to starting values, and menu music restarts unless it is
 * turned off. coinsEarned is left as it is, and the level stays loaded.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Returns to the main menu, clearing the dialogue, level-end and results-popup flags and resetting
 * player stats.
 */
class PauseTapQuitToMenu implements Runnable {
    private final ShooterCanvas canvas;

    PauseTapQuitToMenu(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // The follow target from the old run is dropped before the menu shows.
        if (this.canvas.stage.followSprite != null) {
            this.canvas.stage.followSprite = null;
        }
        this.canvas.app = null;
        this.canvas.stage.dialogActive = false;
        this.canvas.stage.dialogue.isFinished = true;
        this.canvas.stage.dialogReady = true;
        this.canvas.stage.levelComplete = false;
        this.canvas.stage.bossDead = false;
        this.canvas.stage.paused = false;
        this.canvas.carouselOffset = -2;
        this.canvas.imageIndex = 0;
        this.canvas.stage.backgroundShift = 0;
        ResourceManager.jetPlayer = 0;
        // Starting values depend on gameCompleted: 0 gives 3 lives and 1 bomb, otherwise 5 and 5.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        // Fire state goes back to 1 and score to 0, so the next run starts from scratch.
        Player.stateFire = 1;
        Player.SCORE = 0;
        this.canvas.stage.rectX = 0;
        this.canvas.stage.fullbar = false;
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
        this.canvas.stage.sm.showMainMenu();
    }
}
