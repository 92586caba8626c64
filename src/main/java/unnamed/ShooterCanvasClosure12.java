package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Like the stage-1 restart, but also swaps to the in-game track before showing the game screen.
 */
class ShooterCanvasClosure12 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure12(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            this.canvas.scroll = 0.0F;
            this.canvas.scroll2 = -320.0F;
            this.canvas.game.hasShield = false;
            this.canvas.game.hasMagnet = false;
            this.canvas.game.gameOver = false;
            this.canvas.game.coins = 0;
            this.canvas.dialog = null;
            this.canvas.game.kills = 0;
            this.canvas.stage = 1;
            this.canvas.subStage = 1;
            if (this.canvas.game.startMode == 0) {
                // startMode 0 uses the stored level as spawnTable index; other modes pick
                // randomly, never the last entry.
                this.canvas.game.spawn(this.canvas.game.spawnTable[ResourceManager.level], ResourceManager.level);
            } else {
                this.canvas.game.spawn(this.canvas.game.random.nextInt(this.canvas.game.spawnTable.length - 1));
            }
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Music is skipped only when position equals the centred value SCREEN_WIDTH / 2 - 10.
        if (ShooterCanvas.getPosition(this.canvas) != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.game.ResetMusic();
            try {
                // A music failure is logged and does not stop the switch to the game screen.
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
