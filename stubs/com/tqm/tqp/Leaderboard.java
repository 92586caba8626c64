package com.tqm.tqp;

import java.util.Vector;

// Stand-in for the com.tqm.tqp platform (ads, contest, leaderboard, payments): one board of the
// scores kept in memory, highest first.
public class Leaderboard {
	private int[] ranks;
	private String[] nicknames;
	private int[] scores;

	// nicks and points (Integer) are parallel and already sorted, highest first
	Leaderboard(Vector nicks, Vector points) {
		int n = nicks.size();
		ranks = new int[n];
		nicknames = new String[n];
		scores = new int[n];
		for (int i = 0; i < n; i++) {
			ranks[i] = i + 1;
			nicknames[i] = (String) nicks.elementAt(i);
			scores[i] = ((Integer) points.elementAt(i)).intValue();
		}
	}

	public int[] getRanks() {
		return ranks;
	}

	public String[] getNicknames() {
		return nicknames;
	}

	public int[] getScores() {
		return scores;
	}
}
