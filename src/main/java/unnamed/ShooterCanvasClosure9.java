package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Main menu reset that clears shield, magnet and the boss flag along with player stats and coins.
 */
class ShooterCanvasClosure9 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure9(ShooterCanvas canvas) {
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
        // Starting stats: 3 lives and 1 bomb before completion, 5 each after.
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
        this.canvas.game.coins = 0;
        // Compared against the centred position SCREEN_WIDTH / 2 - 10; any other value restarts
        // menu music.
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
        // Reached even when music setup threw; errors are only printed.
        this.canvas.game.sm.showMainMenu();
    }
}
