package unnamed;

/**
 * The enemy script of a level. Stage spawns row i of spawnTable, {start frame, enemy type}, once
 * its level frame count reaches the start frame.
 */
public class Data {
	/** Frames between two enemies of one wave. */
	private static final int WAVE_GAP = 15;

	/**
	 * Static, so each load replaces the table of the previous level.
	 */
	public static int[][] spawnTable;

	/**
	 * Reads /lv/spawn{levelCode}.txt, one wave a line: start frame, enemy type and count. A wave
	 * spawns count enemies of that type WAVE_GAP frames apart. The file lists the waves so that
	 * the rows come out sorted by start frame, which Stage relies on.
	 */
	public void load(String levelCode) {
		Helper helper = Helper.getInstance();
		int[] waves = helper.numbers(helper.readText("/lv/spawn" + levelCode + ".txt"));
		int rows = 0;
		// The first pass sizes the table as the sum of every wave's count.
		for (int i = 2; i < waves.length; i += 3) {
			rows += waves[i];
		}
		spawnTable = new int[rows][];
		rows = 0;
		for (int i = 0; i < waves.length; i += 3) {
			for (int j = 0; j < waves[i + 2]; j++) {
				spawnTable[rows++] = new int[] { waves[i] + j * WAVE_GAP, waves[i + 1] };
			}
		}
	}
}
