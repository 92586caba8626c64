package unnamed;

import java.io.IOException;

/**
 * Restarts from stage 1, sub-stage 1 with power-ups cleared, at the saved or a random level by
 * startMode.
 */
class ShooterCanvasClosure5 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure5(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            this.canvas.scroll = 0.0F;
            this.canvas.scroll2 = -320.0F;
            this.canvas.game.hasShield = false;
            this.canvas.game.hasMagnet = false;
            this.canvas.game.gameOver = false;
            this.canvas.stage = 1;
            this.canvas.subStage = 1;
            this.canvas.game.coins = 0;
            this.canvas.dialog = null;
            this.canvas.game.kills = 0;
            if (this.canvas.game.startMode == 0) {
                // ResourceManager.level must be below spawnTable.length.
                this.canvas.game.spawn(this.canvas.game.spawnTable[ResourceManager.level], ResourceManager.level);
            } else {
                // Random bound excludes the last spawnTable entry and needs length of at least 2.
                this.canvas.game.spawn(this.canvas.game.random.nextInt(this.canvas.game.spawnTable.length - 1));
            }
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.canvas.game.sm.showIngame();
    }
}
