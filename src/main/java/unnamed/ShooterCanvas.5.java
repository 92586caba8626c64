package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Canvas that routes every key press by the current screen id in STATE_SCREEN. Each screen reads
 * or changes its own cursor fields and the shared Player, ResourceManager and Source state.
 * Several screens swap which key codes move the cursor depending on whether ORIENTATION is "0" or
 * not.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {
	private Graphics bufferGraphics;

	Stage stage;

	public static int SCREEN_WIDTH;

	public static int SCREEN_HEIGHT;

	public String ORIENTATION = "0";

	/**
	 * Screen id that keyPressed switches on. Ids with no case here ignore keys.
	 */
	public static int STATE_SCREEN = 0;

	private String[] prices;

	private int levelIndex;

	private int idleLimit;

	/**
	 * Carousel scroll offset for the main menu (-5..0) and the plane select (-6..0). Screens that
	 * leave to the menus reset it to -2.
	 */
	private int pendingAction;

	TransitionLayer transition;

	private int dialogChoice;

	/**
	 * Two values matter here. SCREEN_WIDTH / 2 - 10 is set when menu music is stopped and
	 * SCREEN_WIDTH / 2 - 90 when it is started. Other screens compare against these values to
	 * decide whether to restart music.
	 */
	private int menuOffsetX;

	private int imageIndex;

	private int coinIndex;

	private int planeIndex;

	private boolean shopLocked;

	private boolean buyDisabled;

	private boolean cardsLocked;

	private boolean confirmPending;

	private int itemIndex;

	/**
	 * Used as a button carousel offset, not a count. It runs 0..-6 on the plane shop and 0..-2 on
	 * the coin shop, and is reset to 0 when jumping to the coin shop.
	 */
	private int lifeCount;

	private int bombCount;

	public static boolean flag_equipGuardian;

	// true while the shop item at that index can still be bought
	public static boolean[] flag_soldout = { true, true, true, true, true, true };

	protected int bombPurchaseCount;

	protected int lifePurchaseCount;

	private ShooterMidlet midlet;

	private int returnState;

	/**
	 * Kept in 0..2 by screen 18.
	 */
	private int continuesLeft;

	protected TequilaPlanetApplication app;

	private int[] languageCodes;

	private int purchaseType;

	private int storyIndex;

	private int rewardIndex;

	/**
	 * Dispatches one key press. Nothing here redraws; it only changes state that the screens read
	 * when they paint.
	 */
	public void keyPressed(int keyCode) {
		switch (STATE_SCREEN) {
		case 1:
			stage.sm.lg.keyReleased(keyCode);
			break;
		case 3:
			switch (keyCode) {
			case -5:
				// pendingAction -5 is the exit entry. Every other value starts the same
				// transition, which reads pendingAction to pick where to go.
				switch (pendingAction) {
				case -5:
					midlet.exitApp();
					break;
				case -4:
					transition.reset();
					transition.showTransition();
					break;
				case -3:
					transition.reset();
					transition.showTransition();
					break;
				case -2:
					transition.reset();
					transition.showTransition();
					break;
				case -1:
					transition.reset();
					transition.showTransition();
					break;
				case 0:
					transition.reset();
					transition.showTransition();
					break;
				}
				break;
			case -4:
				if (!ORIENTATION.equals("0"))
					break;
				// The floor of -5 matches the exit entry, so the carousel cannot scroll past it.
				if (pendingAction > -5)
					pendingAction--;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					// Button x = half a button width + 10 + (i + pendingAction) * (width + 27).
					// For example, width 40, i 0 and pendingAction -2 give 20 + 10 - 134 = -104.
					// The opposite direction uses +30 instead of +10.
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10 + (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -3:
				if (!ORIENTATION.equals("0"))
					break;
				if (pendingAction < 0)
					pendingAction++;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30 + (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -2:
				if (ORIENTATION.equals("0"))
					break;
				if (pendingAction > -5)
					pendingAction--;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10 + (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -1:
				if (ORIENTATION.equals("0"))
					break;
				if (pendingAction < 0)
					pendingAction++;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30 + (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (keyCode) {
			case -6:
				pendingAction = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			case -4:
				// This value marks music as off for later checks on screens 6, 13 and 19.
				menuOffsetX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				break;
			case -3:
				menuOffsetX = SCREEN_WIDTH / 2 - 90;
				try {
					stage.playMusicMenu();
				} catch (MediaException err) {
					err.printStackTrace();
				}
				break;
			case -2:
				if (ORIENTATION.equals("0"))
					break;
				menuOffsetX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				break;
			case -1:
				if (ORIENTATION.equals("0"))
					break;
				menuOffsetX = SCREEN_WIDTH / 2 - 90;
				try {
					stage.playMusicMenu();
				} catch (MediaException err) {
					err.printStackTrace();
				}
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (keyCode) {
			case -6:
				pendingAction = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			default:
				break;
			}
			break;
		case 6:
			// Several key codes fire a bomb during play. The switch below still sees the same key,
			// so -5 also handles the death dialog.
			if (keyCode == -5 || keyCode == 53 || keyCode == 103 || keyCode == -8) {
				// Before the start delay passes 80, or while a dialog is open, these keys advance
				// the dialogue instead of firing.
				if (!stage.dialogActive && stage.startDelay > 80) {
					// Needs a bomb in stock and no bomb already active, and is blocked once the
					// level is over or the player is dead. The count drops before bomb() runs.
					if (!stage.player.isBomb && Player.BOMB > 0 && !stage.levelComplete && !stage.playerDead) {
						stage.progress = 0;
						Player.BOMB--;
						stage.player.bomb();
					}
				} else {
					stage.dialogue.nextMessage(2);
				}
			}
			switch (keyCode) {
			case -7:
				if (stage.dialogActive || stage.dialogActive) {
					break;
				}
				// extra is parked in spare while paused and restored from spare on screen 19.
				stage.spare = stage.extra;
				stage.extra = 0;
				stage.stopMusicMenu();
				stage.sm.showPause();
				break;
			case -5:
				if (!stage.playerDead)
					break;
				// Choice 0 on the death dialog starts a purchase of type 4 and comes back to this
				// screen. Any other choice returns to the main menu.
				if (dialogChoice == 0) {
					returnState = STATE_SCREEN;
					purchaseType = 4;
					stage.spare = stage.extra;
					stage.extra = 0;
					buyItem(0);
					break;
				}
				// Menu music is restarted only if it was not switched off on screen 4.
				if (menuOffsetX != SCREEN_WIDTH / 2 - 10) {
					stage.ResetMusic();
					try {
						Source.getInstance().initializeMusicMenu("/sound/menu.mid");
						stage.playMusicMenu();
					} catch (IOException err) {
						err.printStackTrace();
					} catch (MediaException err) {
						err.printStackTrace();
					}
				}
				stage.sm.loadingIngameToMenu(new ThreadRunnable() {
					public void execute() {
						stage.sm.showMainMenu();
					}
				});
				break;
			case -4:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.playerDead)
					break;
				if (dialogChoice > 0)
					dialogChoice--;
				break;
			case -3:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.playerDead)
					break;
				if (dialogChoice <= 0)
					dialogChoice++;
				break;
			case -2:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.playerDead)
					break;
				if (dialogChoice <= 0)
					dialogChoice++;
				break;
			case -1:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.playerDead)
					break;
				if (dialogChoice > 0)
					dialogChoice--;
				break;
			default:
				break;
			}
			break;
		case 8:
			switch (keyCode) {
			case -6:
				pendingAction = -2;
				imageIndex = 0;
				returnState = 3;
				stage.sm.showSurvival();
				break;
			case -5:
				// A locked plane opens a type 3 purchase instead of starting. Its index is
				// jetPlayer - 3.
				if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
					// Outside mode 0, the transition returns to screen 17 instead of the default.
					if (stage.mode != 0) {
						returnState = 17;
					}
					transition.reset();
					transition.showTransition();
				} else {
					returnState = STATE_SCREEN;
					purchaseType = 3;
					buyItem(ResourceManager.jetPlayer - 3);
				}
				break;
			case -4:
				if (ORIENTATION.equals("0")) {
					// jetPlayer, pendingAction and imageIndex step together. Each has its own
					// clamp: planeImages.length - 1, -6 and 6.
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (pendingAction > -6) {
						pendingAction--;
					}
					if (imageIndex < 6)
						imageIndex++;
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
								+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (Source.getInstance().planeIllust != null) {
						// The old illustration is dropped before loading so it can be collected
						// during the load. Nothing is loaded when no illustration is currently
						// held.
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[imageIndex]);
					}
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0)
						ResourceManager.jetPlayer--;

					if (pendingAction < 0)
						pendingAction++;

					if (imageIndex > 0)
						imageIndex--;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
								+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}

					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[imageIndex]);
					}
				}
				break;
			case -2:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (pendingAction > -6) {
						pendingAction--;
					}
					if (imageIndex < 6)
						imageIndex++;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
								+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[imageIndex]);
					}
				}
				break;
			case -1:
				if (!ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0)
						ResourceManager.jetPlayer--;

					if (pendingAction < 0)
						pendingAction++;

					if (imageIndex > 0)
						imageIndex--;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
								+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[imageIndex]);
					}
				}
				break;
			default:
				break;
			}
			break;
		case 9:
			switch (keyCode) {
			case -6:
				pendingAction = -2;
				imageIndex = 0;
				ResourceManager.jetPlayer = 0;
				stage.sm.showMainMenu();
				break;
			case -5:
				// Only levels marked 1 in levelUnlock can be started.
				if (ResourceManager.levelUnlock[levelIndex] == 1) {
					transition.reset();
					transition.showTransition();
				}
				break;
			case -4:
				if (ORIENTATION.equals("90") && levelIndex > 0)
					levelIndex--;
				break;
			case -3:
				if (ORIENTATION.equals("90") && levelIndex < stage.levelCodes.length - 1)
					levelIndex++;
				break;
			case -2:
				if (ORIENTATION.equals("0") && levelIndex < stage.levelCodes.length - 1)
					levelIndex++;
				break;
			case -1:
				if (ORIENTATION.equals("0") && levelIndex > 0)
					levelIndex--;
				break;
			default:
				break;
			}
			break;
		case 13:
			// With orientation "0", this first switch handles every key and then leaves. The
			// second switch applies the other orientation's key mapping.
			if (ORIENTATION.equals("0")) {
				switch (keyCode) {
				case -6:
					if (stage.gameFinished) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						stage.sm.loadingIngameToMenu(new ThreadRunnable() {
							public void execute() {
								stage.sm.showMainMenu();
							}
						});
						break;
					}
					if (menuOffsetX == SCREEN_WIDTH / 2 - 90) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/g.mid");
							stage.playMusicMenu();
						} catch (IOException err) {
							err.printStackTrace();
						} catch (MediaException err) {
							err.printStackTrace();
						}
					}
					stage.sm.loadingIngame(new ThreadRunnable() {
						public void execute() {
							stage.sm.showIngame();
						}
					});
					break;
				case -5:
					transition.reset();
					transition.showTransition();
					break;
				case -4:
					// bombCount is a 0..3 cursor on a two-column grid. Steps of 1 move within a
					// row and steps of 2 move between rows. The guards keep it in range; for
					// example, from 1, +2 gives 3, but from 2, +2 is refused.
					if (bombCount != 3)
						bombCount++;
					break;
				case -3:
					if (bombCount != 0)
						bombCount--;
					break;
				case -2:
					if (bombCount <= 1)
						bombCount += 2;
					break;
				case -1:
					if (bombCount >= 2)
						bombCount -= 2;
					break;
				default:
					break;
				}
				break;
			}
			// Reached only when ORIENTATION is not "0". The same grid moves are bound to different
			// key codes here.
			switch (keyCode) {
			case -6:
				if (stage.gameFinished) {
					menuOffsetX = SCREEN_WIDTH / 2 - 10;
					stage.ResetMusic();
					stage.nullObject();
					Source.getInstance().nullBackMenu();
					stage.sm.loadingIngameToMenu(new ThreadRunnable() {
						public void execute() {
							stage.sm.showMainMenu();
						}
					});
					break;
				}
				if (menuOffsetX == SCREEN_WIDTH / 2 - 90) {
					stage.ResetMusic();
					try {
						Source.getInstance().initializeMusicMenu("/sound/g.mid");
						stage.playMusicMenu();
					} catch (IOException err) {
						err.printStackTrace();
					} catch (MediaException err) {
						err.printStackTrace();
					}
				}
				stage.sm.loadingIngame(new ThreadRunnable() {
					public void execute() {
						stage.sm.showIngame();
					}
				});
				break;
			case -5:
				transition.reset();
				transition.showTransition();
				break;
			case -4:
				if (bombCount >= 2)
					bombCount -= 2;
				break;
			case -3:
				if (bombCount <= 1)
					bombCount += 2;
				break;
			case -2:
				if (bombCount != 3)
					bombCount++;
				break;
			case -1:
				if (bombCount != 0)
					bombCount--;
				break;
			default:
				break;
			}
			break;
		case 14:
			switch (keyCode) {
			case -7:
				if (!stage.dialogActive) {
					stage.sm.showPause();
				} else {
					stage.dialogue.nextMessage(2);
				}
				break;
			case -6:
				break;
			case -5:
				if (!stage.player.isBomb) {
					stage.progress = 0;
					stage.player.bomb();
				}
				break;
			case 48:
				stage.player.equipGuardian();
				break;
			default:
				break;
			}
			break;
		case 15:
			switch (keyCode) {
			case -6:
				if (stage.mode == 0) {
					// With no score to submit, the flow skips straight to the second question
					// (startLevel 2). Otherwise choice 0 opens the submit question (startLevel 1),
					// shown while bossDead is true.
					if (stage.getTotalScore() > 0) {
						if (!stage.bossDead) {
							if (dialogChoice == 0) {
								stage.bossDead = true;
								stage.startLevel = 1;
							}
						}
					} else {
						stage.startLevel = 2;
						stage.paused = true;
						dialogChoice = 0;
					}
				} else {
					// Outside mode 0, the score checked is Player.SCORE rather than the stage
					// total.
					if (Player.SCORE > 0) {
						if (!stage.bossDead) {
							if (dialogChoice == 0) {
								stage.bossDead = true;
								stage.startLevel = 1;
							}
						}
					} else {
						stage.startLevel = 2;
						stage.paused = true;
						dialogChoice = 0;
					}
				}
				break;
			case -5:
				if (!stage.bossDead && !stage.paused)
					break;
				// startLevel 1 is the submit question, shown while bossDead is true. startLevel 2
				// is the follow-up, shown while paused is true. Either choice on the first
				// question moves to the second.
				switch (stage.startLevel) {
				case 1:
					if (dialogChoice == 0 && stage.bossDead) {
						returnState = STATE_SCREEN;
						stage.bossDead = false;
						// The TQP app is created lazily, with the language code at the current
						// language index. Without a nickname, the player is asked for one before
						// the score is sent.
						if (app == null) {
							app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
							if (app.getTQPNick() == null) {
								midlet.setNickName();
							} else {
								sendScoreAfterSetNickName();
							}
						} else if (app.getTQPNick() == null) {
							midlet.setNickName();
						} else {
							sendScoreAfterSetNickName();
						}
						stage.paused = true;
						stage.startLevel = 2;
					} else if (dialogChoice == 1 && stage.bossDead) {
						stage.paused = true;
						dialogChoice = 0;
						stage.startLevel = 2;
					}
					break;
				case 2:
					// Choice 0 continues through the transition with SCORE cleared. Choice 1
					// resets the run and returns to the main menu.
					if (dialogChoice == 0 && stage.paused) {
						returnState = STATE_SCREEN;
						transition.reset();
						transition.showTransition();
						dialogChoice = 0;
						Player.SCORE = 0;
					} else if (dialogChoice == 1 && stage.paused) {
						app = null;
						stage.dialogActive = false;
						stage.dialogue.active = false;
						stage.dialogReady = true;
						stage.levelComplete = false;
						pendingAction = -2;
						imageIndex = 0;
						stage.extra = 0;
						ResourceManager.jetPlayer = 0;
						// Starting stock is 3 lives and 1 bomb until the game has been completed
						// once, and 5 and 5 after that.
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						stage.rectX = 0;
						dialogChoice = 0;
						stage.startLevel = 1;
						stage.sm.showMainMenu();
					}
					break;
				default:
					break;
				}
				break;
			case -4:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice > 0)
					dialogChoice = dialogChoice - 1;
				break;
			case -3:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice <= 0)
					dialogChoice = dialogChoice + 1;
				break;
			case -2:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice <= 0)
					dialogChoice = dialogChoice + 1;
				break;
			case -1:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice > 0)
					dialogChoice = dialogChoice - 1;
				break;
			default:
				break;
			}
			break;
		case 16:
			switch (keyCode) {
			case -5:
			case 53:
			case 103:
				transition.reset();
				transition.showTransition();
				break;
			case -8:
				transition.reset();
				transition.showTransition();
				break;
			default:
				break;
			}
			break;
		case 17:
			break;
		case 18:
			switch (keyCode) {
			case -7:
				// Cursor on this screen is limited to 0..2.
				if (continuesLeft < 2)
					continuesLeft++;
				break;
			case -6:
				// While continuesLeft is above 0, the key only moves the cursor down. At 0 it
				// leaves to the survival screen.
				if (continuesLeft > 0) {
					continuesLeft--;
					break;
				}
				pendingAction = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			default:
				break;
			}
			break;
		case 19:
			switch (keyCode) {
			case -7:
				if (menuOffsetX != SCREEN_WIDTH / 2 - 10) {
					stage.extra = stage.spare;
					try {
						stage.playMusicMenu();
					} catch (MediaException err) {
						err.printStackTrace();
					}
				}
				stage.sm.showIngame();
				break;
			case -6:
				stage.nullObject();
				Source.getInstance().nullBackMenu();
				stage.sm.loadingIngameToMenu(new ThreadRunnable() {
					public void execute() {
						stage.sm.showMainMenu();
					}
				});
				break;
			default:
				break;
			}
			break;
		case 21:
			switch (keyCode) {
			case -6:
				if (stage.mode == 0) {
					if (stage.getTotalScore() > 0) {
						if (!stage.bossDead) {
							if (dialogChoice == 0) {
								stage.bossDead = true;
								stage.startLevel = 1;
							}
						}
					} else {
						stage.startLevel = 2;
						stage.paused = true;
						dialogChoice = 0;
					}
				} else {
					if (Player.SCORE > 0) {
						if (!stage.bossDead) {
							if (dialogChoice == 0) {
								stage.bossDead = true;
								stage.startLevel = 1;
							}
						}
					} else {
						stage.startLevel = 2;
						stage.paused = true;
						dialogChoice = 0;
						Player.SCORE = 0;
					}
				}
				break;
			case -5:
				if (!stage.bossDead && !stage.paused)
					break;
				switch (stage.startLevel) {
				case 1:
					if (dialogChoice == 0 && stage.bossDead) {
						returnState = STATE_SCREEN;
						stage.bossDead = false;
						if (app == null) {
							app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
							if (app.getTQPNick() == null) {
								midlet.setNickName();
							} else {
								sendScoreAfterSetNickName();
							}
						} else if (app.getTQPNick() == null) {
							midlet.setNickName();
						} else {
							sendScoreAfterSetNickName();
						}
						stage.paused = true;
						stage.startLevel = 2;
					} else if (dialogChoice == 1 && stage.bossDead) {
						stage.paused = true;
						dialogChoice = 0;
						stage.startLevel = 2;
					}
					break;
				case 2:
					if (dialogChoice == 0 && stage.paused) {
						returnState = STATE_SCREEN;
						transition.reset();
						transition.showTransition();
						dialogChoice = 0;
						Player.SCORE = 0;
					} else if (dialogChoice == 1 && stage.paused) {
						app = null;
						stage.dialogActive = false;
						stage.dialogue.active = false;
						stage.dialogReady = true;
						stage.levelComplete = false;
						pendingAction = -2;
						imageIndex = 0;
						stage.extra = 0;
						ResourceManager.jetPlayer = 0;
						if (ResourceManager.gameCompleted == 0) {
							Player.LIFE = 3;
							Player.BOMB = 1;
						} else {
							Player.LIFE = 5;
							Player.BOMB = 5;
						}
						Player.stateFire = 1;
						stage.rectX = 0;
						stage.startLevel = 1;

						dialogChoice = 0;
						stage.sm.showMainMenu();
					}
					break;
				default:
					break;
				}
				break;
			case -4:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice > 0)
					dialogChoice = dialogChoice - 1;
				break;
			case -3:
				if (ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice <= 0)
					dialogChoice = dialogChoice + 1;
				break;
			case -2:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice <= 0)
					dialogChoice = dialogChoice + 1;
				break;
			case -1:
				if (!ORIENTATION.equals("0"))
					break;
				if (!stage.bossDead && !stage.paused)
					break;
				if (dialogChoice > 0)
					dialogChoice = dialogChoice - 1;
				break;
			default:
				break;
			}
			break;
		case 22:
			switch (keyCode) {
			case -6:
				// Leaving is blocked while an upgrade confirmation is open.
				if (!shopLocked) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopPlane();
				}
				break;
			case -5:
				// A pending "not enough coins" prompt is answered first. Choice 0 jumps to the
				// coin shop with its buttons tweened to the start, and any other choice just
				// closes the prompt.
				if (confirmPending) {
					if (coinIndex == 0) {
						confirmPending = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						lifeCount = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						confirmPending = false;
						break;
					}
				}
				// Upgrades follow two presses. The first press, with enough coins and a level
				// below 4, opens the confirmation (shopLocked). The second press, on choice 0,
				// applies it, charges and saves. At level 4 the first press does nothing.
				if (ResourceManager.isUnlockPlane[planeIndex]) {
					if (!shopLocked) {
						if (Player.COIN >= stage.upgrades.getPoint()) {
							if (ResourceManager.shipLevel[planeIndex] < 4) {
								coinIndex = 0;
								shopLocked = true;
							}
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					} else if (coinIndex == 0) {
						ResourceManager.shipLevel[planeIndex] += 1;
						Player.COIN -= stage.upgrades.getPoint();
						stage.saveGame(stage.saveSlot);
						shopLocked = false;
					} else {
						shopLocked = false;
					}
				} else {
					returnState = STATE_SCREEN;
					purchaseType = 3;
					// A locked plane opens a type 3 purchase whose index comes from the carousel
					// offset.
					buyItem(lifeCount + 3);
				}
				break;
			case -4:
				if (ORIENTATION.equals("0")) {
					if (!shopLocked) {
						if (planeIndex < 6) {
							planeIndex++;
						}
						// planeIndex (0..6) and lifeCount (0..-6) move in opposite directions, so
						// the carousel scrolls left as the selection moves right.
						if (lifeCount > -6) {
							lifeCount--;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
									+ (i + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
					}
				} else {
					if (coinIndex > 0)
						coinIndex--;
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!shopLocked) {
						if (planeIndex > 0) {
							planeIndex--;
						}
						if (lifeCount < 0) {
							lifeCount++;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
									+ (i + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
					}
				} else {
					if (coinIndex <= 0)
						coinIndex++;
				}
				break;
			case -2:
				if (ORIENTATION.equals("0")) {
					if (coinIndex <= 0)
						coinIndex++;
				} else {
					if (!shopLocked) {
						if (planeIndex < 6) {
							planeIndex++;
						}
						if (lifeCount > -6) {
							lifeCount--;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
									+ (i + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
					}
				}
				break;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (coinIndex > 0)
						coinIndex--;
				} else {
					if (!shopLocked) {
						if (planeIndex > 0) {
							planeIndex--;
						}
						if (lifeCount < 0) {
							lifeCount++;
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
									+ (i + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		case 23:
			switch (keyCode) {
			case -6:
				if (!buyDisabled) {
					Source.getInstance().nullObjectShopBullet();
					stage.sm.showShop();
				}
				break;
			case -5:
				if (confirmPending) {
					if (coinIndex == 0) {
						confirmPending = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopBullet();
						lifeCount = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						confirmPending = false;
						break;
					}
				}
				if (!buyDisabled) {
					// Prices are parsed from strings on every press, so each prices entry must
					// hold a plain integer or parseInt throws.
					int price = Integer.parseInt(prices[itemIndex]);
					// Bombs and lives get dearer with each buy. The base price is multiplied by
					// the number bought so far plus whatever the counter started at. For example,
					// a base of 50 and a count of 3 cost 150, and the next one costs 200.
					if (itemIndex == 3) {
						price *= bombPurchaseCount;
					} else if (itemIndex == 4) {
						price *= lifePurchaseCount;
					}
					if (Player.COIN >= price) {
						// Items 3 and 4 can be bought any number of times. The others need their
						// flag_soldout entry still true.
						if (itemIndex != 3 && itemIndex != 4) {
							if (flag_soldout[itemIndex]) {
								coinIndex = 0;
								buyDisabled = true;
							}
						} else {
							coinIndex = 0;
							buyDisabled = true;
						}
					} else {
						confirmPending = true;
						coinIndex = 0;
					}
				} else if (coinIndex == 0) {
					// Items 0..2 set fire states 2..4. Each purchase is charged and then saved at
					// once.
					if (itemIndex == 0) {
						Player.stateFire = 2;
						flag_soldout[0] = false;
						Player.COIN -= Integer.parseInt(prices[0]);
						stage.saveGame(stage.saveSlot);
					} else if (itemIndex == 1) {
						Player.stateFire = 3;
						flag_soldout[1] = false;
						Player.COIN -= Integer.parseInt(prices[1]);
						stage.saveGame(stage.saveSlot);
					} else if (itemIndex == 2) {
						Player.stateFire = 4;
						flag_soldout[2] = false;
						Player.COIN -= Integer.parseInt(prices[2]);
						stage.saveGame(stage.saveSlot);
					} else if (itemIndex == 3) {
						Player.BOMB++;
						// The charge uses the count before it is incremented, matching the price
						// that was checked on the first press.
						Player.COIN -= Integer.parseInt(prices[3]) * bombPurchaseCount;
						bombPurchaseCount++;
						stage.saveGame(stage.saveSlot);
					} else if (itemIndex == 4) {
						Player.LIFE++;
						Player.COIN -= Integer.parseInt(prices[4]) * lifePurchaseCount;
						lifePurchaseCount++;
						stage.saveGame(stage.saveSlot);
					} else if (itemIndex == 5) {
						Player.COIN -= Integer.parseInt(prices[5]);
						flag_equipGuardian = true;
						flag_soldout[5] = false;
						stage.saveGame(stage.saveSlot);
					}
					// Any answer closes the confirmation, whether or not something was bought.
					buyDisabled = false;
				} else {
					buyDisabled = false;
				}
				break;
			case -4:
				if (ORIENTATION.equals("0")) {
					// Items form two rows of three. Steps of 1 move along a row (0..5) and steps
					// of 3 switch rows.
					if (!buyDisabled && itemIndex < 5)
						itemIndex++;
				} else if (!buyDisabled && !confirmPending) {
					if (itemIndex > 2)
						itemIndex -= 3;
				} else {
					if (coinIndex > 0)
						coinIndex--;
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!buyDisabled && itemIndex > 0)
						itemIndex--;
				} else if (!buyDisabled && !confirmPending) {
					if (itemIndex < 3)
						itemIndex += 3;
				} else {
					if (coinIndex <= 0)
						coinIndex++;
				}
				break;
			case -2:
				if (ORIENTATION.equals("0")) {
					if (!buyDisabled && !confirmPending) {
						if (itemIndex < 3)
							itemIndex += 3;
					} else {
						if (coinIndex <= 0)
							coinIndex++;
					}
				} else {
					if (!buyDisabled && itemIndex < 5)
						itemIndex++;
				}
				break;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (!buyDisabled && !confirmPending) {
						if (itemIndex > 2)
							itemIndex -= 3;
					} else {
						if (coinIndex > 0)
							coinIndex--;
					}
				} else {
					if (!buyDisabled && itemIndex > 0)
						itemIndex--;
				}
				break;
			default:
				break;
			}
			break;
		case 24:
			switch (keyCode) {
			case -6:
				stage.sm.showShop();
				Source.getInstance().nullObjectShopCoin();
				break;
			case -5:
				returnState = STATE_SCREEN;
				purchaseType = 1;
				// The offset 0, -1, -2 maps to coin packs 0, 1, 2.
				switch (lifeCount) {
				case -2:
					buyItem(2);
					break;
				case -1:
					buyItem(1);
					break;
				case 0:
					buyItem(0);
					break;
				}
				break;
			case -4:
				if (ORIENTATION.equals("0")) {
					// When checkCountryCode() is true, the carousel cannot be moved.
					if (checkCountryCode())
						break;
					if (lifeCount > -2)
						lifeCount--;
					if (coinIndex < 2)
						coinIndex++;
					if (Source.getInstance().coinPack != null) {
						Source.getInstance().coinPack = null;
						// The third pack shows coin_pack3.png instead of coin_pack2.png once the
						// last plane is unlocked.
						if (coinIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
							}
						} else {
							Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
						}
					}
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
								+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (checkCountryCode())
						break;
					if (lifeCount < 0)
						lifeCount++;
					if (coinIndex > 0)
						coinIndex--;
					if (Source.getInstance().coinPack != null) {
						Source.getInstance().coinPack = null;
						if (coinIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
							}
						} else {
							Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
						}
					}
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- stage.source.button.getHeight() - 10, 10);
					}
				}
				break;
			case -2:
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (lifeCount > -2)
						lifeCount--;
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
								+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (coinIndex < 2)
						coinIndex++;
					// This branch loads the pack image even when none is currently held.
					if (coinIndex == 2) {
						if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
							Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
						} else {
							Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
						}
					} else {
						Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
					}
				}
				break;
			case -1:
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (lifeCount < 0)
						lifeCount++;
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- stage.source.button.getHeight() - 10, 10);
					}
					if (coinIndex > 0)
						coinIndex--;
					if (Source.getInstance().coinPack != null) {
						Source.getInstance().coinPack = null;
						if (coinIndex == 2) {
							if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
							} else {
								Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
							}
						} else {
							Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		case 25:
			switch (keyCode) {
			case -6:
				if (!cardsLocked) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopGuardian();
				}
				break;
			case -5:
				if (confirmPending) {
					if (coinIndex == 0) {
						confirmPending = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopGuardian();
						lifeCount = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						confirmPending = false;
						break;
					}
				}
				if (!cardsLocked) {
					if (Player.COIN >= stage.upgrades.getPointG()) {
						coinIndex = 0;
						// The guardian level caps at 4. At the cap, the first press only resets
						// coinIndex.
						if (ResourceManager.guardLevel < 4) {
							cardsLocked = true;
						}
					} else {
						coinIndex = 0;
						confirmPending = true;
					}
				} else if (coinIndex == 0) {
					// Unlike the other shops, this purchase is not followed by a save.
					ResourceManager.guardLevel++;
					Player.COIN -= stage.upgrades.getPointG();
					cardsLocked = false;
				} else {
					confirmPending = false;
					cardsLocked = false;
				}
				break;
			case -4:
				// coinIndex 0 and 1 choose between the two answers of the open confirmation or
				// prompt.
				if (ORIENTATION.equals("90") && (cardsLocked || confirmPending)) {
					coinIndex = 0;
				}
				break;
			case -3:
				if (ORIENTATION.equals("90") && (cardsLocked || confirmPending)) {
					coinIndex = 1;
				}
				break;
			case -2:
				if (ORIENTATION.equals("0") && (cardsLocked || confirmPending)) {
					coinIndex = 1;
				}
				break;
			case -1:
				if (ORIENTATION.equals("0") && (cardsLocked || confirmPending)) {
					coinIndex = 0;
				}
				break;
			default:
				break;
			}
			break;
		case 26:
		case 27:
		case 28:
		case 29:
			// keys go to the TQP screens while they are shown
			app.keyActionPressed(mapSlotCode(keyCode));
			break;
		case 30:
			switch (keyCode) {
			case -6:
				stage.sm.showLogo();
				break;
			default:
				break;
			}
			break;
		case 31:
			switch (keyCode) {
			case -5:
			case 53:
			case 103:
			case -8:
				// Story pages advance through storyFiles. After the last one, both indices are
				// reset and the splash screen follows.
				if (storyIndex < Source.getInstance().storyFiles.length - 1) {
					storyIndex++;
					Source.getInstance().initStory(storyIndex);
				} else {
					storyIndex = 0;
					rewardIndex = 0;
					stage.sm.showSplashScreen();
				}
				break;
			default:
				break;
			}
			break;
		case 32:
			switch (keyCode) {
			case -5:
			case 53:
			case 103:
			case -8:
			case -6:
				// The ending runs for five pages (0..4), then returns to the logo.
				if (storyIndex < 4) {
					storyIndex++;
					Source.getInstance().initEndStory(storyIndex);
				} else {
					storyIndex = 0;
					rewardIndex = 0;
					stage.sm.showLogo();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
