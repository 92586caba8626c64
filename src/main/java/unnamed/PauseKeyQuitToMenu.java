/*
 * Resets a finished or paused run to menu defaults and shows the main menu. It clears the follow
 * target and the dialogue and level-end flags, resets player stats by whether the game was
 * completed, and restarts menu music when it is on. Unlike the death path, it keeps the loaded
 * level.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main menu reset that clears the results-popup flags and the full gauge along with player stats
 * and coins.
 */
class PauseKeyQuitToMenu implements Runnable {
    private final ShooterCanvas canvas;

    PauseKeyQuitToMenu(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.stage.followSprite != null) {
            this.canvas.stage.followSprite = null;
        }
        this.canvas.app = null;
        this.canvas.stage.dialogActive = false;
        this.canvas.stage.dialogue.isFinished = true;
        this.canvas.stage.dialogReady = true;
        this.canvas.stage.levelComplete = false;
        // Cleared here so the next game does not begin paused or with the boss marked dead.
        this.canvas.stage.bossDead = false;
        this.canvas.stage.paused = false;
        this.canvas.carouselOffset = -2;
        this.canvas.imageIndex = 0;
        this.canvas.stage.backgroundShift = 0;
        ResourceManager.jetPlayer = 0;
        // A gameCompleted of 0 gives 3 lives and 1 bomb; any other value gives 5 of each.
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
        this.canvas.stage.fullbar = false;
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
        // Reached even when music setup fails, since those exceptions are only printed.
        this.canvas.stage.sm.showMainMenu();
    }
}
