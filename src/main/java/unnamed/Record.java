package unnamed;

import net.sourceforge.floggy.persistence.Persistable;

/**
 * The save game kept by Floggy. Stage.saveGame copies the progress into it and Stage.loadGame
 * copies it back.
 */
public class Record implements Persistable {
	public int[] score;
	public int coin;
	public int[] shiplv;
	public boolean[] isunlock;
	public int[] levelUnlock;
	public int guardianLevel;
	/**
	 * Nonzero once the game is completed; starting lives and bombs then become 5 and 5.
	 */
	public int gameCompleted;
}
