package com.tqm.tqp;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Stand-in for the com.tqm.tqp platform (ads, contest, leaderboard, payments). It has no server:
// each dialog is a plain screen, drawn through paint(), that a key or a tap closes; closing hands
// focus back to the EventListener. Payments answer unpaid; a paid score submission (tests only)
// is kept in memory for getLeaderboards().
public class TequilaPlanetApplication {
	private static final int AD = 1, CONTEST = 2, SCORE = 3, PURCHASE = 4;
	private static final String[] TITLES = { "Advertisement", "Contest", "Score submission", "Purchase" };
	private static final String CURRENCY = "EUR";
	private static final String[] TARIFFS = { "0.99", "0.99", "0.99", "0.99", "1.99", "0.99", "2.99" };

	private static TequilaPlanetApplication instance;

	private int language;
	private int width;
	private int height;
	private Vector paymentListeners = new Vector();
	private EventListener eventListener;
	private String nick;
	private boolean paid;
	private VirtualGoodDetails[] goods;
	private Vector nicks = new Vector();
	private Vector scores = new Vector();
	private Leaderboard[] leaderboards;

	// the open screen (0 = none), what it shows, and whether a press was seen while it was open
	private int screen;
	private int score;
	private VirtualGoodDetails good;
	private boolean armed;

	private TequilaPlanetApplication(int language) {
		this.language = language;
		goods = new VirtualGoodDetails[TARIFFS.length];
		for (int i = 0; i < goods.length; i++) {
			goods[i] = new VirtualGoodDetails(CURRENCY, TARIFFS[i]);
		}
	}

	// one instance for the whole run; later calls return it with its listeners and settings
	public static synchronized TequilaPlanetApplication getInstance(MIDlet midlet, int language) {
		if (instance == null) {
			instance = new TequilaPlanetApplication(language);
		}
		return instance;
	}

	// whether the platform's registration is pending; the stand-in has no registration
	public static boolean checkReg() {
		return false;
	}

	public void setScreenSize(int w, int h) {
		width = w;
		height = h;
	}

	public void changeLanguage(int language) {
		this.language = language;
	}

	public void addPaymentListener(PaymentListener l) {
		paymentListeners.addElement(l);
	}

	public void setEventListener(EventListener l) {
		eventListener = l;
	}

	public String getTQPNick() {
		return nick;
	}

	// stores the nick entered in the nick form
	public void setTQPNick(String nick) {
		this.nick = nick;
	}

	// For tests only: the game never calls this, so payments answer unpaid.
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public String getCurrency() {
		return CURRENCY;
	}

	public VirtualGoodDetails[] getVirtualGoodDetails() {
		return goods;
	}

	// the kept scores, or null while there are none
	public Leaderboard[] getLeaderboards() {
		return leaderboards;
	}

	// The show calls only open the screen: the canvas sets its screen state after some of them
	// return, so focus is handed back later, when the screen is closed.
	public void showAdvertisementDialog() {
		open(AD);
	}

	public void showContestAnnouncementDialog() {
		open(CONTEST);
	}

	public void showScorePaymentDialog(int score, int x) {
		this.score = score;
		open(SCORE);
	}

	public void showVirtualGoodPaymentDialog(VirtualGoodDetails good) {
		this.good = good;
		open(PURCHASE);
	}

	private void open(int kind) {
		armed = false;
		screen = kind;
	}

	public void paint(Graphics g) {
		int s = screen;
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		if (s == 0)
			return;
		Font f = Font.getDefaultFont();
		int y = height / 3;
		int h = f.getHeight() + 4;
		String detail = "Not available";
		if (s == SCORE)
			detail = "Score: " + score;
		else if (s == PURCHASE)
			detail = good.getCurrency() + " " + good.getTariff();
		g.setFont(f);
		g.setColor(0xFFFFFF);
		g.drawString(TITLES[s - 1], width / 2, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(detail, width / 2, y + h, Graphics.TOP | Graphics.HCENTER);
		if (s >= SCORE)
			g.drawString("Payment unavailable", width / 2, y + 2 * h, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Press a key or tap to close", width / 2, y + 4 * h, Graphics.TOP | Graphics.HCENTER);
	}

	// Keys come as the canvas maps them: 64..70 for arrows, fire and soft keys, -1 for others.
	// A press arms the screen and its release closes it, so the release of the key that opened
	// the screen does not close it.
	public void keyActionPressed(int code) {
		if (screen != 0 && code >= 64)
			armed = true;
	}

	public void keyActionReleased(int code) {
		if (armed && code >= 64)
			close();
	}

	public void pointerPressed(int x, int y) {
		if (screen != 0)
			armed = true;
	}

	public void pointerReleased(int x, int y) {
		if (armed)
			close();
	}

	public void pointerDragged(int x, int y) {
	}

	private void close() {
		int s = screen;
		screen = 0;
		armed = false;
		if (s >= SCORE) {
			if (paid && s == SCORE)
				keepScore();
			for (int i = 0; i < paymentListeners.size(); i++) {
				((PaymentListener) paymentListeners.elementAt(i)).notifyPaymentStatus(paid ? 1 : 0);
			}
		}
		if (eventListener != null)
			eventListener.gainFocus();
	}

	private void keepScore() {
		int i = 0;
		while (i < scores.size() && ((Integer) scores.elementAt(i)).intValue() >= score)
			i++;
		scores.insertElementAt(new Integer(score), i);
		nicks.insertElementAt(nick, i);
		leaderboards = new Leaderboard[] { new Leaderboard(nicks, scores) };
	}
}
