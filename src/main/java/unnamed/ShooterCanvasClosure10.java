package unnamed;

import java.io.IOException;

/**
 * Restarts from stage 1, sub-stage 1, either at the saved level or at a random spawn entry
 * depending on startMode.
 */
class ShooterCanvasClosure10 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure10(ShooterCanvas canvas) {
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
                // The level is both the table index and the second argument, so it must be below
                // spawnTable.length.
                this.canvas.game.spawn(this.canvas.game.spawnTable[ResourceManager.level], ResourceManager.level);
            } else {
                // Random pick excludes the last entry, as nextInt's bound is exclusive.
                this.canvas.game.spawn(this.canvas.game.random.nextInt(this.canvas.game.spawnTable.length - 1));
            }
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if setup threw IOException, so the game screen can show with a partly reset
        // state.
        this.canvas.game.sm.showIngame();
    }
}
