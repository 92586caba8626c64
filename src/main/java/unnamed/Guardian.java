package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A guardian plane flying beside the player (Player.guard). Stage aims it, counts its shotClock
 * down and steps index through the bullet pool; Player keeps it beside the plane and moves its
 * bullets.
 */
public class Guardian extends Sprite {
	/**
	 * The caller steps index through these, so a bullet still in flight is refired when its turn
	 * comes.
	 */
	public Peluru[] bullet = new Peluru[10];
	public int index;
	public int shotClock;

	public Guardian(Image image, Image bulletImage) {
		super(image, image.getWidth(), image.getHeight());
		for (int i = 0; i < bullet.length; i++) {
			bullet[i] = new Peluru(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
			bullet[i].setVisible(false);
		}
	}

	/**
	 * Fires bullet[index] from the guardian's nose once shotClock has run out, then reloads it.
	 * offset is added to angle.
	 */
	public void shoot(float angle, int index, int offset, float speed) {
		if (shotClock <= 0) {
			Peluru p = bullet[index];
			// Centred on the guardian, starting at its top edge.
			p.setPosition(getX() + getWidth() / 2 - p.getWidth() / 2, getY());
			p.active = true;
			p.setVisible(true);
			p.setSpeed(angle + offset, speed);
			// The next shot waits 20 counts of shotClock.
			shotClock = 20;
		}
	}

	void update(long delta) {
		for (int i = 0; i < bullet.length; i++) {
			// Hidden bullets are skipped. render paints them all, but Sprite.paint draws nothing
			// for an invisible sprite.
			if (bullet[i].isVisible())
				bullet[i].update(delta);
		}
	}

	void render(Graphics g) {
		paint(g);
		for (int i = 0; i < bullet.length; i++) {
			bullet[i].paint(g);
		}
	}
}
