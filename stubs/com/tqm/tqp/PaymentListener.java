package com.tqm.tqp;

// Stand-in for the com.tqm.tqp platform (ads, contest, leaderboard, payments): the payment callback.
public interface PaymentListener {
	// status 1 means paid, anything else not paid
	public void notifyPaymentStatus(int status);
}
