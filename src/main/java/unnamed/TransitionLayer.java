package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Two rows of vertical bars sliding across the screen; redBarY moves the red bars down while whiteBarY
 * moves the white ones up by the same step.
 */
public class TransitionLayer {
    public boolean isTransition = false;
    public boolean isTransitionFinish = false;
    public int time;
    public int phaseChanges = 0;
    private int whiteBarY = ShooterCanvas.SCREEN_HEIGHT;
    private int phase = 0;
    public int redBarY = 0;

    public void showTransition() {
        this.isTransition = true;
    }

    public void update() {
        // Does nothing until showTransition is called, and nothing once finished until reset.
        if (this.isTransition && !this.isTransitionFinish) {
            if (this.phase == 0) {
                // Phase 0 ends once redBarY reaches SCREEN_HEIGHT; phaseChanges counts those
                // phase changes so callers can act midway.
                if (this.redBarY >= ShooterCanvas.SCREEN_HEIGHT) {
                    this.phase++;
                    this.phaseChanges++;
                    return;
                }
                // 40 pixels per update; with a 320 high screen phase 0 takes 8 steps.
                this.redBarY += 40;
                this.whiteBarY -= 40;
            } else if (this.phase == 1) {
                // redBarY only grows, so from a positive value this end test is not reached by
                // update alone.
                if (this.redBarY <= 0) {
                    this.isTransitionFinish = true;
                    this.isTransition = false;
                    return;
                }
                this.redBarY += 40;
                this.whiteBarY -= 40;
            }
        }
    }

    public boolean isTransitionFinish() {
        return this.isTransitionFinish;
    }

    public int getPhase() {
        return this.phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    /**
     * Returns every field to its start value so the transition can run again.
     */
    public void reset() {
        this.isTransition = false;
        this.isTransitionFinish = false;
        this.phase = 0;
        this.redBarY = 0;
        this.whiteBarY = ShooterCanvas.SCREEN_HEIGHT;
        this.phaseChanges = 0;
    }

    public void render(Graphics g) {
        g.setColor(0xFF0000);
        // Bars start one screen above and slide down as redBarY grows; each is SCREEN_WIDTH / 8 wide
        // at fixed x offsets 60 apart.
        g.fillRect(0, this.redBarY - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(60, this.redBarY - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(120, this.redBarY - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(180, this.redBarY - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.setColor(0xFFFFFF);
        // White bars start below the screen at whiteBarY = SCREEN_HEIGHT and rise, 30 pixels offset
        // from the red ones.
        g.fillRect(30, this.whiteBarY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(90, this.whiteBarY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(150, this.whiteBarY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(210, this.whiteBarY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
    }
}
