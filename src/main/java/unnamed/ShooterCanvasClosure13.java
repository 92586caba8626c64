package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Respawns the current level from the canvas without resetting shield, magnet or game-over flags,
 * then plays in-game music.
 */
class ShooterCanvasClosure13 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure13(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            this.canvas.scroll = 0.0F;
            this.canvas.scroll2 = -320.0F;
            this.canvas.game.coins = 0;
            this.canvas.dialog = null;
            this.canvas.game.kills = 0;
            // getLevel must return a valid spawnTable index or this throws
            // ArrayIndexOutOfBoundsException, which is not caught.
            this.canvas.game.spawn(this.canvas.game.spawnTable[ShooterCanvas.getLevel(this.canvas)], ShooterCanvas.getLevel(this.canvas));
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ShooterCanvas.getPosition(this.canvas) != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.game.ResetMusic();
            try {
                Source.getInstance().initializeMusicMenu("/sound/g.mid");
                this.canvas.game.playMusicMenu();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (MediaException e3) {
                e3.printStackTrace();
            }
        }
        this.canvas.game.sm.showIngame();
    }
}
