package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Two rows of vertical bars sliding across the screen; varUp moves the red bars down while barY
 * moves the white ones up by the same step.
 */
public class TransitionLayer {
    public boolean isTransition = false;
    public boolean isTransitionFinish = false;
    public int time;
    public int flag = 0;
    private int barY = ShooterCanvas.SCREEN_HEIGHT;
    private int phase = 0;
    public int varUp = 0;

    public void showTransition() {
        this.isTransition = true;
    }

    public void update() {
        // Does nothing until showTransition is called, and nothing once finished until reset.
        if (this.isTransition && !this.isTransitionFinish) {
            if (this.phase == 0) {
                // Phase 0 ends once varUp reaches SCREEN_HEIGHT; flag counts those phase changes
                // so callers can act midway.
                if (this.varUp >= ShooterCanvas.SCREEN_HEIGHT) {
                    this.phase++;
                    this.flag++;
                    return;
                }
                // 40 pixels per update; with a 320 high screen phase 0 takes 8 steps.
                this.varUp += 40;
                this.barY -= 40;
            } else if (this.phase == 1) {
                // varUp only grows, so from a positive value this end test is not reached by
                // update alone.
                if (this.varUp <= 0) {
                    this.isTransitionFinish = true;
                    this.isTransition = false;
                    return;
                }
                this.varUp += 40;
                this.barY -= 40;
                int i = this.varUp;
                int i2 = ShooterCanvas.SCREEN_HEIGHT;
            }
        }
    }

    public boolean isTransitionFinish() {
        return this.isTransitionFinish;
    }

    public int getCount() {
        return this.phase;
    }

    public void setCount(int n) {
        this.phase = n;
    }

    /**
     * Returns every field to its start value so the transition can run again.
     */
    public void reset() {
        this.isTransition = false;
        this.isTransitionFinish = false;
        this.phase = 0;
        this.varUp = 0;
        this.barY = ShooterCanvas.SCREEN_HEIGHT;
        this.flag = 0;
    }

    public void render(Graphics g) {
        g.setColor(16711680);
        // Bars start one screen above and slide down as varUp grows; each is SCREEN_WIDTH / 8 wide
        // at fixed x offsets 60 apart.
        g.fillRect(0, this.varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(60, this.varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(120, this.varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(180, this.varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.setColor(16777215);
        // White bars start below the screen at barY = SCREEN_HEIGHT and rise, 30 pixels offset
        // from the red ones.
        g.fillRect(30, this.barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(90, this.barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(150, this.barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(210, this.barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
    }
}
