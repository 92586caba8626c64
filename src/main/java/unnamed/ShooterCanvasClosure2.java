package unnamed;

import java.io.IOException;

/**
 * Replays the level held in ResourceManager, keeping shield, magnet and stage values as they are.
 */
class ShooterCanvasClosure2 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure2(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        try {
            this.canvas.scroll = 0.0F;
            this.canvas.scroll2 = -320.0F;
            this.canvas.game.coins = 0;
            this.canvas.dialog = null;
            this.canvas.game.kills = 0;
            // ResourceManager.level must be a valid spawnTable index.
            this.canvas.game.spawn(this.canvas.game.spawnTable[ResourceManager.level], ResourceManager.level);
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.canvas.game.sm.showIngame();
    }
}
