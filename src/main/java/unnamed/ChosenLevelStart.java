package unnamed;

import com.tqm.tqp.TequilaPlanetApplication;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Starts the level chosen on the canvas level list without resetting the results-popup or
 * game-over flags, then plays in-game music.
 */
class ChosenLevelStart implements Runnable {
    private final ShooterCanvas canvas;

    ChosenLevelStart(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // The two scroll offsets start 320 apart, with the second one above the first.
        this.canvas.scroll = 0.0F;
        this.canvas.scroll2 = -320.0F;
        this.canvas.stage.coinsEarned = 0;
        this.canvas.app = null;
        this.canvas.stage.killCount = 0;
        // levelIndex must be a valid levelCodes index or this throws
        // ArrayIndexOutOfBoundsException, which is not caught.
        this.canvas.stage.startLevel(this.canvas.stage.levelCodes[this.canvas.levelIndex], this.canvas.levelIndex);
        this.canvas.stage.backgroundShift = 0;
        this.canvas.stage.set();
        // Restarts with the in-game track unless musicButtonX holds the music-off value
        // SCREEN_WIDTH / 2 - 10.
        if (this.canvas.musicButtonX != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.stage.ResetMusic();
            try {
                // IOException and MediaException are only printed, and the level goes on without
                // music.
                Source.getInstance().initializeMusicMenu("/sound/g.mid");
                this.canvas.stage.playMusicMenu();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (MediaException e3) {
                e3.printStackTrace();
            }
        }
        // The game screen is shown only when checkReg returns false.
        if (!TequilaPlanetApplication.checkReg()) {
            this.canvas.stage.sm.showIngame();
        }
    }
}
