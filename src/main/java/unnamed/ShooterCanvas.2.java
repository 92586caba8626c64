package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;

import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Game screen that drives a fixed-rate loop on its own thread and dispatches input and per-frame
 * logic on the static STATE_SCREEN. Because that field is static, every instance shares one screen
 * state.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {

	Stage stage;
	private Image backgroundImage;
	private Thread gameThread = null;
	public boolean isPlay = true;
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public String ORIENTATION = "0";
	
	/** Screen States */
	public static int STATE_SCREEN = 0;
	private UtilFont utilFont;
	private String[] itemNames;

	private String[] dialogKeys;
	private String[] guardianNames;
	
	private int levelIndex;
	private int idleLimit;
	private long frameTime;
	private int pendingAction;
	TransitionLayer transition;
	private int spawnTimer;
	private int animTick;
	private int lastCheck;
	private int dialogChoice;
	private int menuOffsetX;
	private int cursorX;
	private int imageIndex;
	private int coinIndex;
	private int planeIndex;
	private int lifeCount;
	private int bombCount;
	
	private ShooterMidlet midlet;
	private int returnState;
	private int shotCount;
	private boolean adShown;
	private boolean contestOpen;
	private boolean draggedUp;
	private boolean downHeld;
	protected TequilaPlanetApplication app;
	private int[] languageCodes;
	private int gold;
	private int diamonds;
	private int storyIndex;
	private int rewardIndex;
	private boolean introPending;
	public float scroll = 0f;
	/**
	 * Starts one half-period (320 of the 640-unit cycle) behind scroll, so the two strips wrap
	 * alternately and never together.
	 */
	public float scroll2 = -320f;

	
	/**
	 * Per-frame screen logic. Most transition cases act once: they react only at transition count
	 * 1 while flag is 1, then set flag to 2. The early returns skip the frameTime update at the
	 * bottom, so scrollTerrain keeps using the previous frame's delta.
	 */
	public void update(long deltaTime) {
		transition.update();

		switch (STATE_SCREEN) {
			
		case 3:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;
					if (pendingAction == 0) {
						Source.getInstance().nullMainMenu();
						stage.sm.showOption();
					}
	
					// This chain is separate from the check for 0 above. On -2, returnState
					// becomes 3, because STATE_SCREEN is still 3 here.
					if (pendingAction == -1) {
						stage.mode = 1;
						returnState = 17;
						stage.sm.showChoosePlane();
					} else if(pendingAction == -2) {
						stage.mode = 0;
						returnState = STATE_SCREEN;
						stage.sm.showChoosePlane();
					}
					
					
					else if (pendingAction == -3) {
						// The application instance is created lazily, with the code matching the
						// selected language. STATE_SCREEN is set to 27 before the dialog is shown.
						if(app !=null)
						{
							STATE_SCREEN=27;
							app.showContestAnnouncementDialog();
							Source.getInstance().nullMainMenu();
						}
						else
						{
							app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
							STATE_SCREEN=27;
							app.showContestAnnouncementDialog();
							Source.getInstance().nullMainMenu();
						}
					}
					
					else if (pendingAction == -4) {
						Source.getInstance().nullMainMenu();
						stage.sm.showAbout();
					}

					
					// Reset before the tween loop, so the buttons are laid out from slot 0. With a
					// 40 px button, x is 50, 117, 184 and so on, and y is 15 px above the button
					// height from the bottom.
					pendingAction = 0;
					
					imageIndex = 0;
	                ResourceManager.jetPlayer = 0;
	                
	                for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + pendingAction)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT	
										- Source.getInstance().button.getHeight() - 15, 10);
					}
	                
					if (transition.varUp >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		case 6:
			if (!stage.dialogActive && stage.startDelay > 80 && Player.HP > 0 && !stage.levelComplete ) {

				if (adShown) {
					// Moves the player toward gold (x) and diamonds (y) one step per frame. Each
					// direction stops once the target is passed or a screen bound is hit: x > 0,
					// right edge SCREEN_WIDTH + 70, y > 25, bottom SCREEN_HEIGHT.
					if(stage.player.getX() > 0 && stage.player.getX() + (stage.player.getHeight() / 2) > gold) {
						stage.player.moveLeft();
						moveScreen(1);
					}
				}
				
				if (contestOpen) {
					if(stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 70 && 
							stage.player.getX() + (stage.player.getHeight() / 2) < gold) {
						stage.player.moveRight();
						moveScreen(2);
					}
				}
				
				if (draggedUp) {
					if(stage.player.getY() > 25 && stage.player.getY() + stage.player.getHeight() > diamonds) {
						stage.player.moveUp();
	            	}
				}
				
				if (downHeld) {
					if(stage.player.getY() < SCREEN_HEIGHT - stage.player.getHeight() && 
							stage.player.getY() + stage.player.getHeight() < diamonds) {
						stage.player.moveDown();
					}
				}
	        }
			
			
			break;
			
		case 8:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;
					if(stage.mode == 0) {
						stage.sm.showChooseLevel();
						TranslatorDialogue.dispose();
						TranslatorDialogue.readText("/language/"+dialogKeys[stage.sm.getIndexLanguage()]+"-"+guardianNames[ResourceManager.jetPlayer]+".txt");
					} else {
						stage.sm.showSurvival();
					}
					
					if (transition.varUp >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
		case 9:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;
					
					ResourceManager.level = levelIndex;
					
					// Index 0 always goes to the intro. These breaks leave the switch, so
					// frameTime is still updated.
					if(levelIndex + 1 == 1) {
						stage.sm.showIntro();
						break;
					} else if(ResourceManager.ScoreLevels[0] > 0){
						
						if(menuOffsetX != SCREEN_WIDTH/2 - 10) {
							stage.ResetMusic();
							try {
								Source.getInstance().initializeMusicMenu("/sound/menu.mid");
								stage.playMusicMenu();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (MediaException e) {
								e.printStackTrace();
						    }
						}
						stage.sm.showShop();
						break;
					} else {
						if(menuOffsetX == SCREEN_WIDTH/2 - 90) {
							stage.ResetMusic();
							try {
								Source.getInstance().initializeMusicMenu("/sound/g.mid");
								stage.playMusicMenu();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (MediaException e) {
								e.printStackTrace();
						    }
						}
						// The game screen is shown only when checkReg returns false.
						stage.sm.loadingIngame(new UnnamedInterrupt() {
							public void run() {
								if (!TequilaPlanetApplication.checkReg()) {
									stage.sm.showIngame();
								}
							}
						});

						if (transition.varUp >= SCREEN_HEIGHT + 40) {
							transition.reset();
						}
					}
				}
			}
			break;
			
		case 13:

			// Runs every frame while in state 13, before the transition is checked. bombCount
			// picks the shop tab, 0 to 3.
			Source.getInstance().nullObjectShopPlane();
			Source.getInstance().nullObjectShopBullet();
			Source.getInstance().nullObjectShopCoin();
			Source.getInstance().nullObjectShopGuardian();

			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;
					if (bombCount == 0) {
						stage.sm.showShopPlane();
						
						lifeCount = 0;
						planeIndex = 0;
						
						// Reloaded only when an illustration is already loaded; a null one stays
						// null.
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source
									.getInstance().cari(
											"/ui/" + stage.planeImages[0]);
						}

						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i]
									.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
													* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
											- Source.getInstance().button.getHeight() - 15, 10);
						}

						if (transition.varUp >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (bombCount == 1) {
						stage.sm.showShopGuardian();
						if (transition.varUp >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (bombCount == 2) {
						stage.sm.showShopBullet();
						if (transition.varUp >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (bombCount == 3) {
						stage.sm.showShopCoin();
						
						lifeCount = 0;
						dialogChoice = 0;
						coinIndex = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(30 + (Source.getInstance().coinButtons[0].getWidth()/2) + (i + lifeCount)
													* (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
											- Source.getInstance().button.getHeight() - 15, 10);
						}
						if (transition.varUp >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
				}
			}
			
			break;
			
		case 15:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {

					if (stage.followSprite != null) {
						stage.followSprite = null;
					}

					transition.flag = 2;
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source
								.getInstance().cari(
										"/ui/" + stage.planeImages[0]);
					}

					if(menuOffsetX != SCREEN_WIDTH/2 - 10) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/menu.mid");
							stage.playMusicMenu();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
					    }
					}

					stage.sm.showShopPlane();

					lifeCount = 0;
					planeIndex = 0;
					
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
										- Source.getInstance().button.getHeight() - 15, 10);
					}

					if (transition.varUp >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;

		case 16:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;
					returnState = 16;
					Source.getInstance().nullObjectLogo();
					Source.getInstance().nullAbout();
					Source.getInstance().nullObjectSplashScreen();
					stage.sm.showSurvival();

					if (transition.varUp >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		case 17:
			if ((returnState == 3) || (returnState == 5) || (returnState == 18) || (returnState == 16) || (returnState == 4)) {
				// Waits 21 frames (about 735 ms at 35 ms per frame) before leaving this screen.
				// Going back to the main menu clears app so it is rebuilt on next use.
				if (shotCount < 20) {
					shotCount++;
				} else {
					shotCount = 0;
					pendingAction = -2;
					imageIndex = 0;
					app = null;
					stage.sm.showMainMenu();
				}
			} else if(returnState == 17 && stage.mode == 1){
				if (shotCount < 20) {
					shotCount++;
				} else {
					shotCount = 0;
					if(menuOffsetX == SCREEN_WIDTH/2 - 90) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/g.mid");
							stage.playMusicMenu();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
					    }
					}
					stage.sm.loadingIngame(new UnnamedInterrupt() {
						public void run() {
							if (!TequilaPlanetApplication.checkReg()) {
								stage.sm.showIngame();
							}
						}
					});
				}
			}
			break;
		case 20:
			if (introPending) {
				// This can combine with the fire-key decrement in run, giving 10 per frame.
				idleLimit -= 5;
			}
			break;
			
		case 21:
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
	
					if (stage.followSprite != null) {
						stage.followSprite = null;
					}
	
					transition.flag = 2;
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source
								.getInstance().cari(
										"/ui/" + stage.planeImages[0]);
					}
	
					if(menuOffsetX != SCREEN_WIDTH/2 - 10) {
						stage.ResetMusic();
						try {
							Source.getInstance().initializeMusicMenu("/sound/menu.mid");
							stage.playMusicMenu();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
					    }
					}
	
					stage.sm.showShopPlane();
	
					lifeCount = 0;
					planeIndex = 0;
					
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
										- Source.getInstance().button.getHeight() - 15, 10);
					}
	
					if (transition.varUp >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		case 31:
			
			// Each story page is held for 100 frames, about 3.5 s, before the transition starts.
			if(rewardIndex < 100) {
				rewardIndex++;
			} else {
				transition.showTransition();
			}
			
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;

					// Steps through every entry of storyFiles, then goes to the splash screen with
					// both counters cleared.
					if(storyIndex < Source.getInstance().storyFiles.length - 1) {
						storyIndex++;
						Source.getInstance().initStory(storyIndex);
						rewardIndex = 0;
					} else {
						rewardIndex = 0;
						storyIndex = 0;
						stage.sm.showSplashScreen();
					}
				}
				
				if (transition.varUp >= SCREEN_HEIGHT + 320) {
					if (transition.getCount() == 1) {
						transition.reset();
					}
				}
				
			}
			break;
		case 32:
			
			if(rewardIndex < 100) {
				rewardIndex++;
			} else {
				transition.showTransition();
			}
			
			if (!transition.isTransitionFinish()) {
				if (transition.getCount() == 1 && transition.flag == 1) {
					transition.flag = 2;

					// Shows end pages 0 to 4, then releases the story assets after switching to
					// the logo.
					if(storyIndex < 4) {
						storyIndex++;
						Source.getInstance().initEndStory(storyIndex);
						rewardIndex = 0;
					} else {
						storyIndex = 0;
						rewardIndex = 0;
						stage.sm.showLogo();
						Source.getInstance().nullStory();
					}
				}
				
				if (transition.varUp >= SCREEN_HEIGHT + 320) {
					if (transition.getCount() == 1) {
						transition.reset();
					}
				}
				
			}
			break;
		default:
			break;
		}

		frameTime = deltaTime;
	}
	
	/**
	 * Loop keeps running while gameThread still refers to this thread. Assigning gameThread
	 * anything else stops it after the current frame.
	 */
	public void run() {
		Thread thisThread = Thread.currentThread();

		try {
			long accumulator;
			long now = accumulator = System.currentTimeMillis();
			
			while (thisThread == gameThread) {
				long elapsed = System.currentTimeMillis() - now;
				// now moves forward by the elapsed time on every pass, even while hidden or
				// paused, so resuming never produces one large delta.
				now += elapsed;
		
				long startTime = System.currentTimeMillis();
				
				// While hidden or paused, input, update and repaint are skipped, but frame pacing
				// continues.
				if (isShown() && isPlay == true) {
					
					int keyState = getKeyStates();

					switch (STATE_SCREEN) {

					case 1:
						stage.sm.lg.keyReleased(keyState);
						break;

					case 6:
					case 14:

						if(!stage.dialogActive && stage.startDelay > 80 && !stage.player.blocked && Player.LIFE > 0 && !stage.levelComplete ) {
							if ((keyState & GameCanvas.UP_PRESSED) != 0) {
			                	// Orientation "0" maps keys directly. Any other value rotates them
			                	// a quarter turn: up moves left, down moves right, left moves
			                	// down, right moves up.
			                	if (ORIENTATION.equals("0")) {
			                		if (stage.player.getY() >= 0) {
										stage.player.moveUp();
									}
								} else {
									if (stage.player.getX() >= 0) {
										stage.player.moveLeft();
										moveScreen(1);
									}
								}
			                }
							if ((keyState & GameCanvas.DOWN_PRESSED) != 0) {
			                	if (ORIENTATION.equals("0")) {
			                		if (stage.player.getY() + stage.player.getHeight() <= SCREEN_HEIGHT) {
										stage.player.moveDown();
									}
								} else {
									if (stage.player.getX() + stage.player.getWidth() - 50 <= SCREEN_WIDTH) {
										stage.player.moveRight();
										moveScreen(2);
									}
								}
			                }

			                if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			                	if (ORIENTATION.equals("0")) {
			                		if (stage.player.getX() >= 0) {
										stage.player.moveLeft();
										moveScreen(1);
									}
								} else {
									if (stage.player.getY() + stage.player.getHeight() <= SCREEN_HEIGHT) {
										stage.player.moveDown();
									}
								}
			                }

			                if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			                	if (ORIENTATION.equals("0")) {
			                		// The right bound allows 30 px past the screen edge in this
			                		// orientation, against a 50 px width allowance when rotated.
			                		if (stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 30) {
										stage.player.moveRight();
										moveScreen(2);
									}
								} else {
									if (stage.player.getY() >= 0) {
										stage.player.moveUp();
									}
								}
			                }
						}
						
						break;
						
					case 10:
						if(stage.levelComplete && stage.dialogActive) {
							break;
						}
						
						if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
							if(ORIENTATION.equals("0")) {
								// The rocket drops to bottom centre when randomIntItem is 0 on
								// left (or 1 on right). Otherwise it follows the player, 20 px
								// below.
								if(stage.items.randomIntItem == 0) {
									stage.player.TweenTo(stage.player.getX()-30, stage.player.getY(), 5);
									stage.rcket.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								} else {
									stage.player.TweenTo(stage.player.getX()-30, stage.player.getY(), 5);
									stage.rcket.TweenTo(stage.player.getX(), stage.player.getY() + 20, 5);
								}
							}
						}
						
						if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
							if(ORIENTATION.equals("0")) {
								if(stage.items.randomIntItem == 1) {
									stage.player.TweenTo(stage.player.getX()+30, stage.player.getY(), 5);
									stage.rcket.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								} else {
									stage.player.TweenTo(stage.player.getX()+30, stage.player.getY(), 5);
									stage.rcket.TweenTo(stage.player.getX(), stage.player.getY() + 20, 5);
								}
							}
						}
						
						break;
						
					case 20:
						if ((keyState & GameCanvas.FIRE_PRESSED) != 0) {
							idleLimit -= 5;
						}
						break;
					}
					
					update(elapsed);
					stage.update(elapsed);

					this.repaint();
					this.serviceRepaints();
				}
				
				// keep each frame at roughly 35 ms
				long time = System.currentTimeMillis() - startTime;
				if (time < 35L) {
					// wait needs this monitor. A notify on this canvas ends the sleep early.
					synchronized (this) {
						wait(35L - time);
					}
				} else {

					Thread.yield();
				}
			}

		} catch (Exception e) {
			// any failure ends the game loop
		}
	}
	
	/**
	 * Each strip advances 0.1 units per ms. At 35 ms that is 3.5 per frame, so a full -320 to 320
	 * pass takes about 183 frames. A strip wraps once floor(scroll) exceeds 320.
	 */
	public void scrollTerrain(int target) {
		
		if (Math.floor(scroll) <= 320) {
			scroll = scroll + 0.1f * frameTime;
		} else {
			scroll = -320;
			// cursorX is shared by both strips and cycles 1 to 4. Because the strips wrap
			// alternately, scroll always lands on 1 or 3 and scroll2 on 2 or 4. Each wrap swaps in
			// exactly one layer, in the order collision, object, terrain, decor.
			if(cursorX < 4) {
				cursorX++;
			} else {
				cursorX = 1;
			}
			
			if(cursorX == 1) {
				stage.map.setTerrain(stage.collisionLayer, 1);
			}

			if(cursorX == 3) {
				stage.map.setTerrain(stage.terrainLayer, 1);
			}
		}
		
		if (Math.floor(scroll2) <= 320) {
			scroll2 = scroll2 + 0.1f * frameTime;
		} else {
			scroll2 = -320;
			if(cursorX < 4) {
				cursorX++;
			} else {
				cursorX = 1;
			}
			
			if(cursorX == 2) {
				stage.map.setTerrain(stage.objectLayer, 2);
			}
			
			if(cursorX == 4) {
				stage.map.setTerrain(stage.decorLayer, 2);
			}
		}
	}
}
