package unnamed;

/**
 * Restarts with the bomb and life purchase counts back at 1, either at the saved level or at a
 * random level code depending on mode.
 */
class ShopKeyPlayLandscape implements Runnable {
    private final ShooterCanvas canvas;

    ShopKeyPlayLandscape(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Unlike ShopTapPlay, this restart leaves the music as it is.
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
        this.canvas.bombPurchaseCount = 1;
        this.canvas.lifePurchaseCount = 1;
        if (this.canvas.stage.mode == 0) {
            // The level is both the table index and the second argument, so it must be below
            // levelCodes.length.
            this.canvas.stage.startLevel(this.canvas.stage.levelCodes[ResourceManager.level], ResourceManager.level);
        } else {
            // Random pick excludes the last entry, as nextInt's bound is exclusive.
            this.canvas.stage.loadLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelCodes.length - 1));
        }
        // Reset after startLevel or loadLevel, so any shift they leave is cleared before set()
        // runs.
        this.canvas.stage.backgroundShift = 0;
        this.canvas.stage.set();
        // The screen switches last, once set() has prepared the stage.
        this.canvas.stage.sm.showIngame();
    }
}
