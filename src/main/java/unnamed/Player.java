package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's plane. HP, lives, bombs, score, coins and the upgrade stats are static, so they
 * outlive the Player that Stage.set() builds for every level. The four bullet pools belong to
 * Stage; the Player fires and moves them. Stage and Boss take HP; update() turns HP at or below
 * 0 into a lost life, and the last life into the explosion.
 */
public class Player extends Sprite {
	/** HP of one life; the HUD shows ten segments of 10. */
	private static final int FULL_HP = 100;
	public static int HP = FULL_HP;
	public static int LIFE = 3;
	public static int BOMB = 1;
	public static int SCORE = 0;
	public static int COIN = 0;
	public static int LEVEL = 1;
	/** 1 normal, 2 spread image, 3 three-way (bullet, bulLeft, bulRight), 4 laser. */
	public static int stateFire = 1;
	public static boolean autoFire = true;
	public static float ATT, DEF, MOVE;
	public float ATT_GUARDIAN;

	public Peluru[] bullet, bulLeft, bulRight, bulLaser;
	public Sprite[] bombs = new Sprite[6];
	public Guardian[] guard;
	public Sprite explosion;
	public float speedBullet = 0.2f;
	public float newSpeedBullet = 0.4f;
	public int shotClock;
	public boolean equip;
	public boolean isBomb;
	/** Set while a TweenTo move runs; the key loop then leaves the plane alone. */
	public boolean blocked;

	private Image image, shadow, flashImage;
	private int screenWidth, screenHeight;
	private long frameTime;
	private int colorFrames;
	private boolean colorChanged;
	private int bombTime;
	private boolean tweening;
	private int targetX, targetY, tweenTime;

	public Player(Image image, int frameWidth, int frameHeight, Image shadow, int screenWidth, int screenHeight,
			Peluru[] bullet, Peluru[] bulLeft, Peluru[] bulRight, Peluru[] bulLaser, Stage stage) {
		super(image, frameWidth, frameHeight);
		this.image = image;
		this.shadow = shadow;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.bullet = bullet;
		this.bulLeft = bulLeft;
		this.bulRight = bulRight;
		this.bulLaser = bulLaser;
		Image big = Source.getInstance().explosionBig;
		// explosionBig holds six frames side by side. The bombs use the same strip.
		explosion = new Sprite(big, big.getWidth() / 6, big.getHeight());
		explosion.setVisible(false);
		for (int i = 0; i < bombs.length; i++) {
			bombs[i] = new Sprite(big, big.getWidth() / 6, big.getHeight());
			bombs[i].setVisible(false);
		}
	}

	/**
	 * Starts a level: full HP, bottom centre, nothing in flight.
	 */
	public void init() {
		HP = FULL_HP;
		// Centred horizontally, 20 px above the bottom edge.
		setPosition((screenWidth - getWidth()) / 2, screenHeight - getHeight() - 20);
		setVisible(true);
		shotClock = 0;
		speedBullet = 0.2f;
		isBomb = false;
		for (int i = 0; i < bombs.length; i++) {
			bombs[i].setVisible(false);
		}
		explosion.setVisible(false);
	}

	public void update(long delta) {
		frameTime = delta;
		if (tweening) {
			// same step as Boss.TweenTo: the remaining distance divided by the time; once that
			// rounds to 0 the plane is put on the target
			int stepX = (targetX - getX()) / tweenTime;
			int stepY = (targetY - getY()) / tweenTime;
			if (stepX == 0 && stepY == 0) {
				setPosition(targetX, targetY);
				tweening = false;
				blocked = false;
			} else {
				move(stepX, stepY);
			}
		}
		if (colorChanged) {
			// colorFrames 1 keeps the flash for one more update before the normal image returns.
			if (colorFrames > 0) {
				colorFrames--;
			} else {
				setImage(image, getWidth(), getHeight());
				colorChanged = false;
			}
		}
		updatePool(bullet, delta);
		updatePool(bulLeft, delta);
		updatePool(bulRight, delta);
		updatePool(bulLaser, delta);
		if (isBomb) {
			for (int i = 0; i < bombs.length; i++) {
				// Bomb explosions step one frame per update.
				bombs[i].nextFrame();
			}
			// a bomb lasts 60 frames, about two seconds
			if (++bombTime >= 60) {
				for (int i = 0; i < bombs.length; i++) {
					bombs[i].setVisible(false);
				}
				isBomb = false;
			}
		}
		if (equip) {
			// The guardians sit 5 px out from either side, level with the middle of the plane.
			guard[0].setPosition(getX() - guard[0].getWidth() - 5, getY() + getHeight() / 2);
			guard[1].setPosition(getX() + getWidth() + 5, getY() + getHeight() / 2);
			guard[0].update(delta);
			guard[1].update(delta);
		}
		// LIFE > 0 stops a plane that is out of lives from losing more, so only the explosion
		// runs.
		if (HP <= 0 && LIFE > 0) {
			// A hidden plane was already lost: lives given back by a continue revive it without
			// costing one.
			if (isVisible())
				LIFE--;
			if (LIFE > 0) {
				HP = FULL_HP;
				setVisible(true);
			} else {
				// The last life is gone: the explosion is centred on the plane and the plane is
				// hidden.
				explosion.setFrame(0);
				explosion.setPosition(getX() + getWidth() / 2 - explosion.getWidth() / 2,
						getY() + getHeight() / 2 - explosion.getHeight() / 2);
				explosion.setVisible(true);
				setVisible(false);
			}
		} else if (LIFE <= 0 && explosion.getFrame() < explosion.getFrameSequenceLength() - 1) {
			// Stage waits for the last frame, so the explosion stops there.
			explosion.nextFrame();
		}
	}

