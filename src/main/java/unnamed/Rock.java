package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A falling rock or mine of level 8. Stage places it, tests it against the player and puts it
 * back above the screen once it has fallen out.
 */
public class Rock extends Sprite {
	/**
	 * Indexed by turn / 8, so turn must stay below 32.
	 */
	private static final int[] TURNS = { TRANS_NONE, TRANS_ROT90, TRANS_ROT180, TRANS_ROT270 };
	private int speed;
	private int turn;

	/**
	 * speed is in pixels per update; the image holds frames frames side by side.
	 */
	public Rock(Image image, int speed, int frames) {
		// frames must be at least 1 and should divide the width: 96 pixels with 4 frames gives
		// 24-pixel frames.
		super(image, image.getWidth() / frames, image.getHeight());
		this.speed = speed;
		// turn about the centre
		defineReferencePixel(getWidth() / 2, getHeight() / 2);
	}

	public void update() {
		move(0, speed);
	}

	/**
	 * A quarter turn every 8 calls.
	 */
	public void rotate() {
		// Wrapping at 32 keeps turn / 8 within TURNS; turns 0, 8, 16 and 24 pick the four
		// transforms.
		turn = (turn + 1) % 32;
		if (turn % 8 == 0)
			setTransform(TURNS[turn / 8]);
	}

	public void render(Graphics g) {
		paint(g);
	}
}
