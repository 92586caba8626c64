package unnamed;

import java.io.IOException;

/**
 * Resets the run state and starts a fresh game at a random spawn entry, then shows the in-game
 * screen.
 */
class ShooterCanvasClosure implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure(ShooterCanvas canvas) {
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
            // nextInt(length - 1) yields 0 to length - 2, so the last spawnTable entry is never
            // picked; a table of length 1 throws here.
            this.canvas.game.spawn(this.canvas.game.random.nextInt(this.canvas.game.spawnTable.length - 1));
            this.canvas.game.timer = 0;
            this.canvas.game.set();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.canvas.game.sm.showIngame();
        // Only a transition that has fully scrolled past the screen is reset; one still running is
        // left alone.
        if (this.canvas.transition.varUp >= ShooterCanvas.SCREEN_HEIGHT + 40) {
            this.canvas.transition.reset();
        }
    }
}
