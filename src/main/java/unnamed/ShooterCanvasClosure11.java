package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

/**
 * Returns to the main menu with player stats reset and the menu music restarted.
 */
class ShooterCanvasClosure11 implements Runnable {
    private final ShooterCanvas canvas;

    ShooterCanvasClosure11(ShooterCanvas canvas) {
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
        ShooterCanvas.setPosition(this.canvas, -2);
        ShooterCanvas.setLevel(this.canvas, 0);
        this.canvas.game.timer = 0;
        ResourceManager.jetPlayer = 0;
        // A completed game grants 5 lives and 5 bombs on the next start instead of 3 and 1.
        if (ResourceManager.gameCompleted == 0) {
            Player.LIFE = 3;
            Player.BOMB = 1;
        } else {
            Player.LIFE = 5;
            Player.BOMB = 5;
        }
        Player.stateFire = 1;
        Player.SCORE = 0;
        this.canvas.game.coins = 0;
        this.canvas.game.rectX = 0;
        this.canvas.game.bossSpawned = false;
        // Position was just set to -2, so this compares against the centred value and always
        // restarts music unless setPosition stores something else.
        if (ShooterCanvas.getPosition(this.canvas) != (ShooterCanvas.SCREEN_WIDTH / 2) - 10) {
            this.canvas.game.ResetMusic();
            try {
                // IOException and MediaException are only logged; the menu still shows without
                // music.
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
