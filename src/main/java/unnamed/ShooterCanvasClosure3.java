package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Full reset to the main menu: also clears shop, round, wave and bonus state.
 */
class ShooterCanvasClosure3 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure3(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.game.followSprite != null) {
            this.canvas.game.followSprite = null;
        }
        ShooterCanvas.flag_equipGuardian = false;
        // Marks all six shop items sold out; flag_soldout must hold at least six entries.
        for (int i = 0; i < 6; i++) {
            ShooterCanvas.flag_soldout[i] = true;
        }
        this.canvas.dialog = null;
        this.canvas.game.paused = false;
        this.canvas.game.hero.paused = false;
        this.canvas.game.running = true;
        this.canvas.game.locked = false;
        this.canvas.game.shopIndex = 0;
        // Position -2 differs from the centred value, so the music check below normally passes.
        ShooterCanvas.setPosition(this.canvas, -2);
        ShooterCanvas.setLevel(this.canvas, 0);
        ShooterCanvas.setRound(this.canvas, 0);
        ShooterCanvas.setWave(this.canvas, 0);
        ShooterCanvas.setBonus(this.canvas, 0);
        this.canvas.game.timer = 0;
        ResourceManager.jetPlayer = 0;
        // Completing the game once raises starting lives and bombs from 3 and 1 to 5 and 5.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        Player.stateFire = 1;
        Player.SCORE = 0;
        this.canvas.game.rectX = 0;
        // Music failures are only logged; the menu is shown regardless.
        if (ShooterCanvas.getPosition(this.canvas) != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.game.ResetMusic();
            try {
                Source.getInstance().initializeMusicMenu("/sound/menu.mid");
                this.canvas.game.playMusicMenu();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (MediaException e2) {
                e2.printStackTrace();
            }
        }
        this.canvas.game.sm.showMainMenu();
    }
}
