package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.Leaderboard;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;
import com.tqm.tqp.VirtualGoodDetails;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

	private Graphics bufferGraphics;

	Stage stage;
	/* the canvas' width and height */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	//to save the bg position
	public float scroll = 0.0F;
	/**
	 * The second background layer starts 320 pixels above the first. hideNotify restores the same
	 * pair.
	 */
	public float scroll2 = -320.0F;
	private BitmapFont bitmapFont;
	private FontFacade fontFacade;
	private UtilFont utilFont;
	//to save the model position of our game
	public static int STATE_SCREEN = 0;
	private int pendingAction;
	private int levelIndex;
	private int coinIndex;
	private int lifeCount;
	private int menuOffsetX;
	private ShooterMidlet midlet;
	private int purchaseType;
	private int frameCount;
	private int purchaseSlot;
	private int imageIndex;
	private int animTick;
	private int idleLimit;
	private boolean animating;
	private int returnState;
	private int dialogChoice;
	protected TequilaPlanetApplication app;
	private VirtualGoodDetails[] virtualGoods;
	private int[] languageCodes;
	private int continuesLeft;
	private String[] dialogKeys;
	private String[] prices;
	private String[] guardianNames;
	private int dailyRewardCoins;

	public void hideNotify() {
		// State 6 also opens the pause screen and rewinds both background layers.
		if (STATE_SCREEN != 6) {
			stage.stopMusicMenu();
		} else {
			stage.stopMusicMenu();
			stage.sm.showPause();
			
			scroll = 0;
			scroll2 = -320;
		}
	}

	/* resume the menu music unless a game is being played */
	public void showNotify() {
		// Music also waits until the menu has slid to its rest position, SCREEN_WIDTH / 2 - 90.
		if (STATE_SCREEN != 19 && menuOffsetX == SCREEN_WIDTH / 2 - 90) {
			try {
				stage.playMusicMenu();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean checkCountryCode() {
		boolean ret = false;
		if (app == null) {
			// On first use the application is created with the code of the current language. The
			// result is true when its currency matches any entry of ResourceManager.country.
			app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
			for (int i = 0; i < ResourceManager.country.length; i++) {
				if (app.getCurrency().equals(ResourceManager.country[i])) {
					ret = true;
					return ret;
				}
			}
		} else {
			for (int i = 0; i < ResourceManager.country.length; i++) {
				if (app.getCurrency().equals(ResourceManager.country[i])) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public void sendScoreAfterSetNickName() {

		if (app.getTQPNick() != null) {

			// The dialog is always sized 240x320, whatever the canvas size. Without a nickname
			// nothing happens.
			app.setScreenSize(240, 320);
			if (stage.mode == 0) {
				app.showScorePaymentDialog(stage.getTotalScore(), 0);
			} else
				app.showScorePaymentDialog(Player.SCORE, 0);
			STATE_SCREEN = 29;

			purchaseType = 2;
		}
	}

	//render the top score information
	public void showTopScore(Leaderboard[] lb, Graphics g, int page) {
		// The passed array is replaced whenever the application exists.
		if(app != null)
			lb = app.getLeaderboards();
		if(page >= 0) { // target highest
			// Ten ranks per page: page 1 shows entries 10 to 19.
			int startOfRank = page * 10;
			int n = startOfRank + 10;
			if (lb == null) {
				g.setColor(0xffffff);
				utilFont.write(g, Translator.get(48), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2
						+ stage.source.menuBackground.getWidth()/2 - bitmapFont.stringWidth(Translator.get(48)) / 2, SCREEN_HEIGHT / 2, 150, bitmapFont, Graphics.TOP | Graphics.LEFT);
				fontFacade.drawString(g, Translator.get(13), 10, SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
				return;
			}
			for (int i = 0; i < lb.length; i++) {
				for (int j = startOfRank; j < n; j++) {
					// Only the ranks array length is checked, so nicknames and scores must be at
					// least as long.
					if (j < lb[i].getRanks().length) {
						fontFacade.drawString(g, lb[i].getRanks()[j] + ". " + lb[i].getNicknames()[j],
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 15, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 100 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
						fontFacade.drawString(g, "" + lb[i].getScores()[j],
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 100 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
					} else if (j < 25)
						fontFacade.drawString(g, (j + 1) + ". " + "------" + " ",
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 15, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 10 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.setColor(0xffffff);
			if(page == 0) {
				fontFacade.drawString(g, Translator.get(13), 5, SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
			} else {
				fontFacade.drawString(g, Translator.get(14), 5, SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
			}
			fontFacade.drawString(g, Translator.get(15), SCREEN_WIDTH - fontFacade.stringWidth(Translator.get(15)), SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
		} else { // target overall
			if (lb == null) {
				g.setColor(0xffffff);
				utilFont.write(g, Translator.get(48), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2
						+ stage.source.menuBackground.getWidth()/2 - bitmapFont.stringWidth(Translator.get(48)) / 2, SCREEN_HEIGHT / 2, 150, bitmapFont, Graphics.TOP | Graphics.LEFT);
				fontFacade.drawString(g, Translator.get(13), 10, SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
				return;
			}
			continuesLeft = 0;
		}
	}

	public void buyItem(int index) {
		// The sign of the index is dropped, and the magnitude is stored in purchaseSlot so
		// notifyPaymentStatus sees the same slot.
		int actualIndex = Math.abs(index);
		if (app == null)
			app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
		virtualGoods = app.getVirtualGoodDetails();
		purchaseSlot = actualIndex;
		try {
			// purchaseType must already be 1, 3 or 4 before this call. Any other value shows no
			// dialog and leaves STATE_SCREEN unchanged.
			if (purchaseType == 3) {
				switch (actualIndex) {
					case 0:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[2]);
						// frameCount is the plane index unlocked on success. Slots 0 to 3 map to
						// planes 3 to 6.
						frameCount = 3;
						STATE_SCREEN = 28;
						break;
					case 1:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[1]);
						frameCount = 4;
						STATE_SCREEN = 28;
						break;
					case 2:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[0]);
						frameCount = 5;
						STATE_SCREEN = 28;
						break;
					case 3:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[6]);
						frameCount = 6;
						STATE_SCREEN = 28;
						break;
					default:
						break;
				}
			} else if (purchaseType == 1) {
				switch (actualIndex) {
					case 0:
						if (virtualGoods.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoods[5]);
							STATE_SCREEN = 28;
						}
						break;
					case 1:
						if (virtualGoods.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoods[4]);
							STATE_SCREEN = 28;
						}
						break;
					case 2:
						if (virtualGoods.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoods[6]);
							frameCount = 6;
							STATE_SCREEN = 28;
						}
						break;
					default:
						break;
				}
			}else if (purchaseType == 4) {
				app.showVirtualGoodPaymentDialog(virtualGoods[0]);
				STATE_SCREEN = 28;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// If the store returned fewer goods than the fixed indexes expect, the type 3 slots
			// fall back to the last good. frameCount is still set per slot, so the plane that
			// unlocks on success stays the same. For other purchase types a short list shows no
			// dialog.
			if (purchaseType == 3) {
				switch (actualIndex) {
					case 0:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[virtualGoods.length - 1]);
						frameCount = 3;
						STATE_SCREEN = 28;
						break;
					case 1:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[virtualGoods.length - 1]);
						frameCount = 4;
						STATE_SCREEN = 28;
						break;
					case 2:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[virtualGoods.length - 1]);
						frameCount = 5;
						STATE_SCREEN = 28;
						break;
					case 3:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoods[virtualGoods.length - 1]);
						frameCount = 6;
						STATE_SCREEN = 28;
						break;
					default:
						break;
				}
			}
		}
	}

	//called by tqp
	public void notifyPaymentStatus(int status) {
		// Only status 1 grants anything. The other statuses leave coins, planes and lives
		// untouched.
		if (status == 1) {
			if (purchaseType == 1) {
				switch (purchaseSlot) {
					case 0:
						Player.COIN += 5000;
						break;
					case 1:
						Player.COIN += 15000;
						break;
					case 2:
						// The first purchase of this slot unlocks plane 6 (frameCount was set to 6
						// in buyItem) plus 30000 coins. A repeat purchase gives 50000 coins
						// instead.
						if (!ResourceManager.isUnlockPlane[frameCount]) {
							ResourceManager.isUnlockPlane[frameCount] = true;
							Player.COIN += 30000;
						} else
							Player.COIN += 50000;
						break;
					default:
						// An unknown slot returns here, before the save.
						return;
				}
				stage.saveGame(stage.saveSlot);
			} else if (purchaseType == 3) {
				ResourceManager.isUnlockPlane[frameCount] = true;
				// Plane 6 also comes with 30000 coins.
				if (frameCount == 6)
					Player.COIN += 30000;
				stage.saveGame(stage.saveSlot);
			} else if (purchaseType == 4) {
				// A continue refills lives and bombs and revives the player. It is not saved here.
				if (ResourceManager.gameCompleted == 0) {
					Player.LIFE = 3;
					Player.BOMB = 1;
				} else {
					Player.LIFE = 5;
					Player.BOMB = 5;
				}
				stage.playerDead = false;
			}
		}
	}

	public void requestQuit() {

	}

	public void gainFocus() {
		switch (STATE_SCREEN) {
			case 12:
				stage.sm.showHighscore();
				break;
			case 26:
				Source.getInstance().initDailyReward();
				if (dailyRewardCoins > 0) {
					STATE_SCREEN = 30;
				} else
					stage.sm.showLogo();

				break;
			case 27:
				stage.sm.showHighscore();
				break;
			case 28:
				// Coming back to the coin shop resets it to its first page. The pack image is
				// reloaded only if one was already loaded.
				if (returnState == 24) {
					animating = false;
					lifeCount = 0;
					coinIndex = 0;
					if (Source.getInstance().coinPack != null) {
						Source.getInstance().coinPack = null;
						Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
					}
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(
								Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
				}
				// States 28 and 29 are the payment dialogs, and regaining focus returns to the
				// saved state.
				STATE_SCREEN = returnState;
				break;
			case 29:
				if (returnState == 6) {
					stage.menuIndex = stage.savedMenuIndex;
				}
				STATE_SCREEN = returnState;
				break;
			default:
				break;
		}
	}

	public void loseFocus() {

	}

	public boolean isAcceptingImages() {
		return false;
	}

	public boolean isAcceptingDailyReward() {
		return true;
	}

	public void dailyReward(int number) {
		if (number >= 7) {
			// Folds day counts of 7 and above back into a small range: 7 gives 0, 14 gives 1, 21
			// gives 2. Below 7 the count is used as is, so day 3 pays (3 + 1) * 50 = 200 coins.
			number = (number / 7) - 1;
		}
		// The reward is stored as well as paid, because gainFocus checks it to choose between the
		// reward screen (30) and the logo.
		dailyRewardCoins = (number + 1) * 50;
		Player.COIN += dailyRewardCoins;
		stage.saveGame(stage.saveSlot);
	}

	// maps the soft and arrow key codes -7..-1 to the codes 70..64, anything else to -1
	private static int mapSoftKey(int keyCode) {
		int mapped = -1;
		switch (keyCode) {
			case -7:
				mapped = 70;
				break;
			case -6:
				mapped = 69;
				break;
			case -5:
				mapped = 68;
				break;
			case -4:
				mapped = 67;
				break;
			case -3:
				mapped = 66;
				break;
			case -2:
				mapped = 65;
				break;
			case -1:
				mapped = 64;
				break;
			default:
				break;
		}
		return mapped;
	}

}
