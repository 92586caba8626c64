package unnamed;

import com.tqm.tqp.TequilaPlanetApplication;

/**
 * Resets the run state and starts a fresh game at a random level code (survival mode), then shows
 * the in-game screen.
 */
class SurvivalStart implements Runnable {
    private final ShooterCanvas canvas;

    SurvivalStart(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Unlike the shop restarts, it checks no mode and leaves the purchase counts alone: the level
     * is always random.
     */
    public void run() {
        this.canvas.scroll = 0.0F;
        this.canvas.scroll2 = -320.0F;
        this.canvas.stage.bossDead = false;
        this.canvas.stage.paused = false;
        this.canvas.stage.gameOver = false;
        this.canvas.stage.coinsEarned = 0;
        this.canvas.app = null;
        this.canvas.stage.killCount = 0;
        // nextInt(length - 1) yields 0 to length - 2, so the last levelCodes entry is never
        // picked; a table of length 1 throws here.
        this.canvas.stage.loadLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelCodes.length - 1));
        // Reset after loadLevel, so any shift loadLevel leaves is cleared before set().
        this.canvas.stage.backgroundShift = 0;
        // set() runs whatever checkReg returns.
        this.canvas.stage.set();
        // The game screen is shown only when checkReg returns false.
        if (!TequilaPlanetApplication.checkReg()) {
            this.canvas.stage.sm.showIngame();
        }
        // Only a transition that has fully scrolled past the screen is reset; one still running is
        // left alone.
        if (this.canvas.transition.redBarY >= ShooterCanvas.SCREEN_HEIGHT + 40) {
            this.canvas.transition.reset();
        }
    }
}
