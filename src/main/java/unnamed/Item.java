package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The falling power-up. Stage shows it (show, setPosition) and rolls its drop chances on
 * randItem. Frame k of the sheet is fire mode k + 2, as the HUD draws Player.stateFire; the item
 * carries one of the modes 2 to 4 that Stage.updateFire knows.
 */
public class Item extends Sprite {
	public boolean show;
	public int randomIntItem;
	public Random randItem = new Random();

	public Item(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
		setVisible(false);
	}

	/**
	 * Falls 2 pixels per frame while shown and picks its mode when it appears; below the screen
	 * it is gone.
	 */
	public void update() {
		// Setting show from outside is what makes the item appear on the next update.
		if (show) {
			if (!isVisible()) {
				// nextInt(3) picks frame 0 to 2, which are fire modes 2 to 4.
				setFrame(randItem.nextInt(3));
				setVisible(true);
			}
			move(0, 2);
			// Gone once its top edge passes the bottom of the screen.
			if (getY() > ShooterCanvas.SCREEN_HEIGHT)
				show = false;
		}
		if (!show)
			setVisible(false);
	}

	/**
	 * On contact the player gets the item's fire mode.
	 */
	public void collide(Player player) {
		if (collidesWith(player, true)) {
			Player.stateFire = getFrame() + 2;
			show = false;
			setVisible(false);
		}
	}
}
