package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Touch input for every screen, dispatched on STATE_SCREEN. Carousels scroll by horizontal drags
 * near the bottom edge, and popups are hit-tested against a fixed two-row layout.
 */
public class ShooterCanvas extends GameCanvas implements Runnable, EventListener, PaymentListener{
		public static int SCREEN_WIDTH;
		public static int SCREEN_HEIGHT;
		/**
		 * Selects which branch both pointer handlers run. It is static, so every canvas instance
		 * shares it.
		 */
		public static int STATE_SCREEN = 0;
		////////////////////////////////////////////////////////////////////////////////
		Stage stage;
		
		TransitionLayer transition;

		private boolean introPending;
		private String[] prices;

		private int lastAction;
		private boolean dragging;
	
		private int purchaseType;
		
		private int bossPhase;
		private int buttonIndex;
		private int item5X ;
		
		private int fifthItemX ;
		public static boolean flag_equipGuardian;
		
		private int enemyCount;
		private int dropCount;
		private int comboCount;
		/**
		 * Purchase counters that multiply the bomb and life prices, so each repeat purchase costs
		 * more.
		 */
		protected int bombPurchaseCount;
		protected int lifePurchaseCount;
		private int returnState;
		private ShooterMidlet midlet;
		private boolean confirmPending;
		private boolean buyDisabled;
		private int lifeCount;
		private int coinIndex;
		private int itemIndex;
		private int item1Y;
		private int item2X;
		private int item2Y;
		
		
		private int pendingAction;
		private int levelIndex;
		
		//multiplayer
		protected TequilaPlanetApplication app;
		private int[] languageCodes;
		
		private int dialogChoice;
		
		private int imageIndex;
		private int planeIndex;
		private boolean shopLocked;
		private boolean cardsLocked;
		
		private int firstItemX;
		private int firstItemY;

		/**
		 * One entry per bullet-shop item. true means the item is still for sale, and buying sets
		 * it to false.
		 */
		public static boolean [] flag_soldout = {true, true, true, true, true,true};
		
		// last drag position
		private int gold;
		private int diamonds;
		
		//INGAME: drag direction flags (left, right, down, up)
		private boolean adShown;
		
		private boolean contestOpen;
		private boolean downHeld;
		private boolean draggedUp;
		
