package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One bullet of a pool. It flies while active and hides itself once it leaves the screen.
 */
public class Peluru extends Sprite {
	public boolean active;
	/**
	 * Speeds are in pixels per ms and are set by setSpeed.
	 */
	private float speedX, speedY;

	public Peluru(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	/**
	 * angle is in degrees, 0 straight up and 90 to the right; speed is in pixels per ms. A
	 * negative speed flies the opposite way, so angle 0 with -0.1 goes down the screen.
	 */
	public void setSpeed(float angle, float speed) {
		double rad = Math.toRadians(angle);
		// Example: angle 90 at 0.2 gives speedX 0.2 (right). Angle 0 gives speedY -0.2 (up the
		// screen).
		speedX = (float) (Math.sin(rad) * speed);
		speedY = (float) (-Math.cos(rad) * speed);
	}

	/**
	 * Moves speed times frametime, truncated to whole pixels like Boss.walk.
	 */
	public void update(long frametime) {
		if (!active)
			return;
		// Example: 0.2 px per ms over 16 ms is 3.2, which moves 3 px.
		move((int) (speedX * frametime), (int) (speedY * frametime));
		// Off only once wholly past an edge. The slot can then be fired again.
		if (getY() > ShooterCanvas.SCREEN_HEIGHT || getY() < -getHeight()
				|| getX() > ShooterCanvas.SCREEN_WIDTH || getX() < -getWidth()) {
			active = false;
			setVisible(false);
		}
	}
}
