package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A coin drop: pieces coins burst from a dead enemy and fall. Each piece the player touches adds
 * to Player.COIN and to the coins of this run (Stage.coinsEarned, shown on the result screens).
 * Stage drops the particle once every piece is picked up (count reaches maxCount) or, when some
 * fell away, once expired.
 */
public class Particle {
	public int count;
	public int maxCount;
	public boolean expired;

	/**
	 * Each piece is worth 10: a normal drop gives 20, the bonus enemy 50.
	 */
	private static final int COIN_VALUE = 10;
	private static Random random = new Random();
	private Stage stage;
	private Sprite[] pieces;
	private int[] speedX, speedY;

	/**
	 * pieces is the number of coins: 2 for a normal drop, 5 for the bonus enemy.
	 */
	public Particle(int pieces, Stage stage) {
		this.stage = stage;
		maxCount = pieces;
		this.pieces = new Sprite[pieces];
		speedX = new int[pieces];
		speedY = new int[pieces];
		for (int i = 0; i < pieces; i++) {
			// A new Sprite is visible, so update moves every piece from the first frame.
			this.pieces[i] = new Sprite(Source.getInstance().coin);
		}
	}

	/**
	 * Puts every piece at (x, y) and throws it up and sideways.
	 */
	public void explode(int x, int y) {
		for (int i = 0; i < pieces.length; i++) {
			pieces[i].setPosition(x, y);
			// speedX lies in -3..3 and speedY in -5..-2, so every piece is thrown upward first.
			speedX[i] = random.nextInt(7) - 3;
			speedY[i] = -2 - random.nextInt(4);
		}
	}

	/**
	 * Pieces fall faster every frame up to 4 pixels; one that leaves the screen is lost. With
	 * no piece left the particle has expired.
	 */
	public void update() {
		boolean left = false;
		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i].isVisible()) {
				// The speed grows before each move. A piece thrown at -5 rises for 4 frames, then
				// falls.
				if (speedY[i] < 4)
					speedY[i]++;
				pieces[i].move(speedX[i], speedY[i]);
				// There is no top bound, so a piece above the screen falls back into view.
				if (pieces[i].getY() > ShooterCanvas.SCREEN_HEIGHT || pieces[i].getX() < -pieces[i].getWidth()
						|| pieces[i].getX() > ShooterCanvas.SCREEN_WIDTH) {
					pieces[i].setVisible(false);
				} else {
					left = true;
				}
			}
		}
		// Picked pieces are hidden too, so expired also becomes true after a full pickup.
		expired = !left;
	}

	/**
	 * Picks up every piece the player touches; true if there was one.
	 */
	public boolean collide(Player player) {
		boolean picked = false;
		for (int i = 0; i < pieces.length; i++) {
			// Sprite.collidesWith is false for an invisible sprite, so each picked piece counts
			// once.
			if (pieces[i].collidesWith(player, true)) {
				pieces[i].setVisible(false);
				count++;
				Player.COIN += COIN_VALUE;
				stage.coinsEarned += COIN_VALUE;
				picked = true;
			}
		}
		return picked;
	}

	public void render(Graphics g) {
		for (int i = 0; i < pieces.length; i++) {
			pieces[i].paint(g);
		}
	}
}
