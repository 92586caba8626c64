package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;

import java.io.IOException;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * Touch handling on this canvas is keyed by the static STATE_SCREEN. Every hit box is computed
 * from the static SCREEN_WIDTH and SCREEN_HEIGHT.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable{
    Stage stage;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public float scroll = 0;
    /**
     * The pause button restores this same -320, together with scroll = 0.
     */
    public float scroll2 = -320;
    public static int STATE_SCREEN = 0;
    private int levelIndex;
    private int idleLimit;
    private int pendingAction;
    TransitionLayer transition;
    private int dialogChoice;
    private int menuOffsetX;
    private int imageIndex;
    private int coinIndex;
    private int planeIndex;
    private boolean shopLocked;
    private boolean buyDisabled;
    private boolean cardsLocked;
    private boolean confirmPending;
    private int itemIndex;
    private int selectedJet;
    private int returnState;
    private int continuesLeft;
    private boolean moveLeft;
    private boolean moveRight;
    private boolean moveUp;
    private boolean moveDown;
    protected TequilaPlanetApplication app;
    private int pointerX;
    private int pointerY;
    private int card0X;
    private int card0Y;
    private int card1X;
    private int card1Y;
    private int card2X;
    private int card2Y;
    private int card3X;
    private int card3Y;
    private int item0X;
    private int item0Y;
    private int item1X;
    private int item1Y;
    private int item2X;
    private int item2Y;
    private int item3X;
    private int item3Y;
    private int item4X;
    private int item4Y;
    private int item5X;
    private int item5Y;
    private int storyIndex;
    private int rewardIndex;
    private boolean introPending;
    private int lastAction;

    /**
     * This is the touch entry point. It stores the tap in pointerX and pointerY, then dispatches
     * on the static STATE_SCREEN, and states with no case ignore the tap. All hit boxes use strict
     * comparisons, so their edge pixels never match.
     */
    public void pointerPressed(int x, int y)
    {        
        pointerX = x;
        pointerY = y;
        switch (STATE_SCREEN) {
            case 1:
                stage.sm.lg.pointerPressed(x, y);
                break;
            case 3:
                // Only the x coordinate of the tap is kept here.
                lastAction = x;
                break;
            case 4:
                if (x > SCREEN_WIDTH / 2 - 70 && x < SCREEN_WIDTH / 2 - 20 && y > SCREEN_HEIGHT / 2 - 5 - 10 && y < SCREEN_HEIGHT / 2 - 5 + 30) {
                    // The music on and off buttons are 50 pixels wide, one on each side of the
                    // centre. menuOffsetX records which one was chosen, and state 13 reads it
                    // back.
                    menuOffsetX = SCREEN_WIDTH / 2 - 90;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                if (x > SCREEN_WIDTH / 2 + 20 && x < SCREEN_WIDTH / 2 + 70 && y > SCREEN_HEIGHT / 2 - 5 - 10 && y < SCREEN_HEIGHT / 2 - 5 + 30) {
                    menuOffsetX = SCREEN_WIDTH / 2 - 10;
                    stage.stopMusicMenu();
                }
                // The bottom-left button is 50 pixels wide. Its box reaches 40 pixels past the
                // screen bottom, so on screen only the lowest 40 pixels match.
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // pendingAction -2 and returnState are set before showSurvival. State 18
                    // stores 18 as returnState, and every other caller stores 4.
                    pendingAction = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 5:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    pendingAction = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 6:
                if (!stage.dialogActive) {
                    // pause button
                    if (x > SCREEN_WIDTH-50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                        // Pausing parks stage.extra in stage.spare and zeroes it, and resuming in
                        // state 19 copies it back, so the two must stay paired. Both scroll values
                        // return to their field defaults.
                        stage.spare= stage.extra;
                        stage.extra = 0;
                        stage.stopMusicMenu();
                        stage.sm.showPause();
                        scroll = 0;
                        scroll2 = -320;
                    } else if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                        // bomb button
                        if (!stage.dialogActive && stage.startDelay>80 && !stage.player.isBomb && Player.BOMB>0 && !stage.levelComplete) {
                            // The guards keep Player.BOMB from going below zero. They also block a
                            // bomb until startDelay passes 80, while one is active, or after the
                            // level ends.
                            stage.progress=0;
                            Player.BOMB--;
                            stage.player.bomb();
                        }
                    }
                } else {
                    // While a dialogue is shown, the pause and bomb buttons are inactive and taps
                    // in the bottom 70 pixels advance the dialogue.
                    if (y > SCREEN_HEIGHT - 70 && y < SCREEN_HEIGHT) {
                        stage.dialogue.nextMessage(2);

                    }
                }
                // steer the player toward the touched point
                if (!stage.dialogActive && stage.startDelay>80 && Player.HP > 0 && !stage.levelComplete) {
                    // These lines only set direction flags and never clear them. Up compares with
                    // the player's top edge and down with its bottom edge, so a touch within the
                    // player's vertical span moves neither way. A touch at exactly the player's x
                    // moves neither left nor right.
                    if (x < stage.player.getX()) {
                        moveLeft = true;
                    }
                    if (x > stage.player.getX()) {
                        moveRight = true;
                    }
                    if (y < stage.player.getY()) {
                        moveUp = true;
                    }
                    if (y > stage.player.getY() + stage.player.getHeight()) {
                        moveDown = true;
                    }
                }
                if (Source.getInstance().popup !=null) {
                    if(stage.playerDead){
                        // Popup options are two 35-pixel rows, 175 pixels wide, starting 10 pixels
                        // in from the popup's left and 40 pixels below its top. Example: a
                        // 150-high popup on a 320-high screen has its top at 85, so option 0 is y
                        // 126..159 and option 1 is y 161..194.
                        if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                                dialogChoice = 0;
                            } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                                dialogChoice = 1;
                            }
                        }
                    }
                }
                break;
            case 8:
                lastAction = x;
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    pendingAction = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 9:
                if (y > SCREEN_HEIGHT / 2 - 148 && y < SCREEN_HEIGHT / 2 - 110 + 230) {
                    if (x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200) {
                        // Rows are 25 pixels tall and counted from 25 below the list top. Java
                        // division truncates toward zero, so the first 49 pixels all give row 0.
                        // Example: y = SCREEN_HEIGHT / 2 - 98 gives 25 / 25 = row 1. The box
                        // bounds keep row within 0..9.
                        int row = (y - (SCREEN_HEIGHT / 2 - 148 + 25)) / 25;
                        if (row < 10) {
                            levelIndex = row;
                        }
                    }
                }
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    pendingAction = -2;
                    // Leaving the level list resets ResourceManager.jetPlayer to 0 before showing
                    // the main menu.
                    ResourceManager.jetPlayer = 0;
                    stage.sm.showMainMenu();
                }
                break;
            case 13:
                // Until both images are loaded, every tap on this screen is ignored, the back
                // button included.
                if (stage.source.menuBackground != null && stage.source.storeIcons[0] != null) {
                    // Cards form a 2x2 grid, all sized like storeIcons[0]. Columns start 38 pixels
                    // inside the background and step by icon width + 20; rows start at y = 100 and
                    // step by icon height + 32. Example: screen width 240, background width 200
                    // and a 60x40 icon put card0 at (58, 100), card1 at (138, 100) and card2 at
                    // (58, 172).
                    card0X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 0 * (stage.source.storeIcons[0].getWidth() + 20);
                    card0Y = 100 + 0 * (stage.source.storeIcons[0].getHeight() + 32);
                    card1X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 1 * (stage.source.storeIcons[0].getWidth() + 20);
                    card1Y = 100 + 0 * (stage.source.storeIcons[0].getHeight() + 32);
                    card2X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 0 * (stage.source.storeIcons[0].getWidth() + 20);
                    card2Y = 100 + 1 * (stage.source.storeIcons[0].getHeight() + 32);
                    card3X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 1 * (stage.source.storeIcons[0].getWidth() + 20);
                    card3Y = 100 + 1 * (stage.source.storeIcons[0].getHeight() + 32);

                    // Cards are tested in order, so only the first match sets selectedJet and
                    // starts the transition.
                    if (x > card0X && x < card0X + stage.source.storeIcons[0].getWidth() && y > card0Y && y < card0Y + stage.source.storeIcons[0].getHeight()) {
                        selectedJet = 0;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card1X && x < card1X + stage.source.storeIcons[0].getWidth() && y > card1Y && y < card1Y + stage.source.storeIcons[0].getHeight()) {
                        selectedJet = 1;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card2X && x < card2X + stage.source.storeIcons[0].getWidth() && y > card2Y && y < card2Y + stage.source.storeIcons[0].getHeight()) {
                        selectedJet = 2;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card3X && x < card3X + stage.source.storeIcons[0].getWidth() && y > card3Y && y < card3Y + stage.source.storeIcons[0].getHeight()) {
                        selectedJet = 3;
                        transition.reset();
                        transition.showTransition();
                    }

                    //back
                    if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 20 && y < SCREEN_HEIGHT) {
                        // The back area on this screen is only the bottom 20 pixels, not the 40
                        // used elsewhere.
                        if (stage.cleared) {
                            // A cleared stage frees stage objects and back-menu resources first,
                            // then goes through loadingIngameToMenu instead of loadingIngame.
                            stage.nullObject();
                            Source.getInstance().nullBackMenu();
                            stage.sm.loadingIngameToMenu(new Runnable() {
                                public void run() {
                                    stage.sm.showMainMenu();
                                }
                            });
                        } else {
                            // SCREEN_WIDTH / 2 - 90 is the menuOffsetX value set by the music-on
                            // button in state 4, so menu music restarts only if it was left on.
                            // Exceptions are printed and the screen change still happens.
                            if (menuOffsetX == SCREEN_WIDTH / 2 - 90) {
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
                            stage.sm.loadingIngame(new Runnable() {
                                public void run() {
                                    stage.sm.showMainMenu();
                                }
                            });
                        }

                    }
                }
                break;
            case 15:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // With a positive score, the first back tap sets bossDead and startLevel 1,
                    // but only while dialogChoice is 0; later taps change nothing. With no score,
                    // it sets startLevel 2, pauses the stage and resets dialogChoice. Mode 0 reads
                    // getTotalScore(), and other modes read Player.SCORE.
                    if (stage.mode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (stage.bossDead == false && dialogChoice == 0) {
                                stage.bossDead = true;
                                stage.startLevel = 1;
                            }
                        } else {
                            stage.startLevel = 2;
                            stage.paused = true;
                            dialogChoice = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (stage.bossDead == false && dialogChoice == 0) {
                                stage.bossDead = true;
                                stage.startLevel = 1;
                            }
                        } else {
                            stage.startLevel = 2;
                            stage.paused = true;
                            dialogChoice = 0;
                        }
                    }

                }
                if (Source.getInstance().popup != null) {
                    if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175 && y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                        dialogChoice = 0;
                    } else {
                        if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175 && y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                            dialogChoice = 1;
                        }
                    }
                }
                break;
            case 16:
                // Any tap on this screen restarts the transition.
                transition.reset();
                transition.showTransition();
                break;
            case 17:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    pendingAction = -2;
                    returnState = 4;
                    stage.sm.showSurvival();
                }
                break;
            case 18:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // continuesLeft stays within 0..2. A left tap decrements it down to 0, and a
                    // left tap at 0 opens the survival screen instead; a right tap increments it
                    // up to 2.
                    if(continuesLeft>0){
                        continuesLeft--;
                    }else{
                        pendingAction = -2;
                        imageIndex = 0;
                        returnState = 18;
                        stage.sm.showSurvival();                    
                    }
                   
                }
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 20 && y < SCREEN_HEIGHT) {
                    if(continuesLeft<2){
                        continuesLeft++;
                    }
                }
                break;
            case 19:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    stage.nullObject();
                    Source.getInstance().nullBackMenu();
                    // The plane illustration is reloaded from planeImages[0] only if one is
                    // already loaded. The transition count is set to 1 before loading back to the
                    // menu.
                    if(Source.getInstance().planeIllust!=null){
                        Source.getInstance().planeIllust = null;
                        Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[0]);
                    }
                    transition.setCount(1);
                    stage.sm.loadingIngameToMenu(new Runnable() {
                        public void run() {
                            stage.sm.showMainMenu();
                        }
                    });

                }
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // Restores the value parked by the pause button in state 6 before returning to
                    // the game.
                    stage.extra = stage.spare;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    stage.sm.showIngame();
                }
                break;
            case 20:
                // Any tap on this screen sets introPending.
                introPending=true;
                break;
            case 21:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // These are the same back-button rules as state 15, except the no-score branch
                    // also sets Player.SCORE to 0.
                    if (stage.mode == 0) {
                        if (stage.getTotalScore() > 0) {
                            if (stage.bossDead == false && dialogChoice == 0) {
                                stage.bossDead = true;
                                stage.startLevel = 1;
                            }
                        } else {
                            stage.startLevel = 2;
                            stage.paused = true;
                            dialogChoice = 0;
                        }
                    } else {
                        if (Player.SCORE > 0) {
                            if (stage.bossDead == false && dialogChoice == 0) {
                                stage.bossDead = true;
                                stage.startLevel =1;
                            }
                        } else {
                            stage.startLevel = 2;
                            stage.paused = true;
                            dialogChoice = 0;
                            Player.SCORE = 0;
                        }
                    }


                }
                if (Source.getInstance().popup != null) {
                    if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                        if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                            dialogChoice = 0;
                        } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                            dialogChoice = 1;
                        }
                    }
                }
                break;
            case 22:
                lastAction=x;
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // The back tap is ignored while shopLocked or a confirmation is pending.
                    // Otherwise the selection indices are reset to 0 before the shop opens.
                    if (!shopLocked && !confirmPending) {
                        dialogChoice =0;
                        coinIndex = 0;
                        planeIndex = 0;
                        imageIndex = 0;
                        stage.sm.showShop();
                    }
                }
                // popup options only while a popup is up
                if (shopLocked || confirmPending) {
                    if (Source.getInstance().popup != null) {
                        if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                            // The first option row ends 70 pixels below the popup top here, so
                            // taps between 70 and 75 select nothing.
                            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 70) {
                                coinIndex = 0;
                            } else {
                                if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                                    coinIndex = 1;
                                }
                            }
                        }
                    }
                }
                break;
            case 23:
                // While buyDisabled or a confirmation is pending, taps go to the popup options and
                // set coinIndex instead.
                if (!buyDisabled && !confirmPending) {
                    // Six 41x20 buttons sit in a 3x2 grid, with columns 55 pixels apart and rows
                    // 45 apart. Example: a 240x320 screen puts item0 at (50, 130) and item5 at
                    // (160, 175).
                    item0X=SCREEN_WIDTH / 2 - 70;
                    item0Y=SCREEN_HEIGHT / 2 - 30;
                    item1X=SCREEN_WIDTH / 2 - 70 + 55;
                    item1Y=SCREEN_HEIGHT / 2 - 30;
                    item2X=SCREEN_WIDTH / 2 - 70 + 110;
                    item2Y=SCREEN_HEIGHT / 2 - 30;
                    item3X=SCREEN_WIDTH / 2 - 70;
                    item3Y=SCREEN_HEIGHT / 2 + 15;
                    item4X=SCREEN_WIDTH / 2 - 70 + 55;
                    item4Y=SCREEN_HEIGHT / 2 + 15;
                    item5X=SCREEN_WIDTH / 2 - 70 + 110;
                    item5Y=SCREEN_HEIGHT / 2 + 15;
                    if (x > item0X && x < item0X + 41 && y > item0Y && y < item0Y + 20) {
                        itemIndex = 0;
                    } else if (x > item1X && x < item1X + 41 && y > item1Y && y < item1Y + 20) {
                        itemIndex = 1;
                    } else if (x > item2X && x < item2X + 41 && y > item2Y && y < item2Y + 20) {
                        itemIndex=2;
                    } else if (x > item3X && x < item3X + 41 && y > item3Y && y < item3Y + 20) {
                        itemIndex = 3;
                    } else if (x > item4X && x < item4X + 41 && y > item4Y && y < item4Y + 20) {
                        itemIndex=4;
                    } else if (x > item5X && x < item5X + 41 && y > item5Y && y < item5Y + 20) {
                        itemIndex = 5;
                    }
                } else if (Source.getInstance().popup != null && x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                    if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                        coinIndex = 0;
                    } else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                        coinIndex = 1;
                    }
                }
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    if (!buyDisabled && !confirmPending) {
                        stage.sm.showShop();
                    }
                }
                break;
            case 24:
                lastAction = x;
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    if (!confirmPending) {
                        stage.sm.showShop();
                    }
                }
                if (Source.getInstance().popup != null) {
                    if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                        if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                            coinIndex = 0;
                        } else {
                            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                                coinIndex = 1;
                            }
                        }
                    }
                }
                break;
            case 25:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    if (!cardsLocked && !confirmPending) {
                        stage.sm.showShop();
                    }
                }
                if (Source.getInstance().popup != null) {
                    if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                        if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
                            coinIndex = 0;
                        } else {
                            if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
                                coinIndex = 1;
                            }
                        }
                    }
                }
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                // These states pass taps straight to app.
                app.pointerPressed(x, y);
                break;
            case 30:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    stage.sm.showLogo();
                }
                break;
            case 31:
                // storyIndex steps through storyFiles up to the last entry. A tap on the last page
                // resets storyIndex and rewardIndex and shows the splash screen.
                if(storyIndex<Source.getInstance().storyFiles.length-1){
                    storyIndex++;
                    Source.getInstance().initStory(storyIndex);
                }
                else{
                    storyIndex=0;
                    rewardIndex=0;
                    stage.sm.showSplashScreen();
                }
                break;
            case 32:
                // The end story has pages 0..4. The tap on page 4 resets both indices and returns
                // to the logo.
                if (storyIndex < 4) {
                    storyIndex++;
                    Source.getInstance().initEndStory(storyIndex);
                }
                else{
                    storyIndex = 0;
                    rewardIndex = 0;
                    stage.sm.showLogo();
                }
                break;
            default:
                break;
        }
    }    
}