	private void updatePool(Peluru[] pool, long delta) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i].isVisible())
				pool[i].update(delta);
		}
	}

	/**
	 * Fires slot index of the pools that stateFire uses once shotClock has run out, then reloads
	 * shotClock; Stage counts it down and moves to the next slot. angle is added to the
	 * straight-up course.
	 */
	public void shoot(int index, int angle, float speed) {
		if (shotClock > 0)
			return;
		// The laser uses its own pool instead of the main one.
		if (stateFire == 4) {
			fire(bulLaser[index], angle, speed);
		} else {
			fire(bullet[index], angle, speed);
			// Mode 3 adds side shots 20 degrees either side of the main one.
			if (stateFire == 3) {
				fire(bulLeft[index], angle - 20, speed);
				fire(bulRight[index], angle + 20, speed);
			}
		}
		// Volleys are 5 counts of shotClock apart.
		shotClock = 5;
	}

	private void fire(Peluru p, int angle, float speed) {
		// The bullet starts centred, just above the plane's top edge.
		p.setPosition(getX() + getWidth() / 2 - p.getWidth() / 2, getY() - p.getHeight());
		p.active = true;
		p.setVisible(true);
		p.setSpeed(angle, speed);
	}

	public void hideBullets() {
		// All four pools must be at least as long as bullet. Hidden bullets are then skipped by
		// updatePool until their slot fires again.
		for (int i = 0; i < bullet.length; i++) {
			bullet[i].setVisible(false);
			bulLeft[i].setVisible(false);
			bulRight[i].setVisible(false);
			bulLaser[i].setVisible(false);
		}
	}

	// Each step is MOVE pixels per ms of the last frame.
	public void moveUp() {
		// Example: MOVE 0.2 over a 16 ms frame moves 3 px.
		move(0, -(int) (MOVE * frameTime));
	}

	public void moveDown() {
		move(0, (int) (MOVE * frameTime));
	}

	public void moveLeft() {
		move(-(int) (MOVE * frameTime), 0);
	}

	public void moveRight() {
		move((int) (MOVE * frameTime), 0);
	}

	/**
	 * The white hit flash of Boss.setColor; update() puts the plane back after one frame.
	 */
	public void setColor() {
		// The white copy is made on the first hit and kept for later ones.
		if (flashImage == null)
			flashImage = Helper.getInstance().changeColor(image, 0xFFFFFF, 0xFFFFFF);
		setImage(flashImage, getWidth(), getHeight());
		colorFrames = 1;
		colorChanged = true;
	}

	/**
	 * Starts a bomb: explosions over the whole screen that Stage lets hit everything they touch.
	 * The caller takes the bomb from BOMB.
	 */
	public void bomb() {
		isBomb = true;
		bombTime = 0;
		for (int i = 0; i < bombs.length; i++) {
			// two columns by three rows
			bombs[i].setPosition((i % 2) * screenWidth / 2 + screenWidth / 4 - bombs[i].getWidth() / 2,
					(i / 2) * screenHeight / 3 + screenHeight / 6 - bombs[i].getHeight() / 2);
			bombs[i].setFrame(0);
			bombs[i].setVisible(true);
		}
	}

	/**
	 * Called every frame while the guardian is bought, so it builds the two guardians once.
	 */
	public void equipGuardian() {
		// Building only once keeps the guardians' bullets and shotClock from frame to frame.
		if (!equip) {
			guard = new Guardian[2];
			guard[0] = new Guardian(Source.getInstance().heroZero, Source.getInstance().starBullet);
			guard[1] = new Guardian(Source.getInstance().heroZero, Source.getInstance().starBullet);
			equip = true;
		}
	}

	/**
	 * Starts a move to (x, y); time divides the remaining distance on every update, as in
	 * Boss.TweenTo.
	 */
	public void TweenTo(int x, int y, int time) {
		// time must be at least 1, as update divides by it.
		tweening = true;
		blocked = true;
		targetX = x;
		targetY = y;
		tweenTime = time;
	}

	/**
	 * Everything but the body, which the canvas paints just before: shadow (with the body again
	 * on top of it), bullets, bombs, guardians and the explosion.
	 */
	public void render(Graphics g) {
		if (isVisible()) {
			g.drawImage(shadow, getX() + 10, getY() + 20, Graphics.TOP | Graphics.LEFT);
			paint(g);
		}
		for (int i = 0; i < bullet.length; i++) {
			bullet[i].paint(g);
			bulLeft[i].paint(g);
			bulRight[i].paint(g);
			bulLaser[i].paint(g);
		}
		for (int i = 0; i < bombs.length; i++) {
			bombs[i].paint(g);
		}
		if (equip) {
			guard[0].render(g);
			guard[1].render(g);
		}
		// Painted last so it covers everything. It is hidden until the last life goes.
		explosion.paint(g);
	}
}