		/**
		 * Acts on a finished tap or swipe for the current screen. A swipe is recognised by
		 * comparing x with lastAction while dragging is set.
		 */
		public void pointerReleased(int x, int y) {
			switch (STATE_SCREEN) {
		
			case 1:
				stage.sm.lg.pointerReleased(x, y);
				break;
	
			// main menu carousel
			case 3:
				// Carousel taps and drags only act while the transition count is exactly 1, so a
				// release is ignored while the count holds any other value.
				if (transition.getCount() == 1)
				{
					// pendingAction is the carousel offset: the centred button is
					// menuButtons[-pendingAction], from 0 to 5 here. A drag to the right steps
					// back one button, a drag to the left steps forward, and -5 is the floor, so
					// the last button stays centred.
					switch (pendingAction) {
					case 0:
						if (!dragging)
						{
							if (Source.getInstance().menuButtons[0].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = 0;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									// Worked example: button width 80, pendingAction -1, i = 3
									// gives 40 + 30 + 2 * 107 = 284. Right drags lay out with a 30
									// px margin and left drags with 10 px, so the row also settles
									// 20 px apart depending on the slide direction.
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -1;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
							break;
					case -1:
						if (!dragging)
						{
							if (Source.getInstance().menuButtons[1].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = 0;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -2;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
							break;
					case -2:
						if (!dragging)
						{
							if (Source.getInstance().menuButtons[2].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}		
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = -1;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -3;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
							break;
					case -3:
						if (!dragging)
						{
							if (Source.getInstance().menuButtons[3].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = -2;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -4;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
							break;
					case -4:
						if (!dragging)
						{
							if (Source.getInstance().menuButtons[4].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = -3;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -5;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
						break;
					case -5:
						if (!dragging)
						{
							if(Source.getInstance().menuButtons[5].onClick(x,y))
							{
								midlet.exitApp();
							}
						}
						else
						{
							if (x > lastAction) 
							{
								pendingAction = -4;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < lastAction)
							{
								pendingAction = -5;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+pendingAction)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
						break;
					}
			}
				break;
	
			// plane selection
			case 8:
				if (!dragging) {
					if (Source.getInstance().menuButtons[ResourceManager.jetPlayer].onClick(x, y)) {
						if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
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
					}
				} else {
					if (transition.getCount() == 1) {
						if (x > lastAction) {
							if (ResourceManager.jetPlayer > 0)
								ResourceManager.jetPlayer--;
							if (pendingAction < 0)
								pendingAction++;

							if (imageIndex > 0)
								imageIndex--;
							for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
								Source.getInstance().menuButtons[i]
										.TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
												+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
												SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
							}
							if (Source.getInstance().planeIllust != null) {
								Source.getInstance().planeIllust = null;
								Source.getInstance().planeIllust = Source.getInstance()
										.cari("/ui/" + stage.planeImages[imageIndex]);
							}
						}
						if (x < lastAction) {
							if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1)
								ResourceManager.jetPlayer++;
							if (pendingAction > -6)
								pendingAction--;

							if (imageIndex < 6)
								imageIndex++;
							for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
								Source.getInstance().menuButtons[i]
										.TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
												+ (i + pendingAction) * (Source.getInstance().menuButtons[0].getWidth() + 27),
												SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
							}
							if (Source.getInstance().planeIllust != null) {
								Source.getInstance().planeIllust = null;
								Source.getInstance().planeIllust = Source.getInstance()
										.cari("/ui/" + stage.planeImages[imageIndex]);
							}
						}
					}
				}

				break;
	
			// level selection
			case 9:
				if (y > SCREEN_HEIGHT / 2 - 123 + levelIndex * 25 && y < SCREEN_HEIGHT / 2 - 123 + levelIndex * 25 + 20) {
					if (x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200) {
						if (ResourceManager.levelUnlock[levelIndex] == 1) {
							transition.reset();
							transition.showTransition();
						}
					}
				}
				break;
	
			case 15:
				// Popup buttons share one layout. The x span starts at popup left + 10 and is 175
				// px wide. The first row covers y from +40 to +75 and the second from +75 to +110.
				// All comparisons are strict, so a tap exactly on +75 or on an edge hits nothing.
				if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
				{
					if (stage.bossDead||stage.paused) {
						// A row only acts when dialogChoice already equals that row (0 top, 1
						// bottom). In startLevel 1 both choices move on to startLevel 2 with
						// paused set, and choice 0 also submits the score.
						switch (stage.startLevel) {
						case 1:
							if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
							{
								if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
									if (dialogChoice==0 && stage.bossDead) {	
										
										returnState = STATE_SCREEN;
										stage.bossDead = false;
										stage.paused = true;
										stage.startLevel = 2;
										dialogChoice = 0;
										// app is created on first use with the language code for
										// the current language index, so languageCodes must cover
										// every index getIndexLanguage can return. With no
										// nickname yet, the nickname prompt runs instead of the
										// score send.
										if (app==null) {
											app = TequilaPlanetApplication
													.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
											if (app.getTQPNick() == null) {
												midlet.setNickName();
											} else {
												sendScoreAfterSetNickName();
											}
										}else {
											if (app.getTQPNick() == null) {
												midlet.setNickName();
											} else {
												sendScoreAfterSetNickName();
											}
										}
									
									}
								} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
									if (dialogChoice==1 && stage.bossDead) {	
										stage.paused = true;
										dialogChoice = 0;
										stage.startLevel = 2;
									}
								}
							}
							
							break;
						case 2:
							if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
							{
								if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
									if (dialogChoice==0 && stage.paused) {	
										returnState = STATE_SCREEN;
										
										transition.reset();
										transition.showTransition();
										
									}
								} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
									if (dialogChoice==1 && stage.paused) {	
										// Back to the main menu. Dropping app makes the next score
										// submission create a fresh instance. Lives and bombs
										// restart at 3/1, or 5/5 once the game has been completed,
										// and the transition count goes back to 1 so the menu
										// carousel accepts input.
										app = null;
										stage.dialogActive=false;
										stage.dialogue.active = false;
										stage.dialogReady = true;
										stage.levelComplete = false;
										pendingAction = -2;
										imageIndex = 0;
										stage.startLevel = 1;
										stage.extra = 0;
										ResourceManager.jetPlayer = 0;
										if (ResourceManager.gameCompleted == 0) {
											Player.LIFE = 3; Player.BOMB = 1;
										} else {
											Player.LIFE = 5; Player.BOMB = 5;
										}
										Player.stateFire = 1;
										stage.rectX = 0;
										stage.sm.showMainMenu();
										
										dialogChoice = 0;
										transition.setCount(1);
										
									}
								}
							}
							break;
						}
					}
				}
				
				break;
	
			case 20:
				introPending = false;
				break;
	
			case 21:
				if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
				{
					if (stage.bossDead||stage.paused) {
						switch (stage.startLevel) {
						// Same flow as the startLevel 1 branch of screen 15, with a single x
						// check.
						case 1:
							if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
								if (dialogChoice==0 && stage.bossDead) {
									dialogChoice = 0;
									returnState = STATE_SCREEN;
									stage.bossDead = false;
									stage.paused = true;
									stage.startLevel = 2;
									if (app==null) {
										app = TequilaPlanetApplication
												.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
										if (app.getTQPNick() == null) {
											midlet.setNickName();
										} else {
											sendScoreAfterSetNickName();
										}
									}else {
										if (app.getTQPNick() == null) {
											midlet.setNickName();
										} else {
											sendScoreAfterSetNickName();
										}
									}
								}
							} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								if (dialogChoice==1 && stage.bossDead) {
									dialogChoice = 0;
									stage.paused = true;
									stage.startLevel = 2;
								}
							}
							break;
						case 2:
							if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
								if (dialogChoice==0 && stage.paused) {
									returnState = STATE_SCREEN;
									transition.reset();
									transition.showTransition();
								}
							} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								if (dialogChoice==1 && stage.paused) {
									app = null;
									stage.dialogActive=false;
									stage.dialogue.active = false;
									stage.dialogReady = true;
									stage.levelComplete = false;
									pendingAction = -2;
									imageIndex = 0;
									stage.extra = 0;
									ResourceManager.jetPlayer = 0;
									if (ResourceManager.gameCompleted == 0) {
										Player.LIFE = 3; Player.BOMB = 1;
									} else {
										Player.LIFE = 5; Player.BOMB = 5;
									}
									Player.stateFire = 1;
									stage.rectX = 0;
									stage.startLevel = 1;
									stage.sm.showMainMenu();
									dialogChoice = 0;
									transition.setCount(1);
								}
							}
							break;
						}
					}
				}
				break;
	
			// in game
			case 6:
				// Lifting the finger clears all four direction flags, under the same gameplay
				// condition that pointerDragged uses to set them.
				if (!stage.dialogActive && stage.startDelay > 80 && Player.HP > 0 && !stage.levelComplete) {
					
						adShown = false;
						contestOpen=false;
						downHeld=false;
						draggedUp=false;
					}
				if (stage.playerDead) {
					if (Source.getInstance().popup != null) {
						if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (dialogChoice==0) {
								//buy more life	
								returnState = STATE_SCREEN;
								purchaseType = 4;
								// extra is copied to stage.pendingAction before it is zeroed, so
								// the value outlives the life purchase.
								stage.pendingAction = stage.extra;
								stage.extra = 0;
								buyItem(0);
								
							}
						} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
							if (dialogChoice==1) {
                                    Source.getInstance().nullBackMenu();
                                    // Resetting the transition count is deferred to the callback
                                    // handed to the loading step rather than done here.
                                    stage.sm.loadingIngameToMenu(new Runnable() {
                                        @Override
                                        public void run() {
                                            transition.setCount(1);
                                        }
                                    });

                            }
						}
					}
				}
				break;

			// plane shop
			case 22:
				if (!dragging) {
					// shopLocked marks the upgrade confirmation popup. The top row upgrades and
					// the bottom row cancels.
					if (shopLocked && Source.getInstance().popup != null) {
						if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
								&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
								// Level first, then the coin charge, then the save, so the saved
								// game holds both changes.
								ResourceManager.shipLevel[planeIndex] = ResourceManager.shipLevel[planeIndex] + 1;
								Player.COIN -= stage.upgrades.getPoint();
								stage.saveGame(stage.saveSlot);
								shopLocked = false;

							} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								shopLocked = false;
							}
						}
					}

					// A not-enough-coins popup with coinIndex 0 sends any tap to the coin shop,
					// with the coin carousel reset to its first pack. The return stops the same
					// tap from also reaching a plane button.
					if (confirmPending && coinIndex == 0) {
						confirmPending = false;
						lifeCount = 0;
						coinIndex = 0;
						dialogChoice = 0;
						planeIndex = 0;
						imageIndex = 0;

						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

							Source.getInstance().coinButtons[i].TweenTo(
									Source.getInstance().coinButtons[0].getWidth() / 2 + 30
											+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
						}
						return;
					} else if (confirmPending) {
						confirmPending = false;
						return;
					}

					if (Source.getInstance().menuButtons[planeIndex].onClick(x, y)) {
						if (ResourceManager.isUnlockPlane[planeIndex]) {
							// ++++++++++++++++++Plane Shop+++++++++++++++++++++++++++++++++++++
							if (shopLocked == false) {

								
								// A shipLevel of 4 is the top level, and the < 4 check below keeps
								// the confirmation closed for anything at or above it.
								if (ResourceManager.shipLevel[planeIndex] - 1 != 3) {

									if (Player.COIN >= stage.upgrades.getPoint()) {
										if (ResourceManager.shipLevel[planeIndex] < 4) {
											coinIndex = 0;
											shopLocked = true;
										}

									} else {
										
										coinIndex = 0;
										confirmPending = true;
									}
								}
							}
						} else {
							

							returnState = STATE_SCREEN;
							purchaseType = 3;
							// Locked planes go to a purchase instead of an upgrade, and
							// returnState brings the player back to this screen.
							buyItem(lifeCount + 3);

						}

					}
				} else {
					// Carousel drags are ignored while any popup is open. planeIndex (0 to 6) and
					// lifeCount (0 to -6) move together, one step per drag.
					if (x > lastAction && shopLocked == false && confirmPending == false) { // ke kiri
						if (planeIndex > 0)
							planeIndex--;

						if (lifeCount < 0)
							lifeCount++;
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance()
									.cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i1 = 0; i1 < Source.getInstance().menuButtons.length; i1++) {

							Source.getInstance().menuButtons[i1].TweenTo(
									Source.getInstance().menuButtons[0].getWidth() / 2 + 30
											+ (i1 + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);

						}

					}
					if (x < lastAction && shopLocked == false && confirmPending == false) { // ke kanan
						if (planeIndex < 6)
							planeIndex++;
						if (lifeCount > -6)
							lifeCount--;
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance()
									.cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i1 = 0; i1 < Source.getInstance().menuButtons.length; i1++) {

							Source.getInstance().menuButtons[i1].TweenTo(
									Source.getInstance().menuButtons[0].getWidth() / 2 + 10
											+ (i1 + lifeCount) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);

						}
					}
				}

				break;

			// bullet shop
			case 23:

				if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
						&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
					// Bullet-shop popups are handled before the item hit boxes. The returns keep a
					// popup tap from also selecting an item underneath.
					if (confirmPending == true) {

						if (coinIndex == 0) {

							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {

								confirmPending = false;
								stage.sm.showShopCoin();
								Source.getInstance().nullObjectShopBullet();
								lifeCount = 0;
								for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

									Source.getInstance().coinButtons[i]
											.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
													+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
													SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
								}
								return;
							}

						} else if (coinIndex == 1) {
							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								confirmPending = false;
								return;
							}

						}

					}
					// buyDisabled marks the purchase confirmation as open. While it is set, the
					// item boxes below open nothing new.
					if (buyDisabled == true) {
						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (coinIndex == 0) {
								if (itemIndex == 0) {
									Player.stateFire = 2;
									// In flag_soldout, false means sold, so this item can no
									// longer be picked.
									flag_soldout[0] = false;
									// Integer.parseInt throws NumberFormatException if a prices
									// entry is not a plain integer.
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
									
									Player.BOMB += 1;
									// Bombs and lives cost base price times purchase count. For
									// example, a price of 100 with bombPurchaseCount 3 charges
									// 300, and the next bomb then costs 400.
									Player.COIN -= (Integer.parseInt(prices[3])*(bombPurchaseCount));
									bombPurchaseCount=bombPurchaseCount+1;
									stage.saveGame(stage.saveSlot);
									
								} else if (itemIndex == 4) {
									
									Player.LIFE += 1;
									Player.COIN -= (Integer.parseInt(prices[4]))*(lifePurchaseCount);
									lifePurchaseCount = lifePurchaseCount+1;
									stage.saveGame(stage.saveSlot);
								}else if (itemIndex == 5) {
									Player.COIN -= Integer.parseInt(prices[5]);
									flag_equipGuardian = true;
									flag_soldout[5]= false;
									stage.saveGame(stage.saveSlot);
								}
								
								buyDisabled = false;
							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							buyDisabled = false;
						}
					}
				}

				// Six 41 x 20 hit boxes, one per item. Each checks stock and price through
				// itemIndex, the current selection, whichever box was hit.
				if ((x > firstItemX) && (x < firstItemX + 41) && (y > firstItemY)
						&& (y < firstItemY + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				} else if ((x > enemyCount) && (x < enemyCount + 41) && (y > item1Y)
						&& (y < item1Y + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				} else if ((x > item2X) && (x < item2X + 41) && (y > item2Y)
						&& (y < item2Y + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				} else if ((x > dropCount) && (x < dropCount + 41) && (y > comboCount)
						&& (y < comboCount + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				} else if ((x > fifthItemX) && (x < fifthItemX + 41) && (y > bossPhase)
						&& (y < bossPhase + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						// This box scales the price by lifePurchaseCount, the same way the life
						// purchase is charged on confirmation.
						int harga = Integer.parseInt(prices[itemIndex]) * lifePurchaseCount;
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				} else if ((x > item5X) && (x < item5X + 41) && (y > buttonIndex)
						&& (y < buttonIndex + 20)) {

					if (buyDisabled == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyDisabled = true;
						} else {
							coinIndex = 0;
							confirmPending = true;
						}
					}

				}

				break;

			// coin shop
			case 24:
				if (!dragging) {
					// The button index is -lifeCount. The coin carousel keeps lifeCount between 0
					// and -2, so the index runs 0 to 2, and the switch below buys pack 0, 1 or 2
					// for the same position.
					if (Source.getInstance().coinButtons[-lifeCount].onClick(x, y)) {
						returnState = STATE_SCREEN;
						purchaseType = 1;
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
					}
				} else {
					if (x > lastAction) {
						// While checkCountryCode() is true, the selection and pack image stay
						// fixed, but the buttons still tween to the current lifeCount.
						if (!checkCountryCode()) {
							if (lifeCount < 0)
								lifeCount++;
							if (Source.getInstance().coinPackImage != null) {
								Source.getInstance().coinPackImage = null;
								Source.getInstance().coinPackImage = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
							if (coinIndex > 0)
								coinIndex--;
							if (Source.getInstance().coinPackImage != null) {
								Source.getInstance().coinPackImage = null;
								// The third pack shows coin_pack3 instead of coin_pack2 once the
								// last plane in isUnlockPlane is unlocked.
								if (coinIndex == 2) {
									if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
										Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
									} else {
										Source.getInstance().coinPackImage = Source.getInstance()
												.cari("/ui/coin_pack" + coinIndex + ".png");
									}
								} else {
									Source.getInstance().coinPackImage = Source.getInstance()
											.cari("/ui/coin_pack" + coinIndex + ".png");
								}
							}
						}
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
											+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
											SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
					if (x < lastAction) {
						if (!checkCountryCode()) {
							if (lifeCount > -2)
								lifeCount--;
							if (Source.getInstance().coinPackImage != null) {
								Source.getInstance().coinPackImage = null;
								Source.getInstance().coinPackImage = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
							if (coinIndex < 2)
								coinIndex++;
							if (coinIndex == 2) {
								if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
									Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack3.png");
								} else {
									Source.getInstance().coinPackImage = Source.getInstance()
											.cari("/ui/coin_pack" + coinIndex + ".png");
								}
							} else {
								Source.getInstance().coinPackImage = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
						}
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
											+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
											SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
				}
				break;

			// guardian shop
			case 25:
				// A guardian tap is ignored while its upgrade confirmation is open. Enough coins
				// opens the confirmation, and too few opens the not-enough-coins popup.
				if (Source.getInstance().guardianButton.onClick(x, y) && cardsLocked == false) {
					if (Player.COIN >= stage.upgrades.getPointG()) {
						
						coinIndex = 0;
						// guardLevel 4 is the cap, so the confirmation never opens beyond it.
						if (ResourceManager.guardLevel < 4) {
							cardsLocked = true;
						}


					} else {
						
						coinIndex = 0;
						confirmPending = true;
					}
				}

				if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
						&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
					if (cardsLocked) {
						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (coinIndex == 0) {

								ResourceManager.guardLevel++;
								Player.COIN -= stage.upgrades.getPointG();
								cardsLocked = false;

							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							confirmPending = false;
							cardsLocked = false;
						}
					}
					if (confirmPending == true) {

						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (coinIndex == 0) {

								confirmPending = false;
								stage.sm.showShopCoin();
								Source.getInstance().nullObjectShopGuardian();
								lifeCount = 0;
								for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

									Source.getInstance().coinButtons[i]
											.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
													+ (i + lifeCount) * (Source.getInstance().coinButtons[0].getWidth() + 27),
													SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
								}
								return;

							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							confirmPending = false;
							return;
						}

					}

				}
				break;

			case 26:
			case 27:
			case 28:
			case 29:
				// Screens 26 to 29 hand input to app, which must already exist when one of these
				// states is active.
				app.pointerReleased(x , y);
				break;
			}
			// Clearing dragging after every release means the next release counts as a tap unless
			// a new drag sets it again.
			if (dragging == true)
				dragging = false; 
		}
		
		/**
		 * Records the drag position. It marks carousel swipes, and during play it sets the
		 * direction flags relative to the player.
		 */
		public void pointerDragged(int x, int y) {
		    gold = x;
		    diamonds = y;
		switch (STATE_SCREEN) {
		case 3:
			 // Only a drag inside the bottom 50 px strip counts as a carousel swipe. On a 320 px
			 // screen, that means y > 270.
			 if (y >  SCREEN_HEIGHT - 50)
			{
				 dragging=true;
			}
			break;

		case 8:
			 if (y > SCREEN_HEIGHT - 50) {
				 dragging=true;
			      
			}
			break;

		case 6:
			if (!stage.dialogActive && stage.startDelay > 80 && Player.HP > 0 && !stage.levelComplete) {
			// Direction is judged against the player's box: left and right against its left edge
			// only, up against its top, and down against its bottom (y + height).
			if (x<stage.player.getX()) {//gerak ke kiri
				adShown=true;
			}
			if (x>stage.player.getX()) {
				contestOpen=true;
			}
			if (y<stage.player.getY()) {
				draggedUp=true;
			}
			if (y>stage.player.getY()+stage.player.getHeight()) {
				downHeld=true;
			}
			}
			break;

		case 22:
			if (y > SCREEN_HEIGHT - 50) {
			      dragging=true;
			}
			break;

		case 24:
			if (y > SCREEN_HEIGHT - 50) {
				dragging=true;
			}
			break;

		case 26:
		case 27:
		case 28:
		case 29:
			app.pointerDragged(x, y);
			break;
		}
		}
}
