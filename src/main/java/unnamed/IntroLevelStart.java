package unnamed;

/**
 * Plays the level held in ResourceManager, keeping the results-popup flags and purchase counts as
 * they are.
 */
class IntroLevelStart implements Runnable {
    private final ShooterCanvas canvas;

    IntroLevelStart(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // Same scroll start as ChosenLevelStart: the second strip 320 above the first.
        this.canvas.scroll = 0.0F;
        this.canvas.scroll2 = -320.0F;
        this.canvas.stage.coinsEarned = 0;
        this.canvas.app = null;
        this.canvas.stage.killCount = 0;
        // ResourceManager.level must be a valid levelCodes index.
        this.canvas.stage.startLevel(this.canvas.stage.levelCodes[ResourceManager.level], ResourceManager.level);
        this.canvas.stage.backgroundShift = 0;
        this.canvas.stage.set();
        // No music change and no checkReg test here, so the game screen always shows.
        this.canvas.stage.sm.showIngame();
    }
}
