package com.tqm.tqp;

// Stand-in for the com.tqm.tqp platform (ads, contest, leaderboard, payments): a priced good.
public class VirtualGoodDetails {
	private String currency;
	private String tariff;

	VirtualGoodDetails(String currency, String tariff) {
		this.currency = currency;
		this.tariff = tariff;
	}

	// currency code, e.g. "EUR"
	public String getCurrency() {
		return currency;
	}

	public String getTariff() {
		return tariff;
	}
}
