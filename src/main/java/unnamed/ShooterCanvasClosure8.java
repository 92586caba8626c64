package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main menu reset that also closes the shop: guardian unequipped and all six items sold out, round
 * and wave left unchanged.
 */
class ShooterCanvasClosure8 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure8(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.game.followSprite != null) {
            this.canvas.game.followSprite = null;
        }
        ShooterCanvas.flag_equipGuardian = false;
        // flag_soldout must have at least six slots.
        for (int i = 0; i < 6; i++) {
            ShooterCanvas.flag_soldout[i] = true;
        }
        this.canvas.dialog = null;
        this.canvas.game.paused = false;
        this.canvas.game.hero.paused = false;
        this.canvas.game.running = true;
        this.canvas.game.locked = false;
        this.canvas.game.shopIndex = 0;
        ShooterCanvas.setPosition(this.canvas, -2);
        ShooterCanvas.setLevel(this.canvas, 0);
        this.canvas.game.timer = 0;
        ResourceManager.jetPlayer = 0;
        // Lives and bombs start at 3 and 1, or 5 and 5 once the game has been completed.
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
        this.canvas.game.coins = 0;
        // Position was set to -2, so music restarts unless setPosition maps it to the centred
        // value.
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
        // Menu shows even if the music could not be loaded.
        this.canvas.game.sm.showMainMenu();
    }
}
