package unnamed;

/**
 * Restarts with the bomb and life purchase counts back at 1 and the results-popup flags cleared, at
 * the saved or a random level by mode.
 */
class ShopKeyPlayPortrait implements Runnable {
    private final ShooterCanvas canvas;

    ShopKeyPlayPortrait(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * The same steps as ShopKeyPlayLandscape; the music is left as it is.
     */
    public void run() {
        this.canvas.scroll = 0.0F;
        this.canvas.scroll2 = -320.0F;
        this.canvas.stage.bossDead = false;
        this.canvas.stage.paused = false;
        this.canvas.stage.gameOver = false;
        this.canvas.bombPurchaseCount = 1;
        this.canvas.lifePurchaseCount = 1;
        this.canvas.stage.coinsEarned = 0;
        this.canvas.app = null;
        // killCount and coinsEarned start again at 0 for the new run.
        this.canvas.stage.killCount = 0;
        if (this.canvas.stage.mode == 0) {
            // ResourceManager.level must be below levelCodes.length.
            this.canvas.stage.startLevel(this.canvas.stage.levelCodes[ResourceManager.level], ResourceManager.level);
        } else {
            // Random bound excludes the last levelCodes entry and needs length of at least 2.
            this.canvas.stage.loadLevel(this.canvas.stage.random.nextInt(this.canvas.stage.levelCodes.length - 1));
        }
        // Reset after the level is loaded, so it is 0 when set() runs.
        this.canvas.stage.backgroundShift = 0;
        this.canvas.stage.set();
        this.canvas.stage.sm.showIngame();
    }
}
