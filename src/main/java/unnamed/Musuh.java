package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy plane, and on level 5 the cargo the player escorts. It enters above the screen at a
 * random x; Stage aims its shots, counts shotClock down, steps index over the three bullets,
 * takes hp and runs the explosion once hp is below 0.
 */
public class Musuh extends Sprite {
	public int hp;
	public int type;
	public int index;
	/**
	 * The first shot waits 30 counts; later shots wait 40.
	 */
	public int shotClock = 30;
	public Peluru[] bullets = new Peluru[3];
	public Sprite explosion;

	private Image shadow;
	private Player target;
	private boolean shooter;
	private int pattern;
	private float speedX = 0.05f;
	/**
	 * One Random is shared by all enemies.
	 */
	private static Random random = new Random();

	public Musuh(Image image, Image shadow, int hp) {
		this(image, shadow, hp, null, false, 0);
	}

	/**
	 * shooter: whether shoot() fires at all. pattern: 0 flies straight down, 1 comes down to the
	 * upper part of the screen and sweeps from side to side there, 2 flies down while drifting
	 * toward target.
	 */
	public Musuh(Image image, Image shadow, int hp, Player target, boolean shooter, int pattern) {
		super(image, image.getWidth(), image.getHeight());
		this.shadow = shadow;
		this.hp = hp;
		this.target = target;
		this.shooter = shooter;
		this.pattern = pattern;
		// The random x keeps the whole plane on screen, and y = -height starts it just above the
		// top edge.
		setPosition(random.nextInt(ShooterCanvas.SCREEN_WIDTH - getWidth()), -getHeight());
		Source source = Source.getInstance();
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = new Peluru(source.enemyBullet, source.enemyBullet.getWidth(), source.enemyBullet.getHeight());
			bullets[i].setVisible(false);
		}
		// The explosion image holds six frames side by side.
		explosion = new Sprite(source.explosion, source.explosion.getWidth() / 6, source.explosion.getHeight());
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Moves the plane (speeds in pixels per ms, truncated like Boss.walk) and its bullets.
	 */
	public void update(long delta) {
		int dx = 0;
		// At 0.1 px per ms, a 16 ms frame moves 1 px; frames under 10 ms truncate to 0.
		int dy = (int) (0.1f * delta);
		// Pattern 1 stops descending at a fifth of the screen height and sweeps from there.
		if (pattern == 1 && getY() >= ShooterCanvas.SCREEN_HEIGHT / 5) {
			dy = 0;
			// Reverses at either edge. speedX belongs to each plane, so each keeps its own
			// direction.
			if (getX() >= ShooterCanvas.SCREEN_WIDTH - getWidth() || getX() <= 0)
				speedX = -speedX;
			dx = (int) (speedX * delta);
		} else if (pattern == 2) {
			// At 0.05 px per ms, frames under 20 ms truncate to no drift.
			dx = (int) (0.05f * delta);
			// Compares left edges, not centres.
			if (target.getX() < getX())
				dx = -dx;
			else if (target.getX() == getX())
				dx = 0;
		}
		move(dx, dy);
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i].isVisible())
				bullets[i].update(delta);
		}
	}

	/**
	 * Fires bullets[index] from the plane's middle once shotClock has run out, then reloads it.
	 * offset is added to angle.
	 */
	public void shoot(float angle, int index, int offset, float speed) {
		if (shooter && shotClock <= 0) {
			Peluru p = bullets[index];
			p.setPosition(getX() + getWidth() / 2 - p.getWidth() / 2, getY() + getHeight() / 2);
			p.active = true;
			p.setVisible(true);
			p.setSpeed(angle + offset, speed);
			// The next shot waits 40 counts of shotClock.
			shotClock = 40;
		}
	}

	/**
	 * The cargo keeps under the player, 2 pixels a frame.
	 */
	public void followPlayer(Player player) {
		// Uses the gap between centres, clamped to 2 px a frame, so the cargo trails a fast
		// player.
		int dx = player.getX() + player.getWidth() / 2 - (getX() + getWidth() / 2);
		if (dx > 2)
			dx = 2;
		else if (dx < -2)
			dx = -2;
		move(dx, 0);
	}

	/**
	 * Shadow with the body on top (the cargo is drawn by this alone), bullets, and the explosion
	 * once hp is below 0.
	 */
	public void render(Graphics g) {
		if (isVisible()) {
			// The shadow sits 10 px right and 20 px down, as the player's does.
			g.drawImage(shadow, getX() + 10, getY() + 20, Graphics.TOP | Graphics.LEFT);
			paint(g);
		}
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].paint(g);
		}
		if (hp < 0)
			explosion.paint(g);
	}
}
