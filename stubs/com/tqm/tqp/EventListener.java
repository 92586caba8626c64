package com.tqm.tqp;

// Stand-in for the com.tqm.tqp platform (ads, contest, leaderboard, payments): the focus callback.
// The platform's server also grants daily rewards through the listener's dailyReward(int); the
// stand-in has no server and grants none, so it never calls it.
public interface EventListener {
	// called when a platform screen closes and hands the display back
	public void gainFocus();
}
