package unnamed;

/**
 * Plane and guardian stats and upgrade prices. selectPlane and
 * selectGuardian choose the row that the other getters then answer for.
 */
public class UpgradeData {
	/**
	 * Attack, defense and speed of planes 1 to 7 at ship level 1. Each level adds 1 to all three,
	 * so at level 5 they stay within the 12 that fills a shop bar, and defense stays below the
	 * 11.67 at which an enemy hit would heal.
	 */
	private static final int[] STATS = { 5, 5, 5, 4, 5, 7, 6, 4, 6, 7, 6, 4, 6, 6, 6, 7, 7, 5, 8, 7, 7 };
	private int plane;
	private int level;
	private int guardLevel;

	public UpgradeData(int jetPlayer, int level) {
		// jetPlayer counts from 0 and planes from 1.
		selectPlane(jetPlayer + 1, level);
	}

	/**
	 * plane counts from 1, level is the ship level.
	 */
	public void selectPlane(int plane, int level) {
		this.plane = plane;
		this.level = level;
	}

	public float getAttack() {
		// Plane 1 uses entries 0 to 2; plane must be 1 to 7 or the index falls outside STATS.
		return STATS[plane * 3 - 3] + level - 1;
	}

	public float getDefense() {
		return STATS[plane * 3 - 2] + level - 1;
	}

	public float getSpeed() {
		return STATS[plane * 3 - 1] + level - 1;
	}

	/**
	 * Coins to buy the chosen level of the chosen plane.
	 */
	public int getPoint() {
		// Level 1 costs nothing; plane 3 at level 4 costs 3 * 800 = 2400.
		return (level - 1) * (500 + plane * 100);
	}

	public void selectGuardian(int level) {
		guardLevel = level;
	}

	/**
	 * 5 at guardian level 1 up to 8 at level 4, the four segments of the shop bar.
	 */
	public float getAttackG() {
		return 4 + guardLevel;
	}

	/**
	 * Coins to buy the chosen guardian level.
	 */
	public int getPointG() {
		// Level 1 is free; level 4 costs 3 * 1000 = 3000.
		return (guardLevel - 1) * 1000;
	}
}
