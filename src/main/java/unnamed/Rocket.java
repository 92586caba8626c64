package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The missile of the boss-missile screen (state 10): TweenTo aims it, update() flies it there
 * with the step of Boss.TweenTo.
 */
public class Rocket extends Sprite {
	private boolean tweening;
	private int targetX, targetY, tweenTime;

	public Rocket(Image image, int frameWidth, int frameHeight) {
		super(image, frameWidth, frameHeight);
	}

	/**
	 * time divides the remaining distance on every update.
	 */
	public void TweenTo(int x, int y, int time) {
		tweening = true;
		targetX = x;
		targetY = y;
		// time must not be 0, or update throws ArithmeticException.
		tweenTime = time;
	}

	/**
	 * delta is not used, so the speed follows how often update is called.
	 */
	public void update(long delta) {
		if (tweening) {
			// Integer division truncates toward zero: 100 pixels with time 4 moves 25, then 18, 14
			// and so on, and the steps end once less than 4 pixels remain.
			int stepX = (targetX - getX()) / tweenTime;
			int stepY = (targetY - getY()) / tweenTime;
			// once the step rounds to 0 the rocket is put on the target
			if (stepX == 0 && stepY == 0) {
				setPosition(targetX, targetY);
				tweening = false;
			} else {
				move(stepX, stepY);
			}
		}
	}
}
