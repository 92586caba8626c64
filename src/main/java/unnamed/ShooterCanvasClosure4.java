package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Returns to the main menu, clearing pause, lock, shield and magnet and resetting player stats.
 */
class ShooterCanvasClosure4 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure4(ShooterCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (this.canvas.game.followSprite != null) {
            this.canvas.game.followSprite = null;
        }
        this.canvas.dialog = null;
        this.canvas.game.paused = false;
        this.canvas.game.hero.paused = false;
        this.canvas.game.running = true;
        this.canvas.game.locked = false;
        this.canvas.game.hasShield = false;
        this.canvas.game.hasMagnet = false;
        ShooterCanvas.setPosition(this.canvas, -2);
        ShooterCanvas.setLevel(this.canvas, 0);
        this.canvas.game.timer = 0;
        ResourceManager.jetPlayer = 0;
        // Starting stats depend on whether the game was completed: 3 lives and 1 bomb, else 5 and
        // 5.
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
        this.canvas.game.bossSpawned = false;
        // Skips the menu music only when position equals SCREEN_WIDTH / 2 - 10; after setting -2
        // that needs a centred setter.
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
        // Shown even when loading or playing the menu track failed.
        this.canvas.game.sm.showMainMenu();
    }
}
