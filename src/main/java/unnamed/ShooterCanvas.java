/*
 * Runs a touch-and-key shooter on a full-screen GameCanvas as a state machine keyed by the static
 * STATE_SCREEN. A thread loops at about 35 ms per frame. Each pass polls held keys, calls update
 * and stage.update, then repaints. paint first copies the back buffer and the in-game HUD to the
 * screen, and only then has draw render the current screen into that buffer, so each frame shows
 * what the previous paint drew. Pointer and key callbacks change STATE_SCREEN and shared cursors
 * such as carouselOffset, coinIndex and dialogChoice, which update and draw read. Purchases go
 * through the TequilaPlanetApplication: buyItem records purchaseType, purchaseSlot and frameCount,
 * and notifyPaymentStatus grants the reward from those values.
 */
package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.Leaderboard;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;
import com.tqm.tqp.VirtualGoodDetails;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * initTequilla registers this canvas with app as both payment listener and event listener.
 * notifyPaymentStatus, gainFocus and dailyReward are the callbacks that change game state;
 * requestQuit and loseFocus are empty. Runnable makes run() the body of the game thread that
 * startThread creates.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable
{
	/**
	 * Update the game data to its initial parameters
	 * Initialize all greatly involved class
	 * @param midlet The main subroutine of the game
	 */
	public ShooterCanvas(ShooterMidlet midlet)
	{
		// Passing false keeps key events flowing. keyPressed and keyReleased still fire for
		// one-shot actions such as bombs, pausing and menu choices, while run() polls getKeyStates
		// for held movement keys.
		super(false);
		this.setFullScreenMode(true);
		this.midlet = midlet;
		// The new object is not kept here. All later code reaches these resources through
		// Source.getInstance() or stage.source.
		new Source();
		// One bitmap font, loaded from the font resource, draws most of the text. fontFacade wraps
		// it, and utilFont.write is always passed it as well.
		bitmapFont = new BitmapFont("/font/f.fnt", 1).getFont(8);

		fontFacade = new FontFacade(bitmapFont);
		
		// A display wider than 240 px is treated as landscape. Width and height are swapped into
		// SCREEN_WIDTH and SCREEN_HEIGHT, and ORIENTATION becomes "90", which the key handlers
		// read to rotate the arrow keys. For example, a 320 by 240 display gives SCREEN_WIDTH 240
		// and SCREEN_HEIGHT 320, the same logical layout as portrait.
		if (this.getWidth() > 240) 
		{
			SCREEN_WIDTH    = this.getHeight();
			SCREEN_HEIGHT   = this.getWidth();
			ORIENTATION   = "90";
			// The landscape back buffer is 400 by 400 px. drawBufferAndHud copies it to the screen
			// at the x offset stage.backgroundShift.
			backgroundImage = Image.createImage(400, 400);
			bufferGraphics  = backgroundImage.getGraphics();
			getGraphics();
		} 
		else 
		{
			SCREEN_WIDTH    = this.getWidth();
			SCREEN_HEIGHT   = this.getHeight();
			ORIENTATION   = "0";
			// In portrait the buffer is 280 by 320 px, 40 px wider than a 240 px screen.
			// moveScreen can push backgroundShift down to about -38, which slides that extra width
			// into view.
			backgroundImage = Image.createImage(280, 320);
			bufferGraphics  = backgroundImage.getGraphics();
			getGraphics();
		}

		utilFont = new UtilFont();

		// stage has no initializer, so a new canvas always builds it here. That covers the Stage,
		// its ScreenManagement (which is handed this canvas), the language screen and the dialogue
		// box. showLanguage runs before stage.dialogue is assigned.
		if (stage == null) 
		{
			stage = new Stage();
			stage.sm = new ScreenManagement(stage, this);
			stage.sm.showLanguage();
			stage.dialogue = new Dialogue(stage, bitmapFont, utilFont);
		}

		transition = new TransitionLayer();

		// The nine stars start 30 px apart, except the last gap of 40, so the dots already cover
		// the screen on the first frame. drawStars then moves each one down 1 or 2 px per call and
		// wraps it to 0 at SCREEN_HEIGHT.
		starY1 = 0;
		starY2 = 30;
		starY3 = 60;
		starY4 = 90;
		starY5 = 120;
		starY6 = 150;
		starY7 = 180;
		starY8 = 210;
		starY9 = 250;

		for (int i = 0; i < 20; i++) 
		{			
			radarLineX[i] = i * 15;
		}		
		for (int i = 0; i < 29; i++) 
		{
			sideRadarLineY[i] = i * 15;
		}
		
		// musicButtonX also serves as the music on/off setting. SCREEN_WIDTH / 2 - 10 (110 on a
		// 240 px screen) means off, and SCREEN_WIDTH / 2 - 90 (30) means on. It starts at the off
		// value. The option, shop, win, lose, intro, pause and show-notify code compare against
		// these two values before restarting or playing music.
		musicButtonX = SCREEN_WIDTH / 2 - 10;
	}

	// Off-screen buffer
	private Graphics bufferGraphics;
	/**
	 * The shared game model. ScreenManagement, the dialogue, the player, enemies, level flags and
	 * the save record all hang off it, and most handlers in this class read and write its fields
	 * directly.
	 */
	Stage stage;
	/**
	 * Off-screen image that draw() fills through bufferGraphics. drawBufferAndHud copies it to the
	 * screen at x = stage.backgroundShift, which is how the horizontal background shift becomes
	 * visible.
	 */
	private Image backgroundImage;
	// Game thread
	private Thread gameThread = null;
	/**
	 * run() skips input, update and painting while this is false, but still paces the loop.
	 * Nothing in this class sets it.
	 */
	public boolean isPlay = true;
	/**
	 * Logical screen size, already swapped in landscape. It is static, so every screen, hit box
	 * and helper here uses the same values.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	/**
	 * Either "0" (portrait) or "90" (landscape, set when the display is wider than 240 px). Key
	 * handlers compare it with equals to choose between the portrait mapping and the rotated arrow
	 * mapping.
	 */
	public String ORIENTATION = "0";
	/**
	 * Background shift per moveScreen call: 2 for planes 0 and 1, and 3 for the others.
	 */
	public int speedScroll = 1;
	/**
	 * scroll and scroll2 are the y positions of the two terrain strips painted in levels 1 to 7.
	 * They start 320 apart and wrap over a 640 px cycle, which keeps one strip directly above the
	 * other.
	 */
	public float scroll = 0, scroll3 = -640, scroll4 = -960, scroll2 = -320;

	/**
	 * Direction codes passed to moveScreen by the touch and held-key movement code.
	 */
	public final int MOVE_LEFT = 1;

	public final int MOVE_RIGHT = 2;

	// State screen
	public static int STATE_SCREEN = 0;

	/**
	 * The values STATE_SCREEN takes. Besides ScreenManagement's show methods, this class assigns
	 * STATE_SCREEN itself in runTequilla, the main menu's contest branch, buyItem,
	 * sendScoreAfterSetNickName and gainFocus.
	 */
	public static final int STATE_SCREEN_LANGUAGE = 1;

	public static final int STATE_SCREEN_LOGO = 2;

	public static final int STATE_SCREEN_MAINMENU = 3;

	public static final int STATE_SCREEN_OPTION = 4;

	public static final int STATE_SCREEN_ABOUT = 5;

	public static final int STATE_SCREEN_INGAME = 6;

	public static final int STATE_SCREEN_LOADING = 7;

	public static final int STATE_SCREEN_CHOOSE_PLANE = 8;

	public static final int STATE_SCREEN_CHOOSE_LEVEL = 9;

	public static final int STATE_SCREEN_BOS_MISSILE = 10;

	public static final int STATE_SCREEN_TEST = 11;

	public static final int STATE_SCREEN_SCORE = 12;

	public static final int STATE_SCREEN_SHOP = 13;

	public static final int STATE_SCREEN_FIGHT_BOSS = 14;

	public static final int STATE_SCREEN_WIN = 15;

	public static final int STATE_SCREEN_SPLASH = 16;

	public static final int STATE_SCREEN_SURVIVAL = 17;

	public static final int STATE_SCREEN_HIGHSCORE = 18;

	public static final int STATE_SCREEN_PAUSE = 19;

	public static final int STATE_SCREEN_INTRO = 20;

	public static final int STATE_SCREEN_LOSE = 21;
	
	public static final int STATE_SCREEN_SHOP_PLANE = 22;
	
	public static final int STATE_SCREEN_SHOP_BULLET = 23;
	
	public static final int STATE_SCREEN_SHOP_COIN = 24;
	
	public static final int STATE_SCREEN_SHOP_GUARDIAN = 25;
	
	/**
	 * States 26 to 29 mean a platform dialog owns the screen. Pointer, key and paint calls are
	 * forwarded to app, and gainFocus decides where to go when one of these states is left.
	 */
	public static final int STATE_TQP_APP_ADVERTISMENT_DIALOG = 26;
	
	public static final int STATE_TQP_APP_CONTEST_DIALOG = 27;
	
	public static final int STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG = 28;
	
	public static final int STATE_TQP_APP_SCORE_PAYMENT_DIALOG = 29;
	
	/**
	 * Entered by gainFocus after the advertisement dialog when dailyRewardCoins is above 0. The
	 * back zone or key -6 leaves to the logo.
	 */
	public static final int STATE_SCREEN_DAILYREWARD = 30;
	
	/**
	 * Story pages advance on a tap, on one of four key codes, or after 100 frames. The last file
	 * in storyFiles leads to the splash screen.
	 */
	public static final int STATE_SCREEN_STORY = 31;
	
	/**
	 * The end story always has five pages, storyIndex 0 to 4, and finishes on the logo screen.
	 */
	public static final int STATE_SCREEN_END_STORY = 32;

	private BitmapFont bitmapFont;

	/**
	 * Wraps bitmapFont for the language screen, the loading text, the level list and the
	 * leaderboard rows.
	 */
	private FontFacade fontFacade;

	public boolean isDoneMove = false;

	private UtilFont utilFont;

	/**
	 * Labels of the four shop cards drawn in state 13. initTequilla replaces all four with
	 * translated text once a language is known. Only indices 0 to 3 are read in this class.
	 */
	private String[] itemNames = new String[]
	                                        { 
			"Plane", "Guardian", "Item", "Coin", "Life", "Bomb" };

	/**
	 * Item prices as strings, indexed by itemIndex 0 to 5 and parsed with Integer.parseInt on each
	 * use. The bomb (3) and life (4) prices are multiplied by their purchase counts, so the third
	 * bomb costs 2500 * 3 = 7500 coins. Entry 6 is never parsed here.
	 */
	private String[] prices = new String[]
	                                     { 
			"700", "3000", "2800", "2500", "2500", "5500", "Sold Out" };

	/**
	 * Indexed by the language choice 0 to 4, and combined with guardianNames[jetPlayer] to build
	 * the dialogue file path. For example, language 1 and plane 2 give
	 * /language/dialog-ingame-en-tya.txt.
	 */
	private String [] dialogKeys = new String []{	"dialog-ingame-id",
			"dialog-ingame-en",
			"dialog-ingame-gr",
			"dialog-ingame-spain",
			"dialog-ingame-br"};

	/**
	 * One name per plane, indexed by ResourceManager.jetPlayer 0 to 6, used only in the dialogue
	 * file path.
	 */
	private String [] guardianNames = new String []{ 
			"milla", "chika", "tya", "tiger", "miaa", "keto", "garata"};

	/**
	 * Selected row of the level list. It is copied to ResourceManager.level when the level
	 * transition reaches phase 1.
	 */
	int levelIndex = 0;

	/**
	 * The y of the crawl text in state 20, moving from 300 down to -300.
	 */
	private int introTextY = 300;

	/**
	 * Milliseconds of the last completed update. The terrain scroll and the title formation's
	 * movement multiply their speeds by it, so their motion follows real time rather than frame
	 * count.
	 */
	private long frameTime;

	/**
	 * Main-menu carousel position, stored as a negated button index from 0 to -5. -2 centres the
	 * third button, and most paths back to the menu set it to -2 first. The plane chooser reuses
	 * it from 0 to -6.
	 */
	int carouselOffset = -2;

	TransitionLayer transition;

	private int starY1;

	private int starY2;

	private int starY3;

	private int starY4;

	private int starY5;

	private int starY6;

	private int starY7;

	private int starY8;

	private int starY9;

	private int starFrames;

	protected float bobOffset;

	/**
	 * Highlighted row, 0 or 1, of the two-option popups on the death, win and lose screens. Its
	 * highlight bar is drawn 60 + dialogChoice * 20 px below the popup top.
	 */
	int dialogChoice;

	private int radarLineX[] = new int[20];

	private int sideRadarLineY[] = new int[29];

	int musicButtonX;

	/**
	 * A single 1-to-4 counter shared by both terrain strips. It chooses which map layer the next
	 * wrapped strip receives.
	 */
	private int terrainStep;

	/**
	 * Plane illustration index in the chooser, 0 to 6. It steps together with jetPlayer but is
	 * clamped separately.
	 */
	int imageIndex;

	/**
	 * Has two uses. On shop popups it is the highlighted option row (0 confirm, 1 cancel). In the
	 * coin shop it is the selected pack, 0 to 2, used in the coin_pack image name.
	 */
	int coinIndex = 0;

	/**
	 * Selected plane in the plane shop, 0 to 6. Both move one step per input, so it is normally
	 * equal to -shopCarouselOffset.
	 */
	int planeIndex;

	/**
	 * Set by pointerDragged when a drag reaches the bottom 50 px of a carousel screen. It is
	 * cleared once the release is handled, so it turns that one release into a swipe instead of a
	 * tap.
	 */
	private boolean dragging;

	/**
	 * True while the plane-upgrade confirmation popup is open. Confirming raises the ship level,
	 * charges coins and saves.
	 */
	private boolean upgradeConfirmOpen;

	/**
	 * True while the bullet-shop purchase confirmation is open. While it is set, the item cells
	 * open nothing new and the back action is refused.
	 */
	private boolean buyConfirmOpen;

	/**
	 * True while the guardian-upgrade confirmation is open.
	 */
	private boolean guardianConfirmOpen;

	/**
	 * True while the not-enough-coins popup is open on any of the three item shops. Confirming it
	 * jumps to the coin shop, and any other choice just closes it.
	 */
	private boolean noCoinsPromptOpen;

	/**
	 * shipLevel + 1 of the shown plane, recomputed in draw. The next-level label is drawn only
	 * while it is below 5.
	 */
	private int nextLevel;

	/**
	 * Selected cell, 0 to 5, in the bullet shop's grid of three columns and two rows.
	 */
	private int itemIndex = 0;

	/**
	 * It runs 0..-6 on the plane shop and 0..-2 on the coin shop, and is reset to 0 when jumping
	 * to the coin shop.
	 */
	int shopCarouselOffset;

	/**
	 * Selected shop card, 0 to 3, in a two-column grid. Going by the screen each value opens in
	 * update: 0 planes, 1 guardian, 2 items, 3 coins.
	 */
	private int shopSection;

	/**
	 * Set once item 5 is bought in the bullet shop. The item screen then draws the guardian icon
	 * among the owned items.
	 */
	public static boolean flag_equipGuardian;

	/**
	 * True means the item is still for sale. Buying item 0, 1, 2 or 5 sets its entry false, which
	 * shows text 51 instead of a price and blocks a second purchase. Entries 3 and 4 are never
	 * cleared, so bombs and lives can be bought again.
	 */
	public static boolean[] flag_soldout = {true, true, true, true, true, true};

	/**
	 * Multiplier for the bomb price. It starts at 1 and goes up after each bomb purchase;
	 * lifePurchaseCount does the same for lives. Neither is reset in this class.
	 */
	protected int bombPurchaseCount = 1;

	protected int lifePurchaseCount = 1;

	private ShooterMidlet midlet;

	/**
	 * Screen to return to when a payment or score dialog is left, read by gainFocus. On screen 17
	 * it also tells update which way to leave.
	 */
	private int returnState = 0;

	/**
	 * Frames counted on screen 17 before it moves on. 20 frames is about 0.7 s at the 35 ms pace.
	 */
	private int leaveDelay = 0;

	/**
	 * Leaderboard page, 0 to 2. showTopScore draws ranks page * 10 to page * 10 + 9.
	 */
	private int topScorePage = 0;

	/**
	 * Touch steering flags for the four directions. They are set on press or drag relative to the
	 * player, cleared on release, and acted on once per frame in update.
	 */
	private boolean moveLeft = false;

	private boolean moveRight;

	private boolean moveUp;

	private boolean moveDown;

	private boolean isChangeToMaxLevel = false;

	/**
	 * Created lazily with TequilaPlanetApplication.getInstance in several places. Several paths
	 * back to the main menu set it to null, so the next use creates it again with the current
	 * language code.
	 */
	protected TequilaPlanetApplication app = null;

	/**
	 * Price list from app. buyItem refreshes it and the coin shop reads it. Its indices 0, 1, 2,
	 * 4, 5 and 6 are tied to specific packs and planes in buyItem and draw.
	 */
	private VirtualGoodDetails[] virtualGoodDetails;

	/**
	 * Language code sent to the platform, indexed by stage.sm.getIndexLanguage(), which must
	 * therefore stay within 0 to 4.
	 */
	private int[] languageCodes = new int[] 
	                                              {
		10, 1, 2, 4, 8 };

	/**
	 * What the pending payment is for, as read by notifyPaymentStatus. 1 is a coin pack, 3 a plane
	 * unlock and 4 a refill of lives and bombs. 2 marks a score upload and grants nothing.
	 */
	private int purchaseType = 0;

	/**
	 * Holds the isUnlockPlane index, 3 to 6, that a successful payment unlocks. buyItem sets it.
	 */
	private int frameCount = 0;

	/**
	 * Absolute value of the index given to buyItem. For coin packs it picks the amount that
	 * notifyPaymentStatus grants.
	 */
	private int purchaseSlot = 0;

	/**
	 * Filled-segment counts recomputed on each frame of the plane, upgrade and guardian screens.
	 * dailyRewardCoins fills the reward popup.
	 */
	private int attackBars = 0;

	private int defenseBars = 0;

	private int speedBars = 0;

	private int dailyRewardCoins = 0;

	/**
	 * 0 while the title formation rises and 1 once it oscillates; draw() never sets it back to 0,
	 * ScreenManagement.showMainMenu does.
	 */
	protected int bobPhase = 0;

	/**
	 * Signed rate of the title formation's oscillation in px per ms. draw flips its sign at the
	 * edges of the 175 to 195 band.
	 */
	private float bobSpeed = 0.01f;

	/**
	 * Latest touch point. In state 6 it is the target that update steers the player toward.
	 */
	private int pointerX;

	private int pointerY;

	/**
	 * Top-left corners of the four shop cards. They are recomputed on each press in state 13 from
	 * the background and icon sizes.
	 */
	private int card0X;

	private int card0Y;

	private int card1X;

	private int card1Y;

	private int card2X;

	private int card2Y;

	private int card3X;

	private int card3Y;

	/**
	 * Top-left corners of the six bullet-shop cells. pointerPressed fills them only while no popup
	 * is open, and pointerReleased reuses the stored values.
	 */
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

	/**
	 * Current page of the story or the end story. storyTimer counts frames on a page and triggers
	 * the transition at 100.
	 */
	private int storyIndex = 0;

	private int storyTimer;

	/**
	 * True while the finger is down on the intro screen, which speeds up the crawl.
	 */
	private boolean crawlHeld;

	/**
	 * x of the last press on a carousel screen. The release compares its x with this value: a
	 * release to the right of the press steps back, and one to the left steps forward.
	 */
	private int pressX;


	/**
	 * Starts the game thread
	 */
	protected final void startThread() 
	{
		// run() keeps looping only while gameThread is the thread running it, so replacing or
		// clearing this field is what would end the loop.
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Called by the MIDlet once it has built the canvas. The constructor has already shown the
	 * first screen (language) and the platform app is made once a language is chosen
	 * (initTequilla), so what is left is to start the game loop.
	 */
	public void initialize()
	{
		startThread();
	}

	public void initTequilla() 
	{
		if (this.app == null) 
		{			
			// The platform app is created only once. The language code comes from
			// languageCodes, so getIndexLanguage() must return 0 to 4.
			this.app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
			// The platform is always told a fixed 240 by 320 size, whatever the display reports.
			app.setScreenSize(240,320);
			app.addPaymentListener(this);
			app.setEventListener(this);
		}
		// The first four shop card labels are refreshed from the translation table on each call,
		// so they follow the chosen language.
		itemNames[0] = Translator.get(54);
		itemNames[1] = Translator.get(55);
		itemNames[2] = Translator.get(56);
		itemNames[3] = Translator.get(78);
	}  

	public void runTequilla() 
	{
		// Does nothing until initTequilla has created app. Otherwise it re-sends the current
		// language, and sets STATE_SCREEN to 26 before the advertisement opens so input and
		// painting go to app. gainFocus later leaves state 26 for the daily reward or logo screen.
		if (this.app != null) 
		{			
			app.changeLanguage(languageCodes[stage.sm.getIndexLanguage()]);
			app.setScreenSize(240,320);				
			ShooterCanvas.STATE_SCREEN = STATE_TQP_APP_ADVERTISMENT_DIALOG;
			app.showAdvertisementDialog();
		}
	}

	/**
	 * Per-frame screen logic. Most transition cases act once: they react only at transition phase
	 * 1 while phaseChanges is 1, then set it to 2. The early returns skip the frameTime update at the
	 * bottom, so scrollTerrain keeps using the previous frame's delta.
	 */
	public void update(long deltaTime) {
		// Advanced first, so the phase and redBarY tested below describe this frame.
		transition.update();

		switch (STATE_SCREEN) {
			
		// The centred carousel entry picks the destination: 0 options, -1 survival (mode 1), -2
		// story mode (mode 0), -3 the contest dialog, -4 about. Entry -5 never gets here because
		// its release and key handlers exit the application directly.
		case STATE_SCREEN_MAINMENU:
			if (!transition.isTransitionFinish()) {
				// phaseChanges is set to 2 at once, so the block below runs only once per
				// transition even though update runs every frame.
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;
					if (carouselOffset == 0) {
						Source.getInstance().nullMainMenu();
						stage.sm.showOption();
					}
	
					if (carouselOffset == -1) {
						stage.mode = 1;
						returnState = STATE_SCREEN_SURVIVAL;
						stage.sm.showChoosePlane();
					} else if(carouselOffset == -2) {
						stage.mode = 0;
						// STATE_SCREEN is still 3 here, so the main menu is recorded as the place
						// to return to.
						returnState = STATE_SCREEN;
						stage.sm.showChoosePlane();
					}
					
					
					else if (carouselOffset == -3) {
						// If app is null it is created first. Both branches then switch to state
						// 27 before the contest dialog opens, and release the main-menu images.
						if(app !=null)
						{
							STATE_SCREEN=STATE_TQP_APP_CONTEST_DIALOG;
							app.showContestAnnouncementDialog();
							Source.getInstance().nullMainMenu();
						}
						else
						{
							app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
							STATE_SCREEN=STATE_TQP_APP_CONTEST_DIALOG;
							app.showContestAnnouncementDialog();
							Source.getInstance().nullMainMenu();
						}
					}
					
					else if (carouselOffset == -4) {
						Source.getInstance().nullMainMenu();
						stage.sm.showAbout();
					}

					
					// After any choice the carousel is reset to 0, and every button is tweened to
					// x = 30 + W / 2 + i * (W + 27), where W is the button width. With W = 80,
					// button 2 goes to 30 + 40 + 214 = 284.
					carouselOffset = 0;
					
					imageIndex = 0;
	                // The plane chooser therefore always opens on the first plane.
	                ResourceManager.jetPlayer = 0;
	                
	                for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + carouselOffset)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT	
										- Source.getInstance().button.getHeight() - 15, 10);
					}
	                
					// The reset runs only if redBarY has already passed SCREEN_HEIGHT + 40 (360 on
					// a 320 px screen) on this same frame. The return also skips the frameTime
					// update at the bottom.
					if (transition.redBarY >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		case STATE_SCREEN_INGAME:
			// Touch steering runs only while no dialog is shown, the start delay is over, HP is
			// above 0 and the level is not complete. Each set flag moves the player one step per
			// frame until its target or bound is reached.
			if (!stage.dialogActive && stage.startDelay > 80 && Player.HP > 0 && !stage.levelComplete ) {

				if (moveLeft) {
					// Moves the player toward pointerX (x) and pointerY (y) one step per frame. Each
					// direction stops once the target is passed or a screen bound is hit: x > 0,
					// right edge SCREEN_WIDTH + 70, y > 25, bottom SCREEN_HEIGHT.
					if(stage.player.getX() > 0 && stage.player.getX() + (stage.player.getHeight() / 2) > pointerX) {
						stage.player.moveLeft();
						moveScreen(MOVE_LEFT);
					}
				}
				
				if (moveRight) {
					if(stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 70 && 
							stage.player.getX() + (stage.player.getHeight() / 2) < pointerX) {
						stage.player.moveRight();
						moveScreen(MOVE_RIGHT);
					}
				}
				
				if (moveUp) {
					if(stage.player.getY() > 25 && stage.player.getY() + stage.player.getHeight() > pointerY) {
						stage.player.moveUp();
	            	}
				}
				
				if (moveDown) {
					if(stage.player.getY() < SCREEN_HEIGHT - stage.player.getHeight() && 
							stage.player.getY() + stage.player.getHeight() < pointerY) {
						stage.player.moveDown();
					}
				}
	        }
			
			
			break;
			
		// Story mode (0) goes to the level list and loads the in-game dialogue for the chosen
		// language and plane. Any other mode goes to screen 17, which then starts the survival
		// game.
		case STATE_SCREEN_CHOOSE_PLANE:
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;
					if(stage.mode == 0) {
						stage.sm.showChooseLevel();
						TranslatorDialogue.dispose();
						// dispose runs first, so the old text is dropped before the new file for
						// this language and plane is read.
						TranslatorDialogue.readText("/language/"+dialogKeys[stage.sm.getIndexLanguage()]+"-"+guardianNames[ResourceManager.jetPlayer]+".txt");
					} else {
						stage.sm.showSurvival();
					}
					
					if (transition.redBarY >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
		// ResourceManager.level is set before branching. Level 0 opens the intro crawl. For other
		// levels, a saved score on level 1 sends the player to the shop, and with no such score
		// the chosen level loads directly.
		case STATE_SCREEN_CHOOSE_LEVEL:
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;
					
					ResourceManager.level = levelIndex;
					
					if(levelIndex == 0) {
						stage.sm.showIntro();
						// This break leaves the switch, so unlike the returns elsewhere it still
						// lets frameTime update.
						break;
					} else if(ResourceManager.ScoreLevels[0] > 0){
						
						// Menu music is restarted only when musicButtonX is not at its off value.
						// Load or playback failures are only printed, and the shop still opens.
						if(musicButtonX != SCREEN_WIDTH/2 - 10) {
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
						// The closure sets up the chosen level, starts the in-game music and shows
						// the game screen.
						stage.sm.loadingIngame(new ChosenLevelStart(this));

						if (transition.redBarY >= SCREEN_HEIGHT + 40) {
							transition.reset();
						}
					}
				}
			}
			break;
			
		case STATE_SCREEN_SHOP:

			// Runs every frame while in state 13, before the transition is checked. shopSection
			// picks the shop tab, 0 to 3.
			Source.getInstance().nullObjectShopPlane();
			Source.getInstance().nullObjectShopBullet();
			Source.getInstance().nullObjectShopCoin();
			Source.getInstance().nullObjectShopGuardian();

			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;
					// The transition opens the screen picked by shopSection, and each branch
					// resets the state that screen starts from.
					if (shopSection == 0) {
						stage.sm.showShopPlane();
						
						// The plane shop starts on plane 0. The illustration is reloaded for plane
						// 0 only when one is already loaded.
						shopCarouselOffset = 0;
						planeIndex = 0;
						
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source
									.getInstance().cari(
											"/ui/" + stage.planeImages[0]);
						}

						// Buttons are laid out from the left with a 30 px margin, as for
						// carouselOffset 0, because planeIndex is now 0.
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i]
									.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
													* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
											- Source.getInstance().button.getHeight() - 15, 10);
						}

						if (transition.redBarY >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (shopSection == 1) {
						stage.sm.showShopGuardian();
						if (transition.redBarY >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (shopSection == 2) {
						stage.sm.showShopBullet();
						if (transition.redBarY >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
					else if (shopSection == 3) {
						// The coin shop starts on pack 0, with the carousel at 0 and the popup row
						// at 0.
						stage.sm.showShopCoin();
						
						shopCarouselOffset = 0;
						dialogChoice = 0;
						coinIndex = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(30 + (Source.getInstance().coinButtons[0].getWidth()/2) + (i + shopCarouselOffset)
													* (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
											- Source.getInstance().button.getHeight() - 15, 10);
						}
						if (transition.redBarY >= SCREEN_HEIGHT + 40) {
							transition.reset();
							return;
						}
					}
				}
			}
			
			break;
			
		// Win and lose take the same path. Once the transition reaches phase 1, the follow sprite
		// is dropped, the plane illustration is reset, menu music restarts if it is on, and the
		// plane shop opens on plane 0.
		case STATE_SCREEN_WIN:
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {

					// Setting the sprite to null releases it, so the in-game draw no longer
					// renders it.
					if (stage.followSprite != null) {
						stage.followSprite = null;
					}

					transition.phaseChanges = 2;
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source
								.getInstance().cari(
										"/ui/" + stage.planeImages[0]);
					}

					if(musicButtonX != SCREEN_WIDTH/2 - 10) {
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

					shopCarouselOffset = 0;
					planeIndex = 0;
					
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
										- Source.getInstance().button.getHeight() - 15, 10);
					}

					if (transition.redBarY >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;

		// A tap or key on the splash screen starts the transition. At phase 1 the logo, about and
		// splash images are released and screen 17 is shown with returnState SPLASH, so it then
		// leads to the main menu.
		case STATE_SCREEN_SPLASH:
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;
					returnState = STATE_SCREEN_SPLASH;
					Source.getInstance().nullObjectLogo();
					Source.getInstance().nullAbout();
					Source.getInstance().nullObjectSplashScreen();
					stage.sm.showSurvival();

					if (transition.redBarY >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		case STATE_SCREEN_SURVIVAL:
			// Screen 17 is a 20-frame pause between screens. Coming from the menu, about, high
			// score, splash or options, it returns to the main menu with carouselOffset -2 and app
			// dropped. Coming from a survival start in mode 1, it loads the survival game. Any
			// other returnState leaves it waiting.
			if ((returnState == STATE_SCREEN_MAINMENU) || (returnState == STATE_SCREEN_ABOUT) || (returnState == STATE_SCREEN_HIGHSCORE) || (returnState == STATE_SCREEN_SPLASH) || (returnState == STATE_SCREEN_OPTION)) {
				if (leaveDelay < 20) {
					leaveDelay++;
				} else {
					leaveDelay = 0;
					carouselOffset = -2;
					imageIndex = 0;
					app = null;
					stage.sm.showMainMenu();
				}
			} else if(returnState == STATE_SCREEN_SURVIVAL && stage.mode == 1){
				if (leaveDelay < 20) {
					leaveDelay++;
				} else {
					leaveDelay = 0;
					// Here the on value (SCREEN_WIDTH / 2 - 90) restarts music, with the in-game
					// track instead of the menu track.
					if(musicButtonX == SCREEN_WIDTH/2 - 90) {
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
					stage.sm.loadingIngame(new SurvivalStart(this));
				}
			}
			break;
		// Adds 5 px per frame on top of the 2 px that draw takes, so holding the finger makes the
		// crawl 3.5 times as fast.
		case STATE_SCREEN_INTRO:
			if (crawlHeld) {
				introTextY -= 5;
			}
			break;
			
		case STATE_SCREEN_LOSE:
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
	
					if (stage.followSprite != null) {
						stage.followSprite = null;
					}
	
					transition.phaseChanges = 2;
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source
								.getInstance().cari(
										"/ui/" + stage.planeImages[0]);
					}
	
					if(musicButtonX != SCREEN_WIDTH/2 - 10) {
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
	
					shopCarouselOffset = 0;
					planeIndex = 0;
					
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i]
								.TweenTo((30 + Source.getInstance().menuButtons[0].getWidth()/2) + (i + planeIndex)
												* (Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT
										- Source.getInstance().button.getHeight() - 15, 10);
					}
	
					if (transition.redBarY >= SCREEN_HEIGHT + 40) {
						transition.reset();
						return;
					}
				}
			}
			break;
			
		// After 100 frames, about 3.5 s, showTransition is called every frame until the page
		// changes. At phase 1 the next page is loaded, or the last page leads to the splash
		// screen.
		case STATE_SCREEN_STORY:
			
			if(storyTimer < 100) {
				storyTimer++;
			} else {
				transition.showTransition();
			}
			
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;

					if(storyIndex < Source.getInstance().storyFiles.length - 1) {
						storyIndex++;
						Source.getInstance().initStory(storyIndex);
						storyTimer = 0;
					} else {
						storyTimer = 0;
						storyIndex = 0;
						stage.sm.showSplashScreen();
					}
				}
				
				// Story pages wait for the bar to pass SCREEN_HEIGHT + 320 before resetting,
				// farther than the + 40 the other screens use.
				if (transition.redBarY >= SCREEN_HEIGHT + 320) {
					if (transition.getPhase() == 1) {
						transition.reset();
					}
				}
				
			}
			break;
		// Same timing as the story, but always five pages (0 to 4). After the last page the logo
		// shows and the story images are released.
		case STATE_SCREEN_END_STORY:
			
			if(storyTimer < 100) {
				storyTimer++;
			} else {
				transition.showTransition();
			}
			
			if (!transition.isTransitionFinish()) {
				if (transition.getPhase() == 1 && transition.phaseChanges == 1) {
					transition.phaseChanges = 2;

					if(storyIndex < 4) {
						storyIndex++;
						Source.getInstance().initEndStory(storyIndex);
						storyTimer = 0;
					} else {
						storyIndex = 0;
						storyTimer = 0;
						stage.sm.showLogo();
						Source.getInstance().nullStory();
					}
				}
				
				if (transition.redBarY >= SCREEN_HEIGHT + 320) {
					if (transition.getPhase() == 1) {
						transition.reset();
					}
				}
				
			}
			break;
		default:
			break;
		}

		// The early returns above skip this line, so on those frames frameTime keeps the previous
		// value.
		frameTime = deltaTime;
	}
	
	public void run() {
		// The loop stops as soon as gameThread refers to another thread or to null.
		Thread thisThread = Thread.currentThread();

		try {
			long now = System.currentTimeMillis();
			
			while (thisThread == gameThread) {
				// elapsed covers the whole previous iteration, including its wait, and is what
				// update and stage.update receive. It is about 0 on the first pass.
				long elapsed = System.currentTimeMillis() - now;
				now += elapsed;
		
				long startTime = System.currentTimeMillis();
				
				// Nothing is processed while the canvas is hidden or isPlay is false, but the
				// pacing below still runs.
				if (isShown() && isPlay == true) {
					
					// Held keys are polled once per frame for continuous movement, while
					// keyPressed handles single presses.
					int keyState = getKeyStates();

					switch (STATE_SCREEN) {

					case STATE_SCREEN_LANGUAGE:
						stage.sm.languageDialog.keyReleased(keyState);
						break;

					case STATE_SCREEN_INGAME:
					case STATE_SCREEN_FIGHT_BOSS:

						// Held-key movement needs no dialog, the start delay over, the player not
						// blocked, lives left and the level not complete.
						if(!stage.dialogActive && stage.startDelay > 80 && !stage.player.blocked && Player.LIFE > 0 && !stage.levelComplete ) {
							if ((keyState & GameCanvas.UP_PRESSED) != 0) {
			                	// In landscape the keys are rotated to match the swapped screen
			                	// sizes: up moves left, down moves right, left moves down and
			                	// right moves up.
			                	if (ORIENTATION.equals("0")) {
			                		if (stage.player.getY() >= 0) {
										stage.player.moveUp();
									}
								} else {
									if (stage.player.getX() >= 0) {
										stage.player.moveLeft();
										moveScreen(MOVE_LEFT);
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
										moveScreen(MOVE_RIGHT);
									}
								}
			                }

			                if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
			                	if (ORIENTATION.equals("0")) {
			                		if (stage.player.getX() >= 0) {
										stage.player.moveLeft();
										moveScreen(MOVE_LEFT);
									}
								} else {
									if (stage.player.getY() + stage.player.getHeight() <= SCREEN_HEIGHT) {
										stage.player.moveDown();
									}
								}
			                }

			                if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
			                	if (ORIENTATION.equals("0")) {
			                		// In portrait the right bound lets the plane travel 30 px past
			                		// SCREEN_WIDTH, into the wider back buffer.
			                		if (stage.player.getX() + stage.player.getWidth() <= SCREEN_WIDTH + 30) {
										stage.player.moveRight();
										moveScreen(MOVE_RIGHT);
									}
								} else {
									if (stage.player.getY() >= 0) {
										stage.player.moveUp();
									}
								}
			                }
						}
						
						break;
						
					// Once the level is complete and a dialog is up, keys are ignored. In portrait
					// each side key tweens the player 30 px. The rocket goes to the bottom centre
					// when the key matches randomIntItem (left for 0, right for 1), and otherwise
					// to 20 px below the player.
					case STATE_SCREEN_BOS_MISSILE:
						if(stage.levelComplete && stage.dialogActive) {
							break;
						}
						
						if ((keyState & GameCanvas.LEFT_PRESSED) != 0) {
							if(ORIENTATION.equals("0")) {
								if(stage.items.randomIntItem == 0) {
									stage.player.TweenTo(stage.player.getX()-30, stage.player.getY(), 5);
									stage.rocket.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								} else {
									stage.player.TweenTo(stage.player.getX()-30, stage.player.getY(), 5);
									stage.rocket.TweenTo(stage.player.getX(), stage.player.getY() + 20, 5);
								}
							}
						}
						
						if ((keyState & GameCanvas.RIGHT_PRESSED) != 0) {
							if(ORIENTATION.equals("0")) {
								if(stage.items.randomIntItem == 1) {
									stage.player.TweenTo(stage.player.getX()+30, stage.player.getY(), 5);
									stage.rocket.TweenTo(SCREEN_WIDTH / 2, SCREEN_HEIGHT, 5);
								} else {
									stage.player.TweenTo(stage.player.getX()+30, stage.player.getY(), 5);
									stage.rocket.TweenTo(stage.player.getX(), stage.player.getY() + 20, 5);
								}
							}
						}
						
						break;
						
					case STATE_SCREEN_INTRO:
						if ((keyState & GameCanvas.FIRE_PRESSED) != 0) {
							introTextY -= 5;
						}
						break;
					}
					
					// Per-screen logic runs before stage.update. serviceRepaints makes paint
					// finish within this pass, so the time measured below includes drawing.
					update(elapsed);
					stage.update(elapsed);

					this.repaint();
					this.serviceRepaints();
				}
				
				// keep each frame at roughly 35 ms
				long time = System.currentTimeMillis() - startTime;
				// The wait is timed on this object's monitor; a 12 ms frame waits 23 ms. A frame
				// of 35 ms or more only yields.
				if (time < 35L) {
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
	
	public void scrollTerrain(int target) {
		
		// Each strip moves 0.1 px per ms, so a 35 ms frame adds 3.5 px. Once the strip's whole
		// part passes 320 it jumps to -320, a 640 px cycle.
		if (Math.floor(scroll) <= 320) {
			scroll = scroll + 0.1f * frameTime;
		} else {
			scroll = -320;
			// terrainStep is shared by both strips and cycles 1 to 4. Because the strips wrap
			// alternately, scroll always lands on 1 or 3 and scroll2 on 2 or 4. Each wrap swaps in
			// exactly one layer, in the order collision, object, terrain, decor.
			if(terrainStep < 4) {
				terrainStep++;
			} else {
				terrainStep = 1;
			}
			
			if(terrainStep == 1) {
				// draw positions terrain 1 at scroll and terrain 2 at scroll2, so each strip only
				// swaps layers into its own slot, 1 or 2.
				stage.map.setTerrain(stage.collisionLayer, 1);
			}

			if(terrainStep == 3) {
				stage.map.setTerrain(stage.terrainLayer, 1);
			}
		}
		
		if (Math.floor(scroll2) <= 320) {
			scroll2 = scroll2 + 0.1f * frameTime;
		} else {
			scroll2 = -320;
			if(terrainStep < 4) {
				terrainStep++;
			} else {
				terrainStep = 1;
			}
			
			if(terrainStep == 2) {
				stage.map.setTerrain(stage.objectLayer, 2);
			}
			
			if(terrainStep == 4) {
				stage.map.setTerrain(stage.decorLayer, 2);
			}
		}
	}

    public void pointerPressed(int x, int y)
    {        
        // Stored for every screen, but only the in-game steering reads them.
        pointerX = x;
        pointerY = y;
        switch (STATE_SCREEN) {
            case STATE_SCREEN_LANGUAGE:
                // The language screen handles its own touches.
                stage.sm.languageDialog.pointerPressed(x, y);
                break;
            case STATE_SCREEN_MAINMENU:
                // A press only records pressX. The tap or swipe is decided on release.
                pressX = x;
                break;
            case STATE_SCREEN_OPTION:
                // On a 240 by 320 screen the on zone is x 51 to 99 and y 146 to 184. The off zone
                // mirrors it at x 141 to 189. The button image drawn at musicButtonX shows which
                // one is active.
                if (x > SCREEN_WIDTH / 2 - 70 && x < SCREEN_WIDTH / 2 - 20 && y > SCREEN_HEIGHT / 2 - 5 - 10 && y < SCREEN_HEIGHT / 2 - 5 + 30) {
                    // The music on and off buttons are 50 pixels wide, one on each side of the
                    // centre. musicButtonX records which one was chosen, and state 13 reads it
                    // back.
                    musicButtonX = SCREEN_WIDTH / 2 - 90;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                if (x > SCREEN_WIDTH / 2 + 20 && x < SCREEN_WIDTH / 2 + 70 && y > SCREEN_HEIGHT / 2 - 5 - 10 && y < SCREEN_HEIGHT / 2 - 5 + 30) {
                    musicButtonX = SCREEN_WIDTH / 2 - 10;
                    stage.stopMusicMenu();
                }
                // The back zone is the bottom-left corner, 50 px wide and 40 px tall; its upper y
                // bound lies past the screen edge.
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // carouselOffset -2 and returnState are set before showSurvival. State 18
                    // stores 18 as returnState, and every other caller stores 4.
                    carouselOffset = -2;
                    returnState = STATE_SCREEN_OPTION;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_ABOUT:
                // About uses the same back zone and the same path through screen 17 as the options
                // screen.
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    carouselOffset = -2;
                    returnState = STATE_SCREEN_OPTION;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_INGAME:
                if (!stage.dialogActive) {
                    // pause button
                    if (x > SCREEN_WIDTH-50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                        // Pausing parks the background shift in stage.savedBackgroundShift and
                        // zeroes it, and resuming in state 19 copies it back, so the two must stay
                        // paired. Both scroll values
                        // return to their field defaults.
                        stage.savedBackgroundShift= stage.backgroundShift;
                        stage.backgroundShift = 0;
                        stage.stopMusicMenu();
                        stage.sm.showPause();
                        scroll = 0;
                        scroll2 = -320;
                    } else if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                        // bomb button
                        if (!stage.dialogActive && stage.startDelay>80 && !stage.player.isBomb && Player.BOMB>0 && !stage.levelComplete) {
                            // A bomb needs BOMB above 0 and no bomb already active. progress
                            // restarts at 0, so draw flashes the screen white for 10 frames.
                            stage.progress=0;
                            Player.BOMB--;
                            stage.player.bomb();
                        }
                    }
                } else {
                    // While a dialog is showing, a tap in the bottom 70 px advances it.
                    if (y > SCREEN_HEIGHT - 70 && y < SCREEN_HEIGHT) {
                        stage.dialogue.nextMessage(2);

                    }
                }
                // steer the player toward the touched point
                if (!stage.dialogActive && stage.startDelay>80 && Player.HP > 0 && !stage.levelComplete) {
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
                // On the revive popup the press only moves the highlight; the release acts on it.
                // The rows span 40 to 75 and 75 to 110 px below the popup top, 175 px wide
                // starting 10 px in. With a 200 by 150 popup on a 240 by 320 screen they are x 31
                // to 204, y 126 to 159 and y 161 to 194.
                if (Source.getInstance().popup !=null) {
                    if(stage.playerDead){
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
            case STATE_SCREEN_CHOOSE_PLANE:
                pressX = x;
                // Back from the plane chooser goes through screen 17 with returnState 4, which
                // leads to the main menu.
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    carouselOffset = -2;
                    returnState = STATE_SCREEN_OPTION;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_CHOOSE_LEVEL:
                // Row = (y - (H / 2 - 123)) / 25, matching the highlight bars drawn 25 px apart.
                // On a 320 px screen, y 100 gives (100 - 37) / 25 = 2. Java truncates toward zero,
                // so the strip just above row 0 also gives 0, and the y range keeps rows within 0
                // to 9.
                if (y > SCREEN_HEIGHT / 2 - 148 && y < SCREEN_HEIGHT / 2 - 110 + 230) {
                    if (x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200) {
                        int row = (y - (SCREEN_HEIGHT / 2 - 148 + 25)) / 25;
                        if (row < 10) {
                            levelIndex = row;
                        }
                    }
                }
                // Leaving the level list also resets the chosen plane to 0.
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    carouselOffset = -2;
                    ResourceManager.jetPlayer = 0;
                    stage.sm.showMainMenu();
                }
                break;
            case STATE_SCREEN_SHOP:
                if (stage.source.menuBackground != null && stage.source.storeIcons[0] != null) {
                    // Card x = W / 2 - B / 2 + 38 plus a column step of icon width + 20. Card y =
                    // 100 plus a row step of icon height + 32. B is the menu background width.
                    // These match where state 13 draws the icons.
                    card0X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 0 * (stage.source.storeIcons[0].getWidth() + 20);
                    card0Y = 100 + 0 * (stage.source.storeIcons[0].getHeight() + 32);
                    card1X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 1 * (stage.source.storeIcons[0].getWidth() + 20);
                    card1Y = 100 + 0 * (stage.source.storeIcons[0].getHeight() + 32);
                    card2X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 0 * (stage.source.storeIcons[0].getWidth() + 20);
                    card2Y = 100 + 1 * (stage.source.storeIcons[0].getHeight() + 32);
                    card3X = SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + 1 * (stage.source.storeIcons[0].getWidth() + 20);
                    card3Y = 100 + 1 * (stage.source.storeIcons[0].getHeight() + 32);

                    // Cards are tested in order, so only the first match sets shopSection and
                    // starts the transition.
                    if (x > card0X && x < card0X + stage.source.storeIcons[0].getWidth() && y > card0Y && y < card0Y + stage.source.storeIcons[0].getHeight()) {
                        shopSection = 0;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card1X && x < card1X + stage.source.storeIcons[0].getWidth() && y > card1Y && y < card1Y + stage.source.storeIcons[0].getHeight()) {
                        shopSection = 1;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card2X && x < card2X + stage.source.storeIcons[0].getWidth() && y > card2Y && y < card2Y + stage.source.storeIcons[0].getHeight()) {
                        shopSection = 2;
                        transition.reset();
                        transition.showTransition();
                    } else if (x > card3X && x < card3X + stage.source.storeIcons[0].getWidth() && y > card3Y && y < card3Y + stage.source.storeIcons[0].getHeight()) {
                        shopSection = 3;
                        transition.reset();
                        transition.showTransition();
                    }

                    //back
                    if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 20 && y < SCREEN_HEIGHT) {
                        // The shop's back zone is only the bottom 20 px. After a cleared game it
                        // tears down the stage and loads the main menu; otherwise it starts the
                        // level.
                        if (stage.cleared) {
                            stage.nullObject();
                            Source.getInstance().nullBackMenu();
                            stage.sm.loadingIngameToMenu(new ShopTapExitToMenu(this));
                        } else {
                            // The closure sets up the level to play, restarts the in-game music
                            // if it was left on, and shows the game screen.
                            stage.sm.loadingIngame(new ShopTapPlay(this));
                        }

                    }
                }
                break;
            case STATE_SCREEN_WIN:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // The back zone opens the result popups. With a score above 0, no popup yet
                    // and dialogChoice 0, the score popup opens (bossDead, startLevel 1). With no
                    // score the retry popup opens directly (paused, startLevel 2). Story mode
                    // checks the total score, and survival mode checks Player.SCORE.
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
                // The press moves the highlight to the row under the finger. pointerReleased acts
                // only if the release lands on that same row.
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
            case STATE_SCREEN_SPLASH:
                // Any tap starts the transition that update turns into screen 17.
                transition.reset();
                transition.showTransition();
                break;
            case STATE_SCREEN_SURVIVAL:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    carouselOffset = -2;
                    returnState = STATE_SCREEN_OPTION;
                    stage.sm.showSurvival();
                }
                break;
            case STATE_SCREEN_HIGHSCORE:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // topScorePage stays within 0..2. A left tap decrements it down to 0, and a
                    // left tap at 0 opens the survival screen instead; a right tap increments it
                    // up to 2.
                    if(topScorePage>0){
                        topScorePage--;
                    }else{
                        carouselOffset = -2;
                        imageIndex = 0;
                        returnState = STATE_SCREEN_HIGHSCORE;
                        stage.sm.showSurvival();                    
                    }
                   
                }
                // The next-page zone is the bottom-right corner, 50 by 20 px.
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 20 && y < SCREEN_HEIGHT) {
                    if(topScorePage<2){
                        topScorePage++;
                    }
                }
                break;
            case STATE_SCREEN_PAUSE:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    stage.nullObject();
                    Source.getInstance().nullBackMenu();
                    // The plane illustration is reloaded from planeImages[0] only if one is
                    // already loaded. The transition phase is set to 1 before loading back to the
                    // menu.
                    if(Source.getInstance().planeIllust!=null){
                        Source.getInstance().planeIllust = null;
                        Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[0]);
                    }
                    transition.setPhase(1);
                    stage.sm.loadingIngameToMenu(new PauseTapQuitToMenu(this));

                }
                // Resume restores the saved shift and restarts music without checking
                // musicButtonX, unlike the -7 key on this screen.
                if (x > SCREEN_WIDTH - 50 && x < SCREEN_WIDTH && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    stage.backgroundShift = stage.savedBackgroundShift;
                    try {
                        stage.playMusicMenu();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                    stage.sm.showIngame();
                }
                break;
            case STATE_SCREEN_INTRO:
                // Any tap on this screen sets crawlHeld.
                crawlHeld=true;
                break;
            // Same popup logic as the win screen. In survival mode with no score, Player.SCORE is
            // also cleared.
            case STATE_SCREEN_LOSE:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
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
            case STATE_SCREEN_SHOP_PLANE:
                pressX=x;
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // The back tap is ignored while upgradeConfirmOpen or a confirmation is pending.
                    // Otherwise the selection indices are reset to 0 before the shop opens.
                    if (!upgradeConfirmOpen && !noCoinsPromptOpen) {
                        dialogChoice =0;
                        coinIndex = 0;
                        planeIndex = 0;
                        imageIndex = 0;
                        stage.sm.showShop();
                    }
                }
                // popup options only while a popup is up
                if (upgradeConfirmOpen || noCoinsPromptOpen) {
                    if (Source.getInstance().popup != null) {
                        if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 && x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
                            // Here the top row ends at +70 instead of +75, so a press in the 5 px
                            // between the rows picks neither.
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
            case STATE_SCREEN_SHOP_BULLET:
                // While buyConfirmOpen or a confirmation is pending, taps go to the popup options and
                // set coinIndex instead.
                if (!buyConfirmOpen && !noCoinsPromptOpen) {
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
                    // Each cell is 41 by 20 px, and cells are 55 px apart across and 45 px apart
                    // down. On a 240 by 320 screen the top row starts at x 50, 105 and 160 with y
                    // 130, and the bottom row at y 175.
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
                    if (!buyConfirmOpen && !noCoinsPromptOpen) {
                        stage.sm.showShop();
                    }
                }
                break;
            case STATE_SCREEN_SHOP_COIN:
                pressX = x;
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // Back from the coin shop is blocked only by the no-coins prompt.
                    if (!noCoinsPromptOpen) {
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
            case STATE_SCREEN_SHOP_GUARDIAN:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // Back is blocked while either guardian popup is open.
                    if (!guardianConfirmOpen && !noCoinsPromptOpen) {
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
            case STATE_TQP_APP_ADVERTISMENT_DIALOG:
            case STATE_TQP_APP_CONTEST_DIALOG:
            case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
            case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
                // Platform dialogs get the touch unchanged. Every place in this class that enters
                // these states makes sure app exists first.
                app.pointerPressed(x, y);
                break;
            case STATE_SCREEN_DAILYREWARD:
                if (x > 0 && x < 50 && y > SCREEN_HEIGHT - 40 && y < SCREEN_HEIGHT + 40) {
                    // Closes the daily reward screen and goes to the logo.
                    stage.sm.showLogo();
                }
                break;
            case STATE_SCREEN_STORY:
                // storyIndex steps through storyFiles up to the last entry. A tap on the last page
                // resets storyIndex and storyTimer and shows the splash screen.
                if(storyIndex<Source.getInstance().storyFiles.length-1){
                    storyIndex++;
                    Source.getInstance().initStory(storyIndex);
                }
                else{
                    storyIndex=0;
                    storyTimer=0;
                    stage.sm.showSplashScreen();
                }
                break;
            case STATE_SCREEN_END_STORY:
                // The end story has a fixed five pages; a tap past the last one returns to the
                // logo.
                if (storyIndex < 4) {
                    storyIndex++;
                    Source.getInstance().initEndStory(storyIndex);
                }
                else{
                    storyIndex = 0;
                    storyTimer = 0;
                    stage.sm.showLogo();
                }
                break;
            default:
                break;
        }
    }    

		/**
		 * Acts on a finished tap or swipe for the current screen. A swipe is recognised by
		 * comparing x with pressX while dragging is set.
		 */
		public void pointerReleased(int x, int y) {
			switch (STATE_SCREEN) {
		
			case STATE_SCREEN_LANGUAGE:
				stage.sm.languageDialog.pointerReleased(x, y);
				break;
	
			// main menu carousel
			case STATE_SCREEN_MAINMENU:
				// Carousel taps and drags only act while the transition phase is exactly 1, so a
				// release is ignored while the count holds any other value.
				if (transition.getPhase() == 1)
				{
					// The centred button is
					// menuButtons[-carouselOffset], from 0 to 5 here. A drag to the right steps
					// back one button, a drag to the left steps forward, and -5 is the floor, so
					// the last button stays centred.
					switch (carouselOffset) {
					// From entry 0, a right swipe stays at 0 and a left swipe moves to -1. A tap
					// on button 0 starts the transition that update turns into the options screen.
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
							if (x > pressX) 
							{
								carouselOffset = 0;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									// Worked example: button width 80, carouselOffset -1, i = 3
									// gives 40 + 30 + 2 * 107 = 284. Right drags lay out with a 30
									// px margin and left drags with 10 px, so the row also settles
									// 20 px apart depending on the slide direction.
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -1;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
							break;
					case -1:
						if (!dragging)
						{
							// Each case tests the button at index -carouselOffset, here 1, so only
							// the centred button reacts to a tap.
							if (Source.getInstance().menuButtons[1].onClick(x, y))
							{
								transition.reset();
								transition.showTransition();
							}
						}
						else
						{
							if (x > pressX) 
							{
								carouselOffset = 0;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -2;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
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
							if (x > pressX) 
							{
								carouselOffset = -1;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -3;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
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
							if (x > pressX) 
							{
								carouselOffset = -2;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -4;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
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
							if (x > pressX) 
							{
								carouselOffset = -3;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -5;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
						break;
					case -5:
						if (!dragging)
						{
							// The last entry exits the application on a tap instead of starting a
							// transition.
							if(Source.getInstance().menuButtons[5].onClick(x,y))
							{
								midlet.exitApp();
							}
						}
						else
						{
							if (x > pressX) 
							{
								carouselOffset = -4;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 30 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
							else if(x < pressX)
							{
								carouselOffset = -5;
								for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
									Source.getInstance().menuButtons[i].
									TweenTo(Source.getInstance().menuButtons[0].getWidth()/2 + 10 + (i+carouselOffset)*(Source.getInstance().menuButtons[0].getWidth() + 27), SCREEN_HEIGHT - stage.source.button.getHeight() - 10,10);
								}
							}
						}
						break;
					}
			}
				break;
	
			// plane selection
			case STATE_SCREEN_CHOOSE_PLANE:
				if (!dragging) {
					// A tap on the centred plane starts the game transition if the plane is
					// unlocked. If it is locked, it buys the plane with buyItem(jetPlayer - 3) and
					// purchaseType 3. For example, plane 5 calls buyItem(2), which offers virtual
					// good 0 and records frameCount 5 as the plane to unlock.
					if (Source.getInstance().menuButtons[ResourceManager.jetPlayer].onClick(x, y)) {
						if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
							if (stage.mode != 0) {
								// In survival mode returnState is set so that update's screen-17
								// path loads the survival game.
								returnState = STATE_SCREEN_SURVIVAL;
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
					// Swipes act only while the transition is at phase 1, so a transition already
					// running is not disturbed.
					if (transition.getPhase() == 1) {
						if (x > pressX) {
							if (ResourceManager.jetPlayer > 0)
								ResourceManager.jetPlayer--;
							if (carouselOffset < 0)
								carouselOffset++;

							if (imageIndex > 0)
								imageIndex--;
							for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
								Source.getInstance().menuButtons[i]
										.TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
												+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
												SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
							}
							if (Source.getInstance().planeIllust != null) {
								Source.getInstance().planeIllust = null;
								Source.getInstance().planeIllust = Source.getInstance()
										.cari("/ui/" + stage.planeImages[imageIndex]);
							}
						}
						if (x < pressX) {
							// jetPlayer stops at the last plane image, carouselOffset at -6 and
							// imageIndex at 6. Each is clamped on its own.
							if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1)
								ResourceManager.jetPlayer++;
							if (carouselOffset > -6)
								carouselOffset--;

							if (imageIndex < 6)
								imageIndex++;
							for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
								Source.getInstance().menuButtons[i]
										.TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
												+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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
			case STATE_SCREEN_CHOOSE_LEVEL:
				// A release acts only on the highlighted row at H / 2 - 123 + levelIndex * 25,
				// which the press just set, and only if that level is unlocked.
				if (y > SCREEN_HEIGHT / 2 - 123 + levelIndex * 25 && y < SCREEN_HEIGHT / 2 - 123 + levelIndex * 25 + 20) {
					if (x > SCREEN_WIDTH / 2 - 100 && x < SCREEN_WIDTH / 2 - 100 + 200) {
						if (ResourceManager.levelUnlock[levelIndex] == 1) {
							transition.reset();
							transition.showTransition();
						}
					}
				}
				break;
	
			case STATE_SCREEN_WIN:
				// Both popups share the option rows. startLevel 1 means the score popup is shown
				// and startLevel 2 the retry popup. In each, the release acts only when
				// dialogChoice, set by the press, matches the released row.
				if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
				{
					if (stage.bossDead||stage.paused) {
						switch (stage.startLevel) {
						case 1:
							if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
							{
								if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
									if (dialogChoice==0 && stage.bossDead) {	
										
										// Uploading the score moves on to the retry popup first
										// (paused, startLevel 2). If the player has no nickname
										// the MIDlet asks for one; otherwise the score dialog
										// opens at once.
										returnState = STATE_SCREEN;
										stage.bossDead = false;
										stage.paused = true;
										stage.startLevel = 2;
										dialogChoice = 0;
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
									// Skipping the upload goes straight to the retry popup.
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
									// Retry starts the transition, and update then opens the plane
									// shop.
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
										// and the transition phase goes back to 1 so the menu
										// carousel accepts input.
										app = null;
										stage.dialogActive=false;
										stage.dialogue.isFinished = true;
										stage.dialogReady = true;
										stage.levelComplete = false;
										carouselOffset = -2;
										imageIndex = 0;
										stage.startLevel = 1;
										stage.backgroundShift = 0;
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
										transition.setPhase(1);
										
									}
								}
							}
							break;
						}
					}
				}
				
				break;
	
			// Lifting the finger stops the faster crawl.
			case STATE_SCREEN_INTRO:
				crawlHeld = false;
				break;
	
			// Same flow as the win screen, with the same rows and the same two popups.
			case STATE_SCREEN_LOSE:
				if (x>SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10 && x<SCREEN_WIDTH/2-Source.getInstance().popup.getWidth()/2+10+175)
				{
					if (stage.bossDead||stage.paused) {
						switch (stage.startLevel) {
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
									stage.dialogue.isFinished = true;
									stage.dialogReady = true;
									stage.levelComplete = false;
									carouselOffset = -2;
									imageIndex = 0;
									stage.backgroundShift = 0;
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
									transition.setPhase(1);
								}
							}
							break;
						}
					}
				}
				break;
	
			// in game
			case STATE_SCREEN_INGAME:
				// Lifting the finger clears all four direction flags, also when a dialog or the
				// level's end came while it was down.
				moveLeft = false;
				moveRight=false;
				moveDown=false;
				moveUp=false;
				// On the death popup, the top row buys a life pack and the bottom row quits. Each
				// acts only when dialogChoice matches the released row.
				if (stage.playerDead) {
					if (Source.getInstance().popup != null) {
						if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (dialogChoice==0) {
								//buy more life	
								returnState = STATE_SCREEN;
								// purchaseType 4 makes buyItem offer virtual good 0. A successful
								// payment restores lives and bombs and clears playerDead.
								purchaseType = 4;
								// The shift is copied to stage.savedBackgroundShift before it is zeroed, so
								// the value outlives the life purchase.
								stage.savedBackgroundShift = stage.backgroundShift;
								stage.backgroundShift = 0;
								buyItem(0);
								
							}
						} else if (y>SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75 && y<SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
							if (dialogChoice==1) {
                                    Source.getInstance().nullBackMenu();
                                    // The transition phase goes back to 1 so the menu carousel
                                    // accepts input; the closure resets the run and shows the menu.
                                    transition.setPhase(1);
                                    stage.sm.loadingIngameToMenu(new DeathQuitToMenu(this));

                            }
						}
					}
				}
				break;

			// plane shop
			case STATE_SCREEN_SHOP_PLANE:
				if (!dragging) {
					// upgradeConfirmOpen marks the upgrade confirmation popup. The top row upgrades and
					// the bottom row cancels.
					if (upgradeConfirmOpen && Source.getInstance().popup != null) {
						// The upgrade is applied in this order: level raised, coins charged, game
						// saved, popup closed.
						if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
								&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
								ResourceManager.shipLevel[planeIndex] = ResourceManager.shipLevel[planeIndex] + 1;
								Player.COIN -= stage.upgrades.getPoint();
								stage.saveGame(stage.record);
								upgradeConfirmOpen = false;

							} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								upgradeConfirmOpen = false;
							}
						}
					}

					// Any release closes the no-coins prompt. If coinIndex is 0 (top row, set by
					// the press), it also switches to the coin shop and lays the coin buttons out
					// at offset 0.
					if (noCoinsPromptOpen && coinIndex == 0) {
						noCoinsPromptOpen = false;
						shopCarouselOffset = 0;
						coinIndex = 0;
						dialogChoice = 0;
						planeIndex = 0;
						imageIndex = 0;

						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

							Source.getInstance().coinButtons[i].TweenTo(
									Source.getInstance().coinButtons[0].getWidth() / 2 + 30
											+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
						}
						return;
					} else if (noCoinsPromptOpen) {
						noCoinsPromptOpen = false;
						return;
					}

					if (Source.getInstance().menuButtons[planeIndex].onClick(x, y)) {
						if (ResourceManager.isUnlockPlane[planeIndex]) {
							// ++++++++++++++++++Plane Shop+++++++++++++++++++++++++++++++++++++
							if (upgradeConfirmOpen == false) {

								
								// An unlocked plane can be upgraded only below level 4 and with
								// enough coins. With too few coins the no-coins prompt opens
								// instead.
								if (ResourceManager.shipLevel[planeIndex] - 1 != 3) {

									if (Player.COIN >= stage.upgrades.getPoint()) {
										if (ResourceManager.shipLevel[planeIndex] < 4) {
											coinIndex = 0;
											upgradeConfirmOpen = true;
										}

									} else {
										
										coinIndex = 0;
										noCoinsPromptOpen = true;
									}
								}
							}
						} else {
							

							returnState = STATE_SCREEN;
							purchaseType = 3;
							// For a locked plane, shopCarouselOffset + 3 becomes the purchase
							// index, and buyItem takes its absolute value. Plane 3 (offset -3)
							// gives 0, plane 4 gives 1 and plane 6 gives 3, and each maps to its
							// own virtual good and unlock index.
							buyItem(shopCarouselOffset + 3);

						}

					}
				} else {
					// Carousel drags are ignored while any popup is open. planeIndex (0 to 6) and
					// shopCarouselOffset (0 to -6) move together, one step per drag.
					if (x > pressX && upgradeConfirmOpen == false && noCoinsPromptOpen == false) { // ke kiri
						if (planeIndex > 0)
							planeIndex--;

						if (shopCarouselOffset < 0)
							shopCarouselOffset++;
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance()
									.cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i1 = 0; i1 < Source.getInstance().menuButtons.length; i1++) {

							Source.getInstance().menuButtons[i1].TweenTo(
									Source.getInstance().menuButtons[0].getWidth() / 2 + 30
											+ (i1 + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);

						}

					}
					if (x < pressX && upgradeConfirmOpen == false && noCoinsPromptOpen == false) { // ke kanan
						if (planeIndex < 6)
							planeIndex++;
						if (shopCarouselOffset > -6)
							shopCarouselOffset--;
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance()
									.cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i1 = 0; i1 < Source.getInstance().menuButtons.length; i1++) {

							Source.getInstance().menuButtons[i1].TweenTo(
									Source.getInstance().menuButtons[0].getWidth() / 2 + 10
											+ (i1 + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);

						}
					}
				}

				break;

			// bullet shop
			case STATE_SCREEN_SHOP_BULLET:

				if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
						&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
					// With the no-coins prompt open, the top row (after a press that left
					// coinIndex at 0) jumps to the coin shop, and the bottom row only closes it.
					if (noCoinsPromptOpen == true) {

						if (coinIndex == 0) {

							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {

								noCoinsPromptOpen = false;
								stage.sm.showShopCoin();
								Source.getInstance().nullObjectShopBullet();
								shopCarouselOffset = 0;
								for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

									Source.getInstance().coinButtons[i]
											.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
													+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
													SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
								}
								return;
							}

						} else if (coinIndex == 1) {
							if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
									&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110) {
								noCoinsPromptOpen = false;
								return;
							}

						}

					}
					// buyConfirmOpen marks the purchase confirmation as open. While it is set, the
					// item boxes below open nothing new.
					if (buyConfirmOpen == true) {
						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							// Items 0 to 2 set Player.stateFire to 2, 3 or 4 and are sold once.
							// Bomb and life add one, charge the price times the count, then raise
							// the count. Item 5 equips the guardian. Each purchase is saved at
							// once.
							if (coinIndex == 0) {
								if (itemIndex == 0) {
									Player.stateFire = 2;
									flag_soldout[0] = false;
									Player.COIN -= Integer.parseInt(prices[0]);
									stage.saveGame(stage.record);
									
								} else if (itemIndex == 1) {
									Player.stateFire = 3;
									flag_soldout[1] = false;
									Player.COIN -= Integer.parseInt(prices[1]);
									stage.saveGame(stage.record);
								} else if (itemIndex == 2) {
									Player.stateFire = 4;
									flag_soldout[2] = false;
									Player.COIN -= Integer.parseInt(prices[2]);
									stage.saveGame(stage.record);
								} else if (itemIndex == 3) {
									
									Player.BOMB += 1;
									Player.COIN -= (Integer.parseInt(prices[3])*(bombPurchaseCount));
									bombPurchaseCount=bombPurchaseCount+1;
									stage.saveGame(stage.record);
									
								} else if (itemIndex == 4) {
									
									Player.LIFE += 1;
									Player.COIN -= (Integer.parseInt(prices[4]))*(lifePurchaseCount);
									lifePurchaseCount = lifePurchaseCount+1;
									stage.saveGame(stage.record);
								}else if (itemIndex == 5) {
									Player.COIN -= Integer.parseInt(prices[5]);
									flag_equipGuardian = true;
									flag_soldout[5]= false;
									stage.saveGame(stage.record);
								}
								
								buyConfirmOpen = false;
							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							// The bottom row cancels only when the press left coinIndex at 1.
							buyConfirmOpen = false;
						}
					}
				}

				// A release on a cell opens the confirmation for the itemIndex its press set, or
				// the no-coins prompt if the price is too high. Sold items (flag_soldout false)
				// open nothing.
				if ((x > item0X) && (x < item0X + 41) && (y > item0Y)
						&& (y < item0Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				} else if ((x > item1X) && (x < item1X + 41) && (y > item1Y)
						&& (y < item1Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				} else if ((x > item2X) && (x < item2X + 41) && (y > item2Y)
						&& (y < item2Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				} else if ((x > item3X) && (x < item3X + 41) && (y > item3Y)
						&& (y < item3Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						// The bomb's price is scaled by bombPurchaseCount, as it is charged.
						int harga = Integer.parseInt(prices[itemIndex]) * bombPurchaseCount;
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				} else if ((x > item4X) && (x < item4X + 41) && (y > item4Y)
						&& (y < item4Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]) * lifePurchaseCount;
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				} else if ((x > item5X) && (x < item5X + 41) && (y > item5Y)
						&& (y < item5Y + 20)) {

					if (buyConfirmOpen == false && flag_soldout[itemIndex] == true) {
						int harga = Integer.parseInt(prices[itemIndex]);
						if (Player.COIN >= harga) {
							coinIndex = 0;
							buyConfirmOpen = true;
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					}

				}

				break;

			// coin shop
			case STATE_SCREEN_SHOP_COIN:
				if (!dragging) {
					// The button index is -shopCarouselOffset. The coin carousel keeps shopCarouselOffset between 0
					// and -2, so the index runs 0 to 2, and the switch below buys pack 0, 1 or 2
					// for the same position.
					if (Source.getInstance().coinButtons[-shopCarouselOffset].onClick(x, y)) {
						// returnState 24 makes gainFocus reset the coin carousel when the payment
						// dialog is left.
						returnState = STATE_SCREEN;
						purchaseType = 1;
						switch (shopCarouselOffset) {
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
					if (x > pressX) {
						// While checkCountryCode() is true, the selection and pack image stay
						// fixed, but the buttons still tween to the current shopCarouselOffset.
						if (!checkCountryCode()) {
							if (shopCarouselOffset < 0)
								shopCarouselOffset++;
							// The pack image is reloaded twice: first for the current coinIndex,
							// then for the new one. Index 2 shows coin_pack3 instead once the last
							// plane is unlocked.
							if (Source.getInstance().coinPack != null) {
								Source.getInstance().coinPack = null;
								Source.getInstance().coinPack = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
							if (coinIndex > 0)
								coinIndex--;
							if (Source.getInstance().coinPack != null) {
								Source.getInstance().coinPack = null;
								if (coinIndex == 2) {
									if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
										Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
									} else {
										Source.getInstance().coinPack = Source.getInstance()
												.cari("/ui/coin_pack" + coinIndex + ".png");
									}
								} else {
									Source.getInstance().coinPack = Source.getInstance()
											.cari("/ui/coin_pack" + coinIndex + ".png");
								}
							}
						}
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
											+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
											SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
					if (x < pressX) {
						if (!checkCountryCode()) {
							if (shopCarouselOffset > -2)
								shopCarouselOffset--;
							if (Source.getInstance().coinPack != null) {
								Source.getInstance().coinPack = null;
								Source.getInstance().coinPack = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
							if (coinIndex < 2)
								coinIndex++;
							if (coinIndex == 2) {
								if (ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
									Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack3.png");
								} else {
									Source.getInstance().coinPack = Source.getInstance()
											.cari("/ui/coin_pack" + coinIndex + ".png");
								}
							} else {
								Source.getInstance().coinPack = Source.getInstance()
										.cari("/ui/coin_pack" + coinIndex + ".png");
							}
						}
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i]
									.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
											+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
											SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
				}
				break;

			// guardian shop
			case STATE_SCREEN_SHOP_GUARDIAN:
				// A tap on the upgrade button while no popup is open opens the confirmation if
				// there are enough coins (only below guardian level 4), and the no-coins prompt
				// otherwise.
				if (Source.getInstance().guardianButton.onClick(x, y) && guardianConfirmOpen == false) {
					if (Player.COIN >= stage.upgrades.getPointG()) {
						
						coinIndex = 0;
						if (ResourceManager.guardLevel < 4) {
							guardianConfirmOpen = true;
						}


					} else {
						
						coinIndex = 0;
						noCoinsPromptOpen = true;
					}
				}

				if (x > SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10
						&& x < SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10 + 175) {
					// Confirm raises guardLevel, charges getPointG and saves. Cancel, with the
					// press having left coinIndex at 1, closes both popups.
					if (guardianConfirmOpen) {
						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (coinIndex == 0) {

								ResourceManager.guardLevel++;
								Player.COIN -= stage.upgrades.getPointG();
								stage.saveGame(stage.record);
								guardianConfirmOpen = false;

							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							noCoinsPromptOpen = false;
							guardianConfirmOpen = false;
						}
					}
					// The top row with coinIndex 0 switches to the coin shop. The bottom row with
					// coinIndex 1 only closes the prompt.
					if (noCoinsPromptOpen == true) {

						if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75) {
							if (coinIndex == 0) {

								noCoinsPromptOpen = false;
								stage.sm.showShopCoin();
								Source.getInstance().nullObjectShopGuardian();
								shopCarouselOffset = 0;
								for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {

									Source.getInstance().coinButtons[i]
											.TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30
													+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
													SCREEN_HEIGHT - Source.getInstance().button.getHeight() - 15, 10);
								}
								return;

							}
						} else if (y > SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 75
								&& y < SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 110
								&& coinIndex == 1) {
							noCoinsPromptOpen = false;
							return;
						}

					}

				}
				break;

			case STATE_TQP_APP_ADVERTISMENT_DIALOG:
			case STATE_TQP_APP_CONTEST_DIALOG:
			case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
			case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
				app.pointerReleased(x , y);
				break;
			}
			// Cleared once a release gets this far, so the next release is a tap unless a new drag
			// sets it again.
			if (dragging == true)
				dragging = false; 
		}
		
		public void pointerDragged(int x, int y) {
		    // Updated on every drag event, so the in-game steering target follows the finger.
		    pointerX = x;
		    pointerY = y;
		switch (STATE_SCREEN) {
		case STATE_SCREEN_MAINMENU:
			 // Only drags in the bottom 50 px, where the carousel buttons sit, turn the next
			 // release into a swipe.
			 if (y >  SCREEN_HEIGHT - 50)
			{
				 dragging=true;
			}
			break;

		case STATE_SCREEN_CHOOSE_PLANE:
			 if (y > SCREEN_HEIGHT - 50) {
				 dragging=true;
			      
			}
			break;

		case STATE_SCREEN_INGAME:
			// Drags set the same direction flags as a press, and only a release clears them.
			if (!stage.dialogActive && stage.startDelay > 80 && Player.HP > 0 && !stage.levelComplete) {
			if (x<stage.player.getX()) {//gerak ke kiri
				moveLeft=true;
			}
			if (x>stage.player.getX()) {
				moveRight=true;
			}
			if (y<stage.player.getY()) {
				moveUp=true;
			}
			if (y>stage.player.getY()+stage.player.getHeight()) {
				moveDown=true;
			}
			}
			break;

		case STATE_SCREEN_SHOP_PLANE:
			if (y > SCREEN_HEIGHT - 50) {
			      dragging=true;
			}
			break;

		case STATE_SCREEN_SHOP_COIN:
			if (y > SCREEN_HEIGHT - 50) {
				dragging=true;
			}
			break;

		case STATE_TQP_APP_ADVERTISMENT_DIALOG:
		case STATE_TQP_APP_CONTEST_DIALOG:
		case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
		case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
			app.pointerDragged(x, y);
			break;
		}
		}

	public void keyPressed(int keyCode) {
		switch (STATE_SCREEN) {
		case STATE_SCREEN_LANGUAGE:
			// Key codes are passed to the language screen's keyReleased.
			stage.sm.languageDialog.keyReleased(keyCode);
			break;
		case STATE_SCREEN_MAINMENU:
			// -5 acts on the centred entry. -4 and -3 move the carousel in portrait, and -2 and -1
			// in landscape.
			switch (keyCode) {
			case -5:
				// carouselOffset -5 is the exit entry. Every other value starts the same
				// transition, which reads carouselOffset to pick where to go.
				switch (carouselOffset) {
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
				// Moving forward stops at -5, the exit entry.
				if (carouselOffset > -5)
					carouselOffset--;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					// Button x = half a button width + 10 + (i + carouselOffset) * (width + 27).
					// For example, width 40, i 0 and carouselOffset -2 give 20 + 10 - 134 = -104.
					// The opposite direction uses +30 instead of +10.
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10 + (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -3:
				if (!ORIENTATION.equals("0"))
					break;
				// Moving back stops at 0, the first entry.
				if (carouselOffset < 0)
					carouselOffset++;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30 + (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -2:
				if (ORIENTATION.equals("0"))
					break;
				if (carouselOffset > -5)
					carouselOffset--;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10 + (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			case -1:
				if (ORIENTATION.equals("0"))
					break;
				if (carouselOffset < 0)
					carouselOffset++;
				for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
					Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30 + (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
							SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_OPTION:
			switch (keyCode) {
			// -6 leaves through screen 17 with returnState 4. -4 and -3 switch music off and on in
			// either orientation, and -2 and -1 do the same only in landscape.
			case -6:
				carouselOffset = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			case -4:
				musicButtonX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				break;
			case -3:
				musicButtonX = SCREEN_WIDTH / 2 - 90;
				try {
					stage.playMusicMenu();
				} catch (MediaException err) {
					err.printStackTrace();
				}
				break;
			case -2:
				if (ORIENTATION.equals("0"))
					break;
				musicButtonX = SCREEN_WIDTH / 2 - 10;
				stage.stopMusicMenu();
				break;
			case -1:
				if (ORIENTATION.equals("0"))
					break;
				musicButtonX = SCREEN_WIDTH / 2 - 90;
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
		case STATE_SCREEN_ABOUT:
			switch (keyCode) {
			case -6:
				carouselOffset = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_INGAME:
			// During play, any of these four codes drops a bomb. While a dialog is shown or the
			// start delay is still running, they advance the dialog instead.
			if (keyCode == -5 || keyCode == 53 || keyCode == 103 || keyCode == -8) {
				if (!stage.dialogActive && stage.startDelay > 80) {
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
			// Pausing is refused while a dialog is shown.
			case -7:
				if (stage.dialogActive) {
					break;
				}
				// backgroundShift is parked in savedBackgroundShift while paused and restored on screen 19.
				stage.savedBackgroundShift = stage.backgroundShift;
				stage.backgroundShift = 0;
				stage.stopMusicMenu();
				stage.sm.showPause();
				break;
			case -5:
				// Acts only with the death popup up: choice 0 buys a life pack and choice 1
				// returns to the menu. The bomb block above also saw -5, but during play its
				// !playerDead test keeps it from bombing.
				if (!stage.playerDead)
					break;
				if (dialogChoice == 0) {
					returnState = STATE_SCREEN;
					purchaseType = 4;
					stage.savedBackgroundShift = stage.backgroundShift;
					stage.backgroundShift = 0;
					buyItem(0);
					break;
				}
				// The closure resets the run and restarts the menu music, only if it was not
				// switched off on screen 4, before the main menu shows.
				stage.sm.loadingIngameToMenu(new DeathQuitToMenu(this));
				break;
			case -4:
				// These four keys move the death-popup highlight between 0 and 1, two keys per
				// orientation.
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
		case STATE_SCREEN_CHOOSE_PLANE:
			switch (keyCode) {
			// Back goes through screen 17 with returnState 3, which returns to the main menu.
			case -6:
				carouselOffset = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN_MAINMENU;
				stage.sm.showSurvival();
				break;
			case -5:
				// Same as tapping the centred plane: an unlocked plane starts the transition, and
				// a locked one starts the purchase.
				if (ResourceManager.isUnlockPlane[ResourceManager.jetPlayer]) {
					if (stage.mode != 0) {
						returnState = STATE_SCREEN_SURVIVAL;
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
					// jetPlayer, carouselOffset and imageIndex step together. Each has its own
					// clamp: planeImages.length - 1, -6 and 6.
					if (ResourceManager.jetPlayer < Source.getInstance().planeImages.length - 1) {
						ResourceManager.jetPlayer++;
					}
					if (carouselOffset > -6) {
						carouselOffset--;
					}
					if (imageIndex < 6)
						imageIndex++;
					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
								+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (Source.getInstance().planeIllust != null) {
						Source.getInstance().planeIllust = null;
						Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[imageIndex]);
					}
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (ResourceManager.jetPlayer > 0)
						ResourceManager.jetPlayer--;

					if (carouselOffset < 0)
						carouselOffset++;

					if (imageIndex > 0)
						imageIndex--;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
								+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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
					if (carouselOffset > -6) {
						carouselOffset--;
					}
					if (imageIndex < 6)
						imageIndex++;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
								+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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

					if (carouselOffset < 0)
						carouselOffset++;

					if (imageIndex > 0)
						imageIndex--;

					for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
						Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
								+ (i + carouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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
		case STATE_SCREEN_CHOOSE_LEVEL:
			switch (keyCode) {
			case -6:
				carouselOffset = -2;
				imageIndex = 0;
				ResourceManager.jetPlayer = 0;
				stage.sm.showMainMenu();
				break;
			case -5:
				// Only unlocked levels start.
				if (ResourceManager.levelUnlock[levelIndex] == 1) {
					transition.reset();
					transition.showTransition();
				}
				break;
			case -4:
				// Key clamps use levelCodes.length - 1, while the touch list takes rows up to 9.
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
		case STATE_SCREEN_SHOP:
			// The portrait block ends with a break. The second switch below is the landscape
			// mapping, where the grid keys are rotated.
			if (ORIENTATION.equals("0")) {
				switch (keyCode) {
				case -6:
					// After a cleared game, back returns to the main menu. Otherwise it starts the
					// level, first restarting the in-game track if music is on.
					if (stage.cleared) {
						stage.nullObject();
						Source.getInstance().nullBackMenu();
						stage.sm.loadingIngameToMenu(new ShopKeyExitToMenu(this));
						break;
					}
					if (musicButtonX == SCREEN_WIDTH / 2 - 90) {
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
					stage.sm.loadingIngame(new ShopKeyPlayPortrait(this));
					break;
				case -5:
					// Opens the card at shopSection through the transition.
					transition.reset();
					transition.showTransition();
					break;
				case -4:
					// shopSection is a 0..3 cursor on a two-column grid. Steps of 1 move within a
					// row and steps of 2 move between rows. The guards keep it in range; for
					// example, from 1, +2 gives 3, but from 2, +2 is refused.
					if (shopSection != 3)
						shopSection++;
					break;
				case -3:
					if (shopSection != 0)
						shopSection--;
					break;
				case -2:
					if (shopSection <= 1)
						shopSection += 2;
					break;
				case -1:
					if (shopSection >= 2)
						shopSection -= 2;
					break;
				default:
					break;
				}
				break;
			}
			switch (keyCode) {
			case -6:
				// The landscape back also resets the music before returning to the menu.
				if (stage.cleared) {
					stage.ResetMusic();
					stage.nullObject();
					Source.getInstance().nullBackMenu();
					stage.sm.loadingIngameToMenu(new ShopKeyExitToMenu(this));
					break;
				}
				if (musicButtonX == SCREEN_WIDTH / 2 - 90) {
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
				stage.sm.loadingIngame(new ShopKeyPlayLandscape(this));
				break;
			case -5:
				transition.reset();
				transition.showTransition();
				break;
			case -4:
				// Here -4 and -3 move between rows, and -2 and -1 move within a row.
				if (shopSection >= 2)
					shopSection -= 2;
				break;
			case -3:
				if (shopSection <= 1)
					shopSection += 2;
				break;
			case -2:
				if (shopSection != 3)
					shopSection++;
				break;
			case -1:
				if (shopSection != 0)
					shopSection--;
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_FIGHT_BOSS:
			switch (keyCode) {
			// On the boss screen, -7 pauses or advances a dialog, -5 bombs without checking or
			// lowering BOMB, and 48 equips the guardian.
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
		case STATE_SCREEN_WIN:
			switch (keyCode) {
			// Same as the back zone on screen: it opens the score popup or the retry popup.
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
					}
				}
				break;
			case -5:
				// -5 acts on the popup shown. On the score popup, choice 0 uploads and choice 1
				// skips. On the retry popup, choice 0 retries and clears Player.SCORE, and choice
				// 1 returns to the main menu with lives and bombs reset.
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
						stage.dialogue.isFinished = true;
						stage.dialogReady = true;
						stage.levelComplete = false;
						carouselOffset = -2;
						imageIndex = 0;
						stage.backgroundShift = 0;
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
		case STATE_SCREEN_SPLASH:
			switch (keyCode) {
			// Four key codes start the transition out of the splash screen.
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
		case STATE_SCREEN_SURVIVAL:
			break;
		case STATE_SCREEN_HIGHSCORE:
			switch (keyCode) {
			// -7 shows the next page, up to 2.
			case -7:
				if (topScorePage < 2)
					topScorePage++;
				break;
			case -6:
				// While topScorePage is above 0, the key only moves the cursor down. At 0 it
				// leaves to the survival screen.
				if (topScorePage > 0) {
					topScorePage--;
					break;
				}
				carouselOffset = -2;
				imageIndex = 0;
				returnState = STATE_SCREEN;
				stage.sm.showSurvival();
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_PAUSE:
			switch (keyCode) {
			case -7:
				// Resume restores the shift parked on pause and plays music only when music is
				// switched on.
				stage.backgroundShift = stage.savedBackgroundShift;
				if (musicButtonX != SCREEN_WIDTH / 2 - 10) {
					try {
						stage.playMusicMenu();
					} catch (MediaException err) {
						err.printStackTrace();
					}
				}
				stage.sm.showIngame();
				break;
			case -6:
				// Quit tears down the stage and loads the main menu.
				stage.nullObject();
				Source.getInstance().nullBackMenu();
				stage.sm.loadingIngameToMenu(new PauseKeyQuitToMenu(this));
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_LOSE:
			switch (keyCode) {
			// Same popup keys as the win screen.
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
						stage.dialogue.isFinished = true;
						stage.dialogReady = true;
						stage.levelComplete = false;
						carouselOffset = -2;
						imageIndex = 0;
						stage.backgroundShift = 0;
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
		case STATE_SCREEN_SHOP_PLANE:
			switch (keyCode) {
			// Back is refused while the upgrade confirmation is open.
			case -6:
				if (!upgradeConfirmOpen) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopPlane();
				}
				break;
			case -5:
				// With the no-coins prompt open, -5 either goes to the coin shop (coinIndex 0) or
				// just closes the prompt.
				if (noCoinsPromptOpen) {
					if (coinIndex == 0) {
						noCoinsPromptOpen = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopPlane();
						shopCarouselOffset = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						noCoinsPromptOpen = false;
						break;
					}
				}
				// Upgrades follow two presses. The first press, with enough coins and a level
				// below 4, opens the confirmation (upgradeConfirmOpen). The second press, on choice 0,
				// applies it, charges and saves. At level 4 the first press does nothing.
				if (ResourceManager.isUnlockPlane[planeIndex]) {
					if (!upgradeConfirmOpen) {
						if (Player.COIN >= stage.upgrades.getPoint()) {
							if (ResourceManager.shipLevel[planeIndex] < 4) {
								coinIndex = 0;
								upgradeConfirmOpen = true;
							}
						} else {
							coinIndex = 0;
							noCoinsPromptOpen = true;
						}
					} else if (coinIndex == 0) {
						ResourceManager.shipLevel[planeIndex] += 1;
						Player.COIN -= stage.upgrades.getPoint();
						stage.saveGame(stage.record);
						upgradeConfirmOpen = false;
					} else {
						upgradeConfirmOpen = false;
					}
				} else {
					returnState = STATE_SCREEN;
					purchaseType = 3;
					// For a locked plane, the purchase index is shopCarouselOffset + 3, the same
					// as on the tap path.
					buyItem(shopCarouselOffset + 3);
				}
				break;
			case -4:
				// In portrait, -4 and -3 move the carousel. In landscape they move the popup
				// highlight.
				if (ORIENTATION.equals("0")) {
					if (!upgradeConfirmOpen) {
						if (planeIndex < 6) {
							planeIndex++;
						}
						// planeIndex (0..6) and shopCarouselOffset (0..-6) move in opposite directions, so
						// the carousel scrolls left as the selection moves right.
						if (shopCarouselOffset > -6) {
							shopCarouselOffset--;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
									+ (i + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
					}
				} else {
					// In landscape this moves the popup highlight up toward 0.
					if (coinIndex > 0)
						coinIndex--;
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!upgradeConfirmOpen) {
						if (planeIndex > 0) {
							planeIndex--;
						}
						if (shopCarouselOffset < 0) {
							shopCarouselOffset++;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
									+ (i + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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
				// In portrait, -2 and -1 move the popup highlight. In landscape they move the
				// carousel.
				if (ORIENTATION.equals("0")) {
					if (coinIndex <= 0)
						coinIndex++;
				} else {
					if (!upgradeConfirmOpen) {
						if (planeIndex < 6) {
							planeIndex++;
						}
						if (shopCarouselOffset > -6) {
							shopCarouselOffset--;
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 10
									+ (i + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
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
					if (!upgradeConfirmOpen) {
						if (planeIndex > 0) {
							planeIndex--;
						}
						if (shopCarouselOffset < 0) {
							shopCarouselOffset++;
						}
						if (Source.getInstance().planeIllust != null) {
							Source.getInstance().planeIllust = null;
							Source.getInstance().planeIllust = Source.getInstance().cari("/ui/" + stage.planeImages[planeIndex]);
						}
						for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
							Source.getInstance().menuButtons[i].TweenTo(Source.getInstance().menuButtons[0].getWidth() / 2 + 30
									+ (i + shopCarouselOffset) * (Source.getInstance().menuButtons[0].getWidth() + 27),
									SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_SHOP_BULLET:
			switch (keyCode) {
			case -6:
				// Back is refused while the purchase confirmation is open.
				if (!buyConfirmOpen) {
					Source.getInstance().nullObjectShopBullet();
					stage.sm.showShop();
				}
				break;
			case -5:
				if (noCoinsPromptOpen) {
					if (coinIndex == 0) {
						noCoinsPromptOpen = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopBullet();
						shopCarouselOffset = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						noCoinsPromptOpen = false;
						break;
					}
				}
				if (!buyConfirmOpen) {
					// Bomb and life prices are scaled by their counts; with bombPurchaseCount 2
					// the bomb costs 5000. Items 3 and 4 can always be confirmed, the others only
					// while still for sale.
					int price = Integer.parseInt(prices[itemIndex]);
					if (itemIndex == 3) {
						price *= bombPurchaseCount;
					} else if (itemIndex == 4) {
						price *= lifePurchaseCount;
					}
					if (Player.COIN >= price) {
						if (itemIndex != 3 && itemIndex != 4) {
							if (flag_soldout[itemIndex]) {
								coinIndex = 0;
								buyConfirmOpen = true;
							}
						} else {
							coinIndex = 0;
							buyConfirmOpen = true;
						}
					} else {
						// With too few coins, the no-coins prompt opens with its top row selected.
						noCoinsPromptOpen = true;
						coinIndex = 0;
					}
				} else if (coinIndex == 0) {
					// A second press with coinIndex 0 applies the purchase the same way as the
					// touch path.
					if (itemIndex == 0) {
						Player.stateFire = 2;
						flag_soldout[0] = false;
						Player.COIN -= Integer.parseInt(prices[0]);
						stage.saveGame(stage.record);
					} else if (itemIndex == 1) {
						Player.stateFire = 3;
						flag_soldout[1] = false;
						Player.COIN -= Integer.parseInt(prices[1]);
						stage.saveGame(stage.record);
					} else if (itemIndex == 2) {
						Player.stateFire = 4;
						flag_soldout[2] = false;
						Player.COIN -= Integer.parseInt(prices[2]);
						stage.saveGame(stage.record);
					} else if (itemIndex == 3) {
						Player.BOMB++;
						Player.COIN -= Integer.parseInt(prices[3]) * bombPurchaseCount;
						bombPurchaseCount++;
						stage.saveGame(stage.record);
					} else if (itemIndex == 4) {
						Player.LIFE++;
						Player.COIN -= Integer.parseInt(prices[4]) * lifePurchaseCount;
						lifePurchaseCount++;
						stage.saveGame(stage.record);
					} else if (itemIndex == 5) {
						Player.COIN -= Integer.parseInt(prices[5]);
						flag_equipGuardian = true;
						flag_soldout[5] = false;
						stage.saveGame(stage.record);
					}
					buyConfirmOpen = false;
				} else {
					buyConfirmOpen = false;
				}
				break;
			case -4:
				// In portrait, -4 and -3 step through cells 0 to 5 one at a time. In landscape
				// they move between rows (itemIndex minus or plus 3, so 4 becomes 1), or move the
				// highlight while a popup is open.
				if (ORIENTATION.equals("0")) {
					if (!buyConfirmOpen && itemIndex < 5)
						itemIndex++;
				} else if (!buyConfirmOpen && !noCoinsPromptOpen) {
					if (itemIndex > 2)
						itemIndex -= 3;
				} else {
					if (coinIndex > 0)
						coinIndex--;
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (!buyConfirmOpen && itemIndex > 0)
						itemIndex--;
				} else if (!buyConfirmOpen && !noCoinsPromptOpen) {
					if (itemIndex < 3)
						itemIndex += 3;
				} else {
					if (coinIndex <= 0)
						coinIndex++;
				}
				break;
			case -2:
				// In portrait, -2 and -1 move between rows, or move the highlight while a popup is
				// open. In landscape they step one cell.
				if (ORIENTATION.equals("0")) {
					if (!buyConfirmOpen && !noCoinsPromptOpen) {
						if (itemIndex < 3)
							itemIndex += 3;
					} else {
						if (coinIndex <= 0)
							coinIndex++;
					}
				} else {
					if (!buyConfirmOpen && itemIndex < 5)
						itemIndex++;
				}
				break;
			case -1:
				if (ORIENTATION.equals("0")) {
					if (!buyConfirmOpen && !noCoinsPromptOpen) {
						if (itemIndex > 2)
							itemIndex -= 3;
					} else {
						if (coinIndex > 0)
							coinIndex--;
					}
				} else {
					if (!buyConfirmOpen && itemIndex > 0)
						itemIndex--;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_SHOP_COIN:
			switch (keyCode) {
			case -6:
				// Back from the coin shop is not blocked by popups on the key path.
				stage.sm.showShop();
				Source.getInstance().nullObjectShopCoin();
				break;
			case -5:
				// Same pack purchase as a tap on the centred button.
				returnState = STATE_SCREEN;
				purchaseType = 1;
				switch (shopCarouselOffset) {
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
					// While checkCountryCode() is true, the pack selection cannot move.
					if (checkCountryCode())
						break;
					if (shopCarouselOffset > -2)
						shopCarouselOffset--;
					if (coinIndex < 2)
						coinIndex++;
					// The image is replaced only if one is loaded. Index 2 uses coin_pack3 once
					// the last plane is unlocked.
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
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
								+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
				}
				break;
			case -3:
				if (ORIENTATION.equals("0")) {
					if (checkCountryCode())
						break;
					if (shopCarouselOffset < 0)
						shopCarouselOffset++;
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
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- stage.source.button.getHeight() - 10, 10);
					}
				}
				break;
			case -2:
				// In landscape, -2 loads the new image without checking for an old one, while -1
				// only replaces an image that is already loaded.
				if (!ORIENTATION.equals("0") && !checkCountryCode()) {
					if (shopCarouselOffset > -2)
						shopCarouselOffset--;
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 10
								+ (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
					if (coinIndex < 2)
						coinIndex++;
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
					if (shopCarouselOffset < 0)
						shopCarouselOffset++;
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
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
		case STATE_SCREEN_SHOP_GUARDIAN:
			switch (keyCode) {
			case -6:
				// Back is refused while the confirmation is open.
				if (!guardianConfirmOpen) {
					stage.sm.showShop();
					Source.getInstance().nullObjectShopGuardian();
				}
				break;
			case -5:
				if (noCoinsPromptOpen) {
					if (coinIndex == 0) {
						noCoinsPromptOpen = false;
						stage.sm.showShopCoin();
						Source.getInstance().nullObjectShopGuardian();
						shopCarouselOffset = 0;
						for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
							Source.getInstance().coinButtons[i].TweenTo(Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27), SCREEN_HEIGHT
								- Source.getInstance().button.getHeight() - 15, 10);
						}
						break;
					} else {
						noCoinsPromptOpen = false;
						break;
					}
				}
				// A second press with coinIndex 0 applies the upgrade, and any other choice closes
				// both popups.
				if (!guardianConfirmOpen) {
					if (Player.COIN >= stage.upgrades.getPointG()) {
						coinIndex = 0;
						if (ResourceManager.guardLevel < 4) {
							guardianConfirmOpen = true;
						}
					} else {
						coinIndex = 0;
						noCoinsPromptOpen = true;
					}
				} else if (coinIndex == 0) {
					ResourceManager.guardLevel++;
					Player.COIN -= stage.upgrades.getPointG();
					stage.saveGame(stage.record);
					guardianConfirmOpen = false;
				} else {
					noCoinsPromptOpen = false;
					guardianConfirmOpen = false;
				}
				break;
			case -4:
				// These keys set the popup row directly, 0 confirm and 1 cancel. Landscape uses -4
				// and -3, and portrait uses -1 and -2.
				if (ORIENTATION.equals("90") && (guardianConfirmOpen || noCoinsPromptOpen)) {
					coinIndex = 0;
				}
				break;
			case -3:
				if (ORIENTATION.equals("90") && (guardianConfirmOpen || noCoinsPromptOpen)) {
					coinIndex = 1;
				}
				break;
			case -2:
				if (ORIENTATION.equals("0") && (guardianConfirmOpen || noCoinsPromptOpen)) {
					coinIndex = 1;
				}
				break;
			case -1:
				if (ORIENTATION.equals("0") && (guardianConfirmOpen || noCoinsPromptOpen)) {
					coinIndex = 0;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_TQP_APP_ADVERTISMENT_DIALOG:
		case STATE_TQP_APP_CONTEST_DIALOG:
		case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
		case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
			// keys go to the TQP screens while they are shown
			app.keyActionPressed(mapSlotCode(keyCode));
			break;
		case STATE_SCREEN_DAILYREWARD:
			switch (keyCode) {
			case -6:
				// Back from the daily reward screen goes to the logo.
				stage.sm.showLogo();
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_STORY:
			switch (keyCode) {
			// Story pages advance on any of these four key codes.
			case -5:
			case 53:
			case 103:
			case -8:
				if (storyIndex < Source.getInstance().storyFiles.length - 1) {
					storyIndex++;
					Source.getInstance().initStory(storyIndex);
				} else {
					storyIndex = 0;
					storyTimer = 0;
					stage.sm.showSplashScreen();
				}
				break;
			default:
				break;
			}
			break;
		case STATE_SCREEN_END_STORY:
			switch (keyCode) {
			case -5:
			case 53:
			case 103:
			case -8:
			// The end story also accepts -6.
			case -6:
				if (storyIndex < 4) {
					storyIndex++;
					Source.getInstance().initEndStory(storyIndex);
				} else {
					storyIndex = 0;
					storyTimer = 0;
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

    @Override
    public void keyReleased(int keyCode) {
        // screen states 26 to 29 pass key releases on to the application
        switch (STATE_SCREEN) {
            case STATE_TQP_APP_ADVERTISMENT_DIALOG:
            case STATE_TQP_APP_CONTEST_DIALOG:
            case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
            case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
                app.keyActionReleased(mapSlotCode(keyCode));
                return;
        }
    }
        public void moveScreen(int direction) {
        // Planes 0 and 1 scroll the background by 2 px per call, and the others by 3.
        if ((ResourceManager.jetPlayer < 2)) {
            speedScroll = 2;
        } else {
            speedScroll = 3;
        }
           
       
        switch (direction) {
            case MOVE_LEFT: //sistem geser
                // Steps back toward zero while negative and can overshoot, for example -1 + 3 = 2.
                // Other directions only update speedScroll.
                if(stage.backgroundShift <0)
                      stage.backgroundShift +=speedScroll;
            break;
            case MOVE_RIGHT: //sistem geser
            // Right shifts start only once the player is at or past SCREEN_WIDTH / 2 + 15 (135 on
            // a 240 px screen). They stop once the shift is below -35, so with speed 3 it can end
            // at -38.
            if(!(stage.player.getX() < SCREEN_WIDTH / 2+15) ){ 
                if(stage.backgroundShift >=-35) {
                     stage.backgroundShift -=speedScroll;
                }
            }
            break;
        }
    }

        public void drawTile(Graphics g) {
        // Draws nothing until the terrain image is loaded. The inner columns use the right 40 px
        // of the image, drawn at x 0 and mirrored at SCREEN_WIDTH. The outer columns use the left
        // 40 px at -20 and SCREEN_WIDTH + 20, and move 2 px per call.
        if (Source.getInstance().terrain != null) {
            for (int i = 0; i < this.stage.bgOffsetX.length; i++) {
                // Moves 1 px per call and wraps to -38 at 320, so the 40 px tile re-enters from
                // the top.
                this.stage.bgOffsetX[i]++;
                if (this.stage.bgOffsetX[i] >= 320) {
                    this.stage.bgOffsetX[i] = -38;
                }
                g.drawRegion(Source.getInstance().terrain, 40, 0, 40, 40, Sprite.TRANS_NONE, 0, this.stage.bgOffsetX[i], Graphics.TOP | Graphics.LEFT);
                g.drawRegion(Source.getInstance().terrain, 40, 0, 40, 40, Sprite.TRANS_MIRROR, SCREEN_WIDTH, this.stage.bgOffsetX[i], Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < this.stage.bgOffsetX.length; i++) {
                // This loop runs to bgOffsetX.length but indexes bgOffsetY, so bgOffsetY needs at
                // least as many entries.
                this.stage.bgOffsetY[i]+=2;
                if (this.stage.bgOffsetY[i] >= 320) {
                    this.stage.bgOffsetY[i] = -38;
                }
                g.drawRegion(Source.getInstance().terrain, 0, 0, 40, 40, Sprite.TRANS_NONE, -20, this.stage.bgOffsetY[i], Graphics.TOP | Graphics.LEFT);
                g.drawRegion(Source.getInstance().terrain, 0, 0, 40, 40, Sprite.TRANS_MIRROR, SCREEN_WIDTH+20, this.stage.bgOffsetY[i], Graphics.TOP | Graphics.LEFT);
            }
            
        }
    }
        
    /**
     * Draws six full-width horizontal lines between SCREEN_HEIGHT - 60 and SCREEN_HEIGHT - 17.
     * Over them run 20 moving vertical lines, each 38 px tall, from SCREEN_HEIGHT - 55 down to
     * SCREEN_HEIGHT - 17. Each menu-style screen calls it once per frame.
     */
    public void drawGreenRadar(Graphics g) {
        g.setColor(0x00FF00); // Hijau
        // Garis bawah sebelum radar hijau
        g.fillRect(0, SCREEN_HEIGHT - 60, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT -55, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 35, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 25, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 20, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 17, SCREEN_WIDTH, 1);
    // radarLineX needs at least 20 entries. Each line moves right 1 px and restarts at -15 once
    // it reaches SCREEN_WIDTH.
    for (int i = 0; i < 20; i++) {
        radarLineX[i]++;
        g.fillRect(radarLineX[i], SCREEN_HEIGHT - 55, 1, 38);
        if (radarLineX[i] >= SCREEN_WIDTH) radarLineX[i] = -15;
    }
    }
    public void drawGreenRadarSideL(Graphics g) {
    g.setColor(0x00FF00); // Hijau
        g.fillRect(15, 0, 1, SCREEN_HEIGHT);
        g.fillRect(25, 0, 1, SCREEN_HEIGHT);
        g.fillRect(32, 0, 1, SCREEN_HEIGHT);
        g.fillRect(38, 0, 1, SCREEN_HEIGHT);
         // Both sides advance the same sideRadarLineY, so drawing both in one frame moves these
         // lines 2 px per frame. The array needs at least 22 entries.
         for (int i = 0; i < 22; i++) {
            sideRadarLineY[i]++;
            g.fillRect(0,sideRadarLineY[i], 38, 1);
            if (sideRadarLineY[i] >= SCREEN_HEIGHT) sideRadarLineY[i] = -15;
        }
    }
    
    /**
     * Mirror of the left side. The fixed lines sit between SCREEN_WIDTH - 3 and SCREEN_WIDTH + 20,
     * and the moving lines span SCREEN_WIDTH - 3 to SCREEN_WIDTH + 35, partly in the buffer's
     * extra width.
     */
    public void drawGreenRadarSideR(Graphics g) {
        g.setColor(0x00FF00); // Hijau
        g.fillRect(SCREEN_WIDTH + 35 - 15, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 25, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 32, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 38, 0, 1, SCREEN_HEIGHT);
        for (int i = 0; i < 22; i++) {
            sideRadarLineY[i]++;
            g.fillRect(SCREEN_WIDTH + 35 - 38,sideRadarLineY[i], 38, 1);
            if (sideRadarLineY[i] >= SCREEN_HEIGHT) sideRadarLineY[i] = -15;
            
        }
        
    }
    /**
     * Nine dots at fixed x positions from 10 to 210 move down 1 or 2 px per call. Each wraps to 0
     * after reaching SCREEN_HEIGHT, so on a 320 px screen a slow star needs 320 calls per pass.
     */
    public void drawStars(Graphics g) {
        g.setColor(0xFFFFFF); // Putih
        starFrames++;
        starY1++;
        starY2 += 2;
        starY3 += 2;
        starY4++;
        starY5++;
        starY6 += 2;
        starY7++;
        starY8++;
        starY9 += 2;

        bitmapFont.drawString(g, ".", 50, starY1, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 190, starY2, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 10, starY3, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 80, starY4, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 160, starY5, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 210, starY6, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 30, starY7, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 70, starY8, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 130, starY9, Graphics.HCENTER | Graphics.TOP);

        if (starY1 >= SCREEN_HEIGHT) starY1 = 0;
        if (starY2 >= SCREEN_HEIGHT) starY2 = 0;
        if (starY3 >= SCREEN_HEIGHT) starY3 = 0;
        if (starY4 >= SCREEN_HEIGHT) starY4 = 0;
        if (starY5 >= SCREEN_HEIGHT) starY5 = 0;
        if (starY6 >= SCREEN_HEIGHT) starY6 = 0;
        if (starY7 >= SCREEN_HEIGHT) starY7 = 0;
        if (starY8 >= SCREEN_HEIGHT) starY8 = 0;
        if (starY9 >= SCREEN_HEIGHT) starY9 = 0;
    }
    @Override
    public void paint(Graphics g) {
        // The buffer is copied to the screen before draw refills it, so the screen always shows
        // the frame built by the previous paint.
        drawBufferAndHud(g);
        draw();
    }
    public void drawBufferAndHud(Graphics g){
        // stage.backgroundShift, set by moveScreen, shifts the background horizontally.
        g.drawImage(backgroundImage, stage.backgroundShift, 0, g.TOP | g.LEFT);
     
        
        // The in-game HUD is drawn straight onto the screen Graphics over the copied buffer, so it
        // does not move with backgroundShift.
        if (STATE_SCREEN == STATE_SCREEN_INGAME) {
            if (stage.playerDead) {
                stage.drawReviveDialog(g, 0, utilFont, dialogChoice, bitmapFont);
            }

            stage.gaugeBar(g,0);

            g.drawImage(Source.getInstance().uiIngame, 0, 0, g.TOP | g.LEFT);
            g.setColor(0);
            bitmapFont.drawString(g, "x" + Player.LIFE, 5, 2, 0);

            // The HP bar is ten yellow 3 by 5 px slots, 4 px apart from x 20, overdrawn in green
            // by HP / 10 slots; HP 70 gives 7 green. Values above 100 draw past the tenth slot.
            g.setColor(0xF2FF00);
            for (int i = 0; i < 10; i++) {
                g.fillRect(20 + (i << 2), 6, 3, 5);
            }
            g.setColor(0x1BFA0F);
            int hp = Player.HP / 10;
            for (int i = 0; i < hp; i++) {
                g.fillRect(20 + (i << 2), 6, 3, 5);
            }
            g.setColor(0xffffff);
            bitmapFont.drawString(g, "x" + Player.BOMB, 120, 2, 0);
            g.drawImage(Source.getInstance().bombIcon, 105, 4, g.TOP | g.LEFT);
            // The score is centred on x 210: 180 + 30 minus half its width.
            bitmapFont.drawString(g, Player.SCORE + "", 180 + (30 - (bitmapFont.stringWidth(Player.SCORE + "") / 2)), 2, 0);

            // The bomb and pause buttons are hidden while a dialog is shown, and the bomb button
            // is also hidden when no bombs are left.
            if (!stage.dialogActive) {
                if (Player.BOMB > 0) {
                    g.drawImage(stage.source.bombButton, 0, 0 + SCREEN_HEIGHT - stage.source.bombButton.getHeight(), g.TOP | g.LEFT);
                }
                g.drawImage(stage.source.pauseButton, 0 + SCREEN_WIDTH - stage.source.pauseButton.getWidth(), 0 + SCREEN_HEIGHT - stage.source.pauseButton.getHeight(), g.TOP | g.LEFT);
            } else {
                stage.dialogue.render(g, 0);
            }
        }  else if (STATE_SCREEN == STATE_SCREEN_PAUSE) {
             // The pause screen paints black over the copied buffer and draws its texts directly.
             g.setColor(0x000000);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.setColor(0xFFFFFF);
                bitmapFont.drawString(g, Translator.get(63), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
                
                    bitmapFont.drawString(g, Translator.get(38), SCREEN_WIDTH - (bitmapFont.stringWidth(Translator.get(38)))+5, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    bitmapFont.drawString(g, Translator.get(37), 15, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                }}

   /**
    * Renders STATE_SCREEN into the back buffer. Most cases return; only states 10 and 14 break and
    * so reach the wind effect after the switch.
    */
   public void draw() {
      switch (STATE_SCREEN) {
         case STATE_SCREEN_LANGUAGE:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            stage.sm.languageDialog.render(bufferGraphics, fontFacade);
            return;
         case STATE_SCREEN_LOGO:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.drawImage(stage.source.moon, -40, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(stage.source.presentedByText, SCREEN_WIDTH / 2 - stage.source.presentedByText.getWidth() / 2, stage.source.logo.getWidth() / 2
                    - stage.source.presentedByText.getWidth() / 2, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            drawStars(this.bufferGraphics);
            bufferGraphics.drawImage(stage.source.logo, SCREEN_WIDTH / 2 - stage.source.logo.getWidth() / 2,
                    stage.source.logo.getWidth() / 2, Graphics.TOP | Graphics.LEFT);
            return;
         case STATE_SCREEN_MAINMENU:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawImage(stage.source.moon, -40, 0, Graphics.TOP | Graphics.LEFT);
            if (Source.getInstance().explosionSprites[0] != null) {
               Source.getInstance().explosionSprites[0].paint(bufferGraphics);
               Source.getInstance().explosionSprites[1].paint(bufferGraphics);
               Source.getInstance().explosionSprites[2].paint(bufferGraphics);
            }
            if (stage.source.upperBanner != null)
               bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.garudaLogo != null)
               bufferGraphics.drawImage(stage.source.garudaLogo, -35, 60, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            // initPlaneArray is called on every menu frame, before the planes are drawn.
            Source.getInstance().initPlaneArray();
            // The formation first rises 0.1 px per ms (3.5 px per 35 ms frame) until bobOffset
            // reaches -(SCREEN_HEIGHT / 2 + plane height / 2), which is -180 with a 320 px screen
            // and a 40 px plane. bobPhase then stays 1, and bobOffset swings around the 175 to 195
            // band at bobSpeed.
            if (bobOffset > (-SCREEN_HEIGHT / 2 - stage.source.planeImages[0].getHeight() / 2) && bobPhase == 0)
               bobOffset -= 0.1f * frameTime;
            else
               bobPhase = 1;
            if (bobPhase == 1) {
               bobOffset += bobSpeed * frameTime;
               if (Math.abs(bobOffset) < 175)
                  bobSpeed = -bobSpeed;
               else if (Math.abs(bobOffset) > 195)
                  bobSpeed = -bobSpeed;
            }
            if (stage.source.planeImages[0] != null) {
               // Five planes in a V: the lead at the centre, wings 40 and 43 px to the sides and
               // 20 to 23 px lower, and outer planes 80 px out and 50 px lower, all shifted by
               // bobOffset.
               bufferGraphics.drawImage(stage.source.planeImages[0], (SCREEN_WIDTH / 2) - (stage.source.planeImages[0].getWidth() / 2), (int) (SCREEN_HEIGHT + bobOffset), Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawImage(stage.source.planeImages[1], (SCREEN_WIDTH / 2) - (stage.source.planeImages[1].getWidth() / 2) - 40, (int) (SCREEN_HEIGHT + 20 + bobOffset), Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawImage(stage.source.planeImages[2], (SCREEN_WIDTH / 2) - (stage.source.planeImages[2].getWidth() / 2) + 43, (int) (SCREEN_HEIGHT + 23 + bobOffset), Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawImage(stage.source.planeImages[3], (SCREEN_WIDTH / 2) - (stage.source.planeImages[3].getWidth() / 2) - 80, (int) (SCREEN_HEIGHT + 50 + bobOffset), Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawImage(stage.source.planeImages[4], (SCREEN_WIDTH / 2) - (stage.source.planeImages[4].getWidth() / 2) + 80, (int) (SCREEN_HEIGHT + 50 + bobOffset), Graphics.TOP | Graphics.LEFT);
            }
            Source.getInstance().titleButton.setFont(bitmapFont);
            Source.getInstance().titleButton.update();
            Source.getInstance().titleButton.render(bufferGraphics);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            if (Source.getInstance().menuButtons[0] != null) {
               // Labels are set from the translation table every frame, so a language change shows
               // at once.
               Source.getInstance().menuButtons[0].setText(Translator.get(6));
               Source.getInstance().menuButtons[1].setText(Translator.get(5));
               Source.getInstance().menuButtons[2].setText(Translator.get(4));
               Source.getInstance().menuButtons[3].setText(Translator.get(7));
               Source.getInstance().menuButtons[4].setText(Translator.get(8));
               Source.getInstance().menuButtons[5].setText(Translator.get(9));
               // Every button gets the font, but the length - 1 guard leaves the last one neither
               // updated nor rendered on this screen.
               for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
                  Source.getInstance().menuButtons[i].setFont(bitmapFont);
                  if (i < Source.getInstance().menuButtons.length - 1) {
                     Source.getInstance().menuButtons[i].update();
                     Source.getInstance().menuButtons[i].render(bufferGraphics);
                  }
               }
            }
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_OPTION:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null) {
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.upperBanner != null)
               bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.button != null) {
               // The button image follows musicButtonX and is drawn before the two option labels at
               // centre ± 40, so the labels stay on top. State 20 compares musicButtonX against
               // SCREEN_WIDTH / 2 - 10.
               bufferGraphics.drawImage(stage.source.button, musicButtonX, SCREEN_HEIGHT / 2 - 5, Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.title != null)
               bufferGraphics.drawImage(stage.source.title, SCREEN_WIDTH / 2 - stage.source.title.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(0), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(1), SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(2), SCREEN_WIDTH / 2 + 40, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_ABOUT:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null) {
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.upperBanner != null)
               bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.title != null)
               bufferGraphics.drawImage(stage.source.title, SCREEN_WIDTH / 2 - stage.source.title.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            if (stage.source.creditsLogo != null)
               bufferGraphics.drawImage(stage.source.creditsLogo, SCREEN_WIDTH / 2 - stage.source.creditsLogo.getWidth() / 2, 115, Graphics.TOP | Graphics.LEFT);
            if (stage.source.studioLogo != null)
               bufferGraphics.drawImage(stage.source.studioLogo, SCREEN_WIDTH / 2 - 10, SCREEN_HEIGHT - 65, Graphics.TOP | Graphics.LEFT);
            if (stage.source.partnerLogo != null)
               bufferGraphics.drawImage(stage.source.partnerLogo, SCREEN_WIDTH / 2 - 88, SCREEN_HEIGHT - 72, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(64), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 98, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(17), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 83, Graphics.TOP | Graphics.HCENTER);
            // The version text comes from the MIDlet-Version application property.
            bitmapFont.drawString(bufferGraphics, Translator.get(16) + midlet.getAppProperty("MIDlet-Version"), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 65, Graphics.TOP | Graphics.HCENTER); // version
            bitmapFont.drawString(bufferGraphics, "Alex Carter", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, "Sam Brooks", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, "Robin Hale", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, "Casey Lane", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, "www.devteam.example", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, "Thanks to", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 73, Graphics.TOP | Graphics.HCENTER);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_INGAME:
            // Levels 1 to 7 use the two scrolling terrain strips; the position set after paint
            // shows on the next frame. Other levels get a flat fill 100 px wider than the screen,
            // with radar sides on level 10 and edge tiles otherwise.
            if (ResourceManager.level > 0 && ResourceManager.level < 8) {
               scrollTerrain(ResourceManager.level);
               stage.map.getTerrain(1).paint(bufferGraphics);
               stage.map.getTerrain(2).paint(bufferGraphics);
               stage.map.getTerrain(1).setPosition(0, (int) scroll);
               stage.map.getTerrain(2).setPosition(0, (int) scroll2);
            } else {
               bufferGraphics.setColor(0x3393);
               bufferGraphics.fillRect(0, 0, SCREEN_WIDTH + 100, SCREEN_HEIGHT);
               if (ResourceManager.level == 10) {
                  drawGreenRadarSideL(this.bufferGraphics);
                  drawGreenRadarSideR(this.bufferGraphics);
               } else {
                  drawTile(this.bufferGraphics);
               }
               drawStars(this.bufferGraphics);
            }
            if (stage.boss != null) {
               stage.boss.render(bufferGraphics);
            }
            stage.drawWindEffect(bufferGraphics, frameTime);
            // Enemies are painted and rendered in list order, followed by the escort, particles,
            // items, bomb flash and player, so later layers cover earlier ones.
            int size = stage.enemies.size();
            for (int i = 0; i < size; i++) {
               Musuh musuh = (Musuh) stage.enemies.elementAt(i);
               musuh.paint(bufferGraphics);
               musuh.render(bufferGraphics);
            }
            if (stage.mode == 0) {
               // On level 5 of story mode, the escort has a 23 px red bar overdrawn in green to a
               // width of hp px.
               if (ResourceManager.level == 5 && stage.followSprite != null) {
                  stage.followSprite.render(bufferGraphics);
                  bufferGraphics.drawImage(Source.getInstance().healthCargo, stage.followSprite.getX()+45,  stage.followSprite.getY()-10, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xFF0D29);
                  bufferGraphics.fillRect(stage.followSprite.getX()+49,  stage.followSprite.getY()-11, 23, 4);
                  bufferGraphics.setColor(0x4ADE00);
                  bufferGraphics.fillRect(stage.followSprite.getX()+49,  stage.followSprite.getY()-11, stage.followSprite.hp, 4);                  
               }
            }
            int particleCount = stage.particles.size();
            for (int i = 0; i < particleCount; i++) {
               Particle particle = (Particle) stage.particles.elementAt(i);
               particle.render(bufferGraphics);
            }
            stage.items.paint(bufferGraphics);

            // The white flash lasts while progress counts from 0 to 10, one step per frame.
            if (stage.player.isBomb && stage.progress < 10) {
               stage.progress += 1;
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.fillRect(0, 0, 400, 400);
            }
            stage.player.paint(bufferGraphics);
            stage.player.render(bufferGraphics);

            if (stage.mode == 0) {
               if (ResourceManager.level == 8) {
                  stage.rock.render(bufferGraphics);
                  stage.rock2.render(bufferGraphics);
                  for (int i = 0; i < stage.bomb.length; i++) {
                     stage.bomb[i].render(bufferGraphics);
                  }
               }

               for (int i = 0; i < stage.explosions.size(); i++) {
                  Sprite sprite = (Sprite) stage.explosions.elementAt(i);
                  sprite.paint(bufferGraphics);
               }
               // startDelay counts painted frames up to 80 while the red banner shows the level
               // name. It is then pinned at 85, which unblocks every input check that requires
               // startDelay > 80.
               if (stage.startDelay < 80) {
                  stage.startDelay++;
                  bufferGraphics.setColor(0xED0202);
                  bufferGraphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                  bufferGraphics.setColor(0xFFFFFF);
                  // levelNames is indexed by level - 1, so story mode here needs
                  // ResourceManager.level to be at least 1.
                  bitmapFont.drawString(bufferGraphics, stage.levelNames[ResourceManager.level - 1],
                          SCREEN_WIDTH / 2 - fontFacade.stringWidth(stage.levelNames[ResourceManager.level - 1]) / 2, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                                  | Graphics.LEFT);
               } else {
                  stage.startDelay = 85;
               }
            } else {
               for (int i = 0; i < stage.explosions.size(); i++) {
                  Sprite sprite = (Sprite) stage.explosions.elementAt(i);
                  sprite.paint(bufferGraphics);
               }
               if (stage.startDelay < 80) {
                  stage.startDelay++;
                  bufferGraphics.setColor(0xED0202);
                  bufferGraphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                  bufferGraphics.setColor(0xFFFFFF);
                  bitmapFont.drawString(bufferGraphics, Translator.get(70) + ": " + stage.difficulty,
                          SCREEN_WIDTH / 2 - 25, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                                  | Graphics.LEFT);
               } else {
                  stage.startDelay = 85;
               }
            }
            return;
         case STATE_SCREEN_LOADING:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
          fontFacade.drawString(bufferGraphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
          fontFacade.drawString(bufferGraphics, Translator.get(33), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 30, Graphics.TOP | Graphics.HCENTER);
          return;
         case STATE_SCREEN_CHOOSE_PLANE: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.upperBanner != null)
               bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            // Text 82 is shown only when the chooser is on the last plane and that plane is still
            // locked.
            if (ResourceManager.jetPlayer == (ResourceManager.isUnlockPlane.length - 1) && !ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1])
               bitmapFont.drawString(bufferGraphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                       SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 60, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (Source.getInstance().menuButtons != null) {
               // Locked planes show text 47 on their button, and unlocked ones show the plane
               // name.
               for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
                  if (!ResourceManager.isUnlockPlane[i]) {
                     Source.getInstance().menuButtons[i].setText(Translator.get(47));
                  } else {
                     Source.getInstance().menuButtons[i].setText(Source.getInstance().planeNames[i]);
                  }
                  Source.getInstance().menuButtons[i].update();
                  Source.getInstance().menuButtons[i].render(bufferGraphics);
               }
            }
            bufferGraphics.setColor(0x00FF00);
            // Draws a 3 by 3 grid of 20 px cells from (38, 130) to (98, 190). For the vertical
            // lines, vCol = i % 4 gives x 38, 58, 78 and 98, and (i - vCol) / 3 truncates 0, 4 and 8
            // to rows 0, 1 and 2. For the horizontal lines, hCol = i % 3 gives x 38, 58 and 78, and
            // (i - hCol) / 3 gives rows 0 to 3. The 21 px vertical length closes each corner. These
            // divisions only yield those rows because i stays below 12.
            for (int i = 0; i < 12; i++) {
               int vCol = i % 4;
               int hCol = i % 3;
               int vRow = (i - vCol) / 3;
               int hRow = (i - hCol) / 3;
               bufferGraphics.fillRect(38 + (vCol * 20), 130 + (vRow * 20), 1, 21);
               bufferGraphics.fillRect(38 + (hCol * 20), 130 + (hRow * 20), 20, 1);
            }
            bufferGraphics.setColor(0xFFFFFF);
            utilFont.write(bufferGraphics, Translator.get(71 + ResourceManager.jetPlayer), SCREEN_WIDTH / 2 - 80, SCREEN_HEIGHT / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 25, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 32, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 5, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 16, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 15, Graphics.TOP | Graphics.LEFT);
            }
            // Stats come from the plane's current ship level. Each bar shows stat - 2 green
            // segments out of 10 with the rest yellow, so attack 6 gives 4 green and 6 yellow.
            stage.upgrades.selectPlane(ResourceManager.jetPlayer + 1, ResourceManager.shipLevel[ResourceManager.jetPlayer]);
            attackBars = (int) stage.upgrades.getAttack() - 2;
            defenseBars = (int) stage.upgrades.getDefense() - 2;
            speedBars = (int) stage.upgrades.getSpeed() - 2;
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < attackBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 - 23, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - attackBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + attackBars) * 7), SCREEN_HEIGHT / 2 - 23, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < defenseBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 - 4, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - defenseBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + defenseBars) * 7), SCREEN_HEIGHT / 2 - 4,
                       5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < speedBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 15, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - speedBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + speedBars) * 7), SCREEN_HEIGHT / 2 + 15,
                       5, 13);
            }
            if (Source.getInstance().planeIllust != null)
               bufferGraphics.drawImage(Source.getInstance().planeIllust, SCREEN_WIDTH/2 - stage.source.menuBackground.getWidth() / 2 + 10, 20, Graphics.TOP | Graphics.LEFT);
            if (Source.getInstance().planeImages != null) {
               // The sprite is centred on x = SCREEN_WIDTH / 2 - 52, which on a 240 px screen is x
               // 68, the middle of the 38 to 98 grid.
               bufferGraphics.drawImage(Source.getInstance().planeImages[ResourceManager.jetPlayer], SCREEN_WIDTH / 2 - 52 - stage.source.planeImages[ResourceManager.jetPlayer].getWidth() / 2, SCREEN_HEIGHT / 2 - stage.source.planeImages[ResourceManager.jetPlayer].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }
            if(Source.getInstance().backButton != null){
	            bufferGraphics.drawImage(Source.getInstance().backButton, 0, 
	            		SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_CHOOSE_LEVEL:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.drawImage(Source.getInstance().menuBackground, SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            bufferGraphics.setColor(0xFFFFFF);
            // The highlight is a 200 by 20 px bar at H / 2 - 123 + levelIndex * 25, the same rows
            // the touch handlers test.
            bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - 123 + (levelIndex * 25), 200, 20);
            bufferGraphics.setColor(0xFFFFFF);
            for (int i = 0; i < stage.levelCodes.length; i++) {
               // Locked levels show "????", and every row shows its saved score.
               if (ResourceManager.levelUnlock[i] == 1)
                  fontFacade.drawOutlinedString(bufferGraphics, 0, stage.levelNames[i], SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 20, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.LEFT);
               else
                  fontFacade.drawOutlinedString(bufferGraphics, 0, "????", SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 50, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.HCENTER);
               fontFacade.drawOutlinedString(bufferGraphics, 0, ResourceManager.ScoreLevels[i] + "", SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.HCENTER);
            }
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_BOS_MISSILE:
            // these calls go to a player and a rocket that are always null here
            if (stage.finished == false) {
               ((Player) null).update(frameTime);
               stage.player.hideBullets();
               stage.items.randomIntItem = stage.items.randItem.nextInt(2);
               ((Player) null).TweenTo(((Random) null).nextInt(SCREEN_WIDTH - ((Player) null).getWidth()), ((Random) null).nextInt(SCREEN_HEIGHT - ((Player) null).getHeight()), 10);
               if (stage.progress < 100) stage.progress++;
               else stage.finished = true;
            } else {
               ((Player) null).update(frameTime);
               ((Player) null).TweenTo(stage.player.getX(), stage.player.getY(), 10);
               stage.progress = 0;
            }
            if (scroll < 320) scroll += 0.3f * frameTime;
            else scroll = -320; if (scroll2 < 320) scroll2 += 0.3f * frameTime;
            else scroll2 = -320;
            bufferGraphics.drawImage(Source.getInstance().missileImages[stage.items.randomIntItem], SCREEN_WIDTH / 2, 40, Graphics.TOP | Graphics.LEFT);
            stage.player.paint(bufferGraphics);
            stage.player.render(bufferGraphics);
            ((Player) null).paint(bufferGraphics);
            ((Rocket) null).paint(bufferGraphics);
            break;
         case STATE_SCREEN_SHOP: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            drawStars(this.bufferGraphics);
            if (stage.source.shopBanner != null)
               bufferGraphics.drawImage(stage.source.shopBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.storeTitleText != null)
               bufferGraphics.drawImage(stage.source.storeTitleText, SCREEN_WIDTH / 2 - stage.source.storeTitleText.getWidth() / 2,
                       stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.coinOrnament != null)
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawImage(stage.source.ornamentRight, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20,
                       95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            // Six decorative stars in a row at y 80.
            for (int i = 0; i < 6; i++) {
               if (stage.source.starOn != null && stage.source.menuBackground != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 50
                          + i * (stage.source.starOn.getWidth() + 5), 80,
                          Graphics.TOP | Graphics.LEFT);
            }
            // shopSection is the selected cell in a two-column grid: col = shopSection % 2 and row =
            // shopSection / 2, so 3 selects column 1, row 1. The red bar sits 3 px above the item
            // name in the same cell. Columns are an icon width plus 20 px apart, and rows an icon
            // height plus 32 px.
            int selectedCol = shopSection % 2;
            int selectedRow = (shopSection - selectedCol) / 2;
            bufferGraphics.setColor(0xFF0000);
            if (stage.source.menuBackground != null && stage.source.storeIcons != null)
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + (selectedCol * (stage.source.storeIcons[0].getWidth() + 20)), 165 + (selectedRow * (stage.source.storeIcons[0].getHeight() + 32)), 60, 20);
            for (int i = 0; i < 4; i++) {
               int col = i % 2;
               int row = (i - col) / 2;
               bufferGraphics.setColor(0xFFFFFF);
               if (stage.source.menuBackground != null && stage.source.storeIcons != null) {
                  // Each name is centred 25 px right of the card's left edge plus 5, at y 168 plus
                  // the row step.
                  bitmapFont.drawString(bufferGraphics, itemNames[i], SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 43 + (col * (stage.source.storeIcons[0].getWidth() + 20)) + 25 - bitmapFont.stringWidth(itemNames[i]) / 2,
                          168 + (row * (stage.source.storeIcons[0].getHeight() + 32)),
                          Graphics.TOP | Graphics.LEFT);
               }
            }
            for (int i = 0; i < Source.getInstance().storeIcons.length; i++) {
               int col = i % 2;
               int row = (i - col) / 2;
               if (stage.source.storeIcons != null)
                  bufferGraphics.drawImage(stage.source.storeIcons[i], SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + (col * (stage.source.storeIcons[0].getWidth() + 20)), 100 + (row * (stage.source.storeIcons[0].getHeight() + 32)), Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawRegion(stage.source.ornamentRight, 0, 0, stage.source.ornamentRight.getWidth(),
                       stage.source.ornamentRight.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_FIGHT_BOSS:
            bufferGraphics.setColor(0x397BBF);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            // On the boss screen, both strip positions advance 0.3 px per ms.
            if (Math.floor(scroll) < 320) scroll += 0.3f * frameTime;
            else scroll = -320;

            if (Math.floor(scroll2) < 320) scroll2 += 0.3f * frameTime;
            else scroll2 = -320;
            // The player and the bomb flash are drawn only when the boss exists.
            if (stage.boss != null) {
               stage.boss.render(bufferGraphics);
               if (stage.player.isBomb && stage.progress < 10) {
                  stage.progress += 1;
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.fillRect(0, 0, 400, 400);
               }
               stage.player.paint(bufferGraphics);
               stage.player.render(bufferGraphics);
            }
            break;
         case STATE_SCREEN_WIN:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(stage.source.missionText, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2
                    - stage.source.missionText.getWidth() / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 100, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            // Every centred text here computes W / 2 - B / 2 + B / 2 - width / 2, which reduces to
            // SCREEN_WIDTH / 2 - width / 2.
            bitmapFont.drawString(bufferGraphics, Translator.get(35), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(35)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, stage.killCount + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.killCount + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Translator.get(34), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(34)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, stage.coinsEarned + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.coinsEarned + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Translator.get(39), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(39)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Player.SCORE + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Player.SCORE + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 60, Graphics.TOP | Graphics.LEFT);
            if (stage.mode == 0) {
               bitmapFont.drawString(bufferGraphics, Translator.get(65), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(65)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 80, Graphics.TOP | Graphics.LEFT);
               bitmapFont.drawString(bufferGraphics, stage.getTotalScore() + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.getTotalScore() + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 100, Graphics.TOP | Graphics.LEFT);
            }
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            // bossDead marks the score popup. Text 42 is split on "#" and the score is inserted
            // between its first two parts; story mode shows the total score.
            if (stage.bossDead) {
               String[] text = ResourceManager.split(Translator.get(42), "#");
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               if (stage.mode == 0)
                  utilFont.write(bufferGraphics, text[0] + " " + stage.getTotalScore() + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               else
                  utilFont.write(bufferGraphics, text[0] + " " + Player.SCORE + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (dialogChoice * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            // paused marks the retry popup, which uses texts 79 to 81. Both popups share the
            // highlight bar at +60 + dialogChoice * 20.
            if (stage.paused) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (dialogChoice * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_SPLASH:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawImage(stage.source.moon, -40, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.mainIllust != null)
               bufferGraphics.drawImage(stage.source.mainIllust, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.title != null)
               bufferGraphics.drawImage(stage.source.title, SCREEN_WIDTH / 2 - stage.source.title.getWidth() / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xff0000);
            bufferGraphics.fillRect(0, SCREEN_HEIGHT - 41, SCREEN_WIDTH, 15);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(3), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 40, Graphics.TOP | Graphics.HCENTER);
            transition.render(bufferGraphics);
            return;
         // Screen 17 only draws the loading text; update decides where it leads.
         case STATE_SCREEN_SURVIVAL:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            bitmapFont.drawString(bufferGraphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_HIGHSCORE: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.upperBanner != null)
               bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.title != null)
               bufferGraphics.drawImage(stage.source.title, SCREEN_WIDTH / 2 - stage.source.title.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(7), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP | Graphics.HCENTER);
            // lb is passed as null and replaced inside showTopScore with app's leaderboards when
            // app exists.
            showTopScore(null, this.bufferGraphics, topScorePage);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_INTRO:
            // introTextY is the y of the crawl text. It drops 2 px per frame regardless of
            // frameTime, so a crawl from 300 to -300 takes 300 frames. The end-of-crawl branch
            // runs inside draw(), so the screen is left on the paint that completes the crawl.
            if (introTextY > -300)
               introTextY -= 2;
            else {
               introTextY = 300;
               crawlHeld = false;
               // A level 1 score above 0 sends the player to the shop. Menu music is restarted
               // first unless musicButtonX sits at SCREEN_WIDTH / 2 - 10. Otherwise the first
               // level loads and the game screen shows, where Stage opens dialog 0. A failure to
               // load or play the track is only printed, and the shop is still shown.
               if (ResourceManager.ScoreLevels[0] > 0) {
                  if (musicButtonX != (SCREEN_WIDTH / 2 - 10)) {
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
               } else
                  stage.sm.loadingIngame(new IntroLevelStart(this));
            }
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            utilFont.write(bufferGraphics, TranslatorDialogue.get(15), SCREEN_WIDTH / 2, introTextY, 240, bitmapFont, Graphics.TOP | Graphics.HCENTER);
            bufferGraphics.setColor(0xFFF333);
            bufferGraphics.fillRect(0, SCREEN_HEIGHT - 24, SCREEN_WIDTH, 24);
            bufferGraphics.setColor(0x000000);
            bitmapFont.drawString(bufferGraphics, Translator.get(31), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 20, Graphics.TOP | Graphics.HCENTER);
            return;
         case STATE_SCREEN_LOSE: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(stage.source.upperBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(stage.source.missionText, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + SCREEN_WIDTH / 2 - stage.source.missionText.getWidth() / 2 - 15, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 100, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(78), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(78)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, stage.coinsEarned + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.coinsEarned + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            utilFont.write(bufferGraphics, Translator.get(36), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 50, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
            if (stage.bossDead) {
               String[] text = ResourceManager.split(Translator.get(42), "#");
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               if (stage.mode == 0)
                  utilFont.write(bufferGraphics, text[0] + " " + stage.getTotalScore() + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               else
                  utilFont.write(bufferGraphics, text[0] + " " + Player.SCORE + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (dialogChoice * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            if (stage.paused) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (dialogChoice * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_SHOP_PLANE: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.shopBanner != null)
               bufferGraphics.drawImage(stage.source.shopBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.coinOrnament != null)
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 45, Graphics.TOP | Graphics.LEFT);
            // A locked plane shows no cost, and text 82 only for the last plane. An unlocked plane
            // shows the next upgrade's coin cost.
            if (!ResourceManager.isUnlockPlane[planeIndex]) {
               bufferGraphics.setColor(0xFFFFFF);
               if (planeIndex == ResourceManager.isUnlockPlane.length - 1) {
                  bitmapFont.drawString(bufferGraphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 50, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               if (stage.source.coinOrnament != null)
                  bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 53, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xFFFFFF);
               bitmapFont.drawString(bufferGraphics, stage.upgrades.getPoint() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 53, Graphics.TOP | Graphics.LEFT);
            }
            drawStars(this.bufferGraphics);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 2, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 32, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 18, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 16, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 38, Graphics.TOP | Graphics.LEFT);
            }
            bufferGraphics.setColor(0x00FF00);
            for (int i = 0; i < 12; i++) {
               int vCol = i % 4;
               int hCol = i % 3;
               int vRow = (i - vCol) / 3;
               int hRow = (i - hCol) / 3;
               bufferGraphics.fillRect(38 + (vCol * 20), 155 + (vRow * 20), 1, 21);
               bufferGraphics.fillRect(38 + (hCol * 20), 155 + (hRow * 20), 20, 1);
            }
            bufferGraphics.setColor(0xffffff);
            // nextLevel is recomputed every frame, and the label stops after level 4.
            nextLevel = ResourceManager.shipLevel[planeIndex] + 1;
            bitmapFont.drawString(bufferGraphics, Translator.get(66), SCREEN_WIDTH / 2, 18, Graphics.TOP | Graphics.HCENTER);
            if (nextLevel < 5) {
               bitmapFont.drawString(bufferGraphics, Translator.get(28) + " " + nextLevel, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 60, Graphics.TOP | Graphics.HCENTER);
            }
            // This call takes the current ship level, and the one below level + 1. The
            // red count is the gain between the two levels. It is drawn between the current green
            // segments and the remaining yellow ones. For example, attack 5 now and 7 next gives 3
            // green, 2 red and 5 yellow segments, plus the label "+2".
            stage.upgrades.selectPlane(planeIndex + 1, ResourceManager.shipLevel[planeIndex]);
            attackBars = (int) stage.upgrades.getAttack() - 2;
            defenseBars = (int) stage.upgrades.getDefense() - 2;
            speedBars = (int) stage.upgrades.getSpeed() - 2;
            stage.upgrades.selectPlane(planeIndex + 1, ResourceManager.shipLevel[planeIndex] + 1);
            int attackGain = ((int) stage.upgrades.getAttack()) - (attackBars + 2);
            int defenseGain = ((int) stage.upgrades.getDefense()) - (defenseBars + 2);
            int speedGain = ((int) stage.upgrades.getSpeed()) - (speedBars + 2);
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < attackBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < attackGain; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + attackBars) * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (attackBars + attackGain); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (attackBars + attackGain)) * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < defenseBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 20, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < defenseGain; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + defenseBars) * 7), SCREEN_HEIGHT / 2 + 20,
                       5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (defenseBars + defenseGain); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (defenseBars + defenseGain)) * 7), SCREEN_HEIGHT / 2 + 20, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < speedBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < speedGain; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + speedBars) * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (speedBars + speedGain); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (speedBars + speedGain)) * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
            }
            if (Source.getInstance().planeImages != null)
               bufferGraphics.drawImage(Source.getInstance().planeImages[planeIndex], SCREEN_WIDTH / 2 - 52 - stage.source.planeImages[planeIndex].getWidth() / 2, SCREEN_HEIGHT / 2 + 28 - stage.source.planeImages[planeIndex].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            if (Source.getInstance().statsIcon != null) {
               bufferGraphics.drawRegion(stage.source.statsIcon, 32, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2 - 8 - 8, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2 - 8 - 64, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 16, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2 - 8 + 48, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            }
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, "+" + attackGain, SCREEN_WIDTH / 2 - 8 - 48 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "+" + defenseGain, SCREEN_WIDTH / 2 + 8 - 8 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "+" + speedGain, SCREEN_WIDTH / 2 - 8 + 64 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            // Stars show shipLevel - 1 lit and the rest of three unlit, so level 2 shows one lit
            // and two unlit. At level 4 all three are lit and the medal appears.
            for (int i = 0; i < ResourceManager.shipLevel[planeIndex] - 1; i++) {
               if (stage.source.starOn != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 80
                          + i * (stage.source.starOn.getWidth() + 5), 35, Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < 3 - (ResourceManager.shipLevel[planeIndex] - 1); i++) {
               if (stage.source.starOff != null)
                  bufferGraphics.drawImage(stage.source.starOff, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 118
                          - i * (stage.source.starOn.getWidth() + 5), 35, Graphics.TOP | Graphics.LEFT);
            }
            if (Source.getInstance().planeIllust != null)
               bufferGraphics.drawImage(Source.getInstance().planeIllust, SCREEN_WIDTH/2 - stage.source.menuBackground.getWidth() / 2 + 10, 60, Graphics.TOP | Graphics.LEFT);
            if (ResourceManager.shipLevel[planeIndex] - 1 == 3 && stage.source.medal != null)
               bufferGraphics.drawImage(stage.source.medal, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 80
                       + 5 * (stage.source.starOn.getWidth() + 4), 23, Graphics.TOP | Graphics.LEFT);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            if (Source.getInstance().menuButtons != null) {
               // Only the selected button's text is set. The loop is fixed at 7, so menuButtons
               // needs at least seven entries. Level 4 shows text 52, and other unlocked levels
               // show text 50.
               for (int i = 0; i < 7; i++) {
                  if (planeIndex == i) {
                     if (!ResourceManager.isUnlockPlane[i]) {
                        Source.getInstance().menuButtons[i].setText(Translator.get(47));
                     } else {
                        if (ResourceManager.shipLevel[i] == 4)
                           Source.getInstance().menuButtons[i].setText(Translator.get(52));
                        else
                           Source.getInstance().menuButtons[i].setText(Translator.get(50));
                     }
                  }
               }
               for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
                  Source.getInstance().menuButtons[i].setFont(bitmapFont);
                  Source.getInstance().menuButtons[i].update();
                  Source.getInstance().menuButtons[i].render(bufferGraphics);
               }
            }
            // Only one popup is drawn per frame, and upgradeConfirmOpen takes precedence over
            // noCoinsPromptOpen. The bar at +60 + coinIndex * 20 lines up with the option rows at +65
            // and +85.
            if (upgradeConfirmOpen) {
               if (ResourceManager.isUnlockPlane[nextLevel]) {
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
                  bufferGraphics.setColor(0xffffff);
                  utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
               }
               else{
               	bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
                  bufferGraphics.setColor(0xffffff);
                  utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
            	  	utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
               	}
            } else if (noCoinsPromptOpen) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_SHOP_BULLET: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.shopBanner != null)
               bufferGraphics.drawImage(stage.source.shopBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.coinOrnament != null)
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight(), Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xffffff);
            bitmapFont.drawString(bufferGraphics, Translator.get(57), SCREEN_WIDTH / 2, 100, Graphics.TOP | Graphics.HCENTER);
            // Highlight cell: col = itemIndex % 3 and row = (itemIndex - col) / 2. That gives row
            // 0 for 0 to 2 and row 1 for 3 to 5; for example 3 gives 3 / 2 = 1 and 5 gives 3 / 2 =
            // 1.
            int col = itemIndex % 3;
            int row = (itemIndex - col) / 2;
            bufferGraphics.setColor(0xFF0000);
            bufferGraphics.fillRect(SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20 + (col * (stage.source.storeIcons[0].getWidth() - 3)), 150 + (row * (stage.source.storeIcons[0].getHeight() - 9)), 60, 19);
            // When the item sheet is already loaded, it is reloaded through cari every frame, and
            // the first three of its five frames are drawn across the top row.
            for (int i = 0; i < 3; i++) {
               if (stage.source.item != null) {
                  stage.source.item = null;
                  stage.source.item = stage.source.cari("/sprite/item.png");
                  bufferGraphics.drawRegion(stage.source.item, (stage.source.item.getWidth() / 5) * i, 0, stage.source.item.getWidth() / 5, stage.source.item.getHeight(), Sprite.TRANS_NONE, (SCREEN_WIDTH / 2) - 70 + (i * 55), SCREEN_HEIGHT / 2 - 30, Graphics.TOP | Graphics.LEFT);

               }
               if (stage.source.itemImages != null)
                  bufferGraphics.drawImage(stage.source.itemImages[i], (SCREEN_WIDTH / 2) - 54 + (i * 55), SCREEN_HEIGHT / 2 + 15, Graphics.HCENTER | Graphics.TOP);
               bufferGraphics.setColor(0xffffff);
            }
            // Sold entries show text 51. The others show the price, scaled for bombs and lives,
            // next to a coin icon.
            for (int i = 0; i < 6; i++) {
               int col1 = i % 3;
               int row1 = (i - col1) / 2;
               bufferGraphics.setColor(0xFFFFFF);
               if (!flag_soldout[i]) {
                  bitmapFont.drawString(bufferGraphics, Translator.get(51), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 18 + (col1 * (stage.source.storeIcons[0].getWidth() - 4)) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 153 + (row1 * (stage.source.storeIcons[0].getHeight() - 9)), Graphics.TOP | Graphics.LEFT);
               } else {
                  int price = Integer.parseInt(prices[i]);
                  if (i == 3) price *= bombPurchaseCount;
                  else if (i == 4) price *= lifePurchaseCount;
                  bitmapFont.drawString(bufferGraphics, price + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 32 + (col1 * (stage.source.storeIcons[0].getWidth() - 4)) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 153 + (row1 * (stage.source.storeIcons[0].getHeight() - 9)), Graphics.TOP | Graphics.LEFT);
                  if (stage.source.coin != null)
                     bufferGraphics.drawImage(stage.source.coin, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 23 + (col1 * (stage.source.storeIcons[0].getWidth() - 4)) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 155 + (row1 * (stage.source.storeIcons[0].getHeight() - 9)), Graphics.TOP | Graphics.LEFT);
               }
            }
            if (stage.source.coin != null)
               bufferGraphics.drawImage(stage.source.ornamentRight, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20,
                       95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 6; i++) {
               if (stage.source.starOn != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 50
                          + i * (stage.source.starOn.getWidth() + 5), 80,
                          Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.itemTitleText != null)
               bufferGraphics.drawImage(stage.source.itemTitleText, SCREEN_WIDTH / 2 - stage.source.itemTitleText.getWidth() / 2,
                       stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawRegion(stage.source.ornamentRight, 0, 0, stage.source.ornamentRight.getWidth(),
                       stage.source.ornamentRight.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xff0000);
            bufferGraphics.fillRect(20, SCREEN_HEIGHT - 85, 201, 50);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(58), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 80, Graphics.TOP | Graphics.HCENTER);
            // The owned-items bar shows the bomb and life counts, the current weapon frame
            // (stateFire - 2) when stateFire is 2 or more, and the guardian once it is bought.
            bitmapFont.drawString(bufferGraphics, "x" + Player.BOMB, SCREEN_WIDTH / 2 - 70 + (stage.source.itemImages[2].getWidth() + 7), SCREEN_HEIGHT - 55, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "x" + Player.LIFE, SCREEN_WIDTH / 2 - 70 + ((stage.source.itemImages[2].getWidth() + 6) << 1), SCREEN_HEIGHT - 55, Graphics.TOP | Graphics.LEFT);
            if (Player.stateFire >= 2) {
               bufferGraphics.drawRegion(stage.source.item, (stage.source.item.getWidth() / 5) * (Player.stateFire - 2), 0, stage.source.item.getWidth() / 5, stage.source.item.getHeight(), Sprite.TRANS_NONE, (SCREEN_WIDTH / 2) - 70 + (0 * (stage.source.itemImages[2].getWidth() + 5)), SCREEN_HEIGHT - 62, Graphics.TOP | Graphics.HCENTER);
            }
            if (stage.source.itemImages != null) {
               bufferGraphics.drawImage(stage.source.itemImages[0], (SCREEN_WIDTH / 2) - 70 + ((stage.source.itemImages[2].getWidth() - 2)), SCREEN_HEIGHT - 62, Graphics.TOP | Graphics.HCENTER);
               bufferGraphics.drawImage(stage.source.itemImages[1], (SCREEN_WIDTH / 2) - 70 + ((stage.source.itemImages[2].getWidth()) << 1), SCREEN_HEIGHT - 62, Graphics.TOP | Graphics.HCENTER);
               if (flag_equipGuardian) {
                  bufferGraphics.drawImage(stage.source.itemImages[2], (SCREEN_WIDTH / 2) - 70 + ((stage.source.itemImages[2].getWidth() + 5) * 3), SCREEN_HEIGHT - 62, Graphics.TOP | Graphics.HCENTER);
               }
            }
            // buyConfirmOpen takes precedence over noCoinsPromptOpen. Text 30 is split on "#" and needs
            // at least two parts. Each itemIndex from 0 to 5 builds its own question: 3 and 4 show
            // the scaled price, and 5 uses text 55. The two option lines after the chain are drawn
            // for every itemIndex.
            if (buyConfirmOpen) {
               String[] text = ResourceManager.split(Translator.get(30), "#");
               if (itemIndex >= 0 && itemIndex <= 2) {
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, text[0] + " " + Translator.get(67) + " " + text[1] + " " + prices[itemIndex] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
                  bufferGraphics.setColor(0xffffff);
               } else if (itemIndex == 3) {
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, text[0] + " " + text[1] + " " + Translator.get(67) + " " + Integer.parseInt(prices[3]) * bombPurchaseCount + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               } else if (itemIndex == 4) {
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, text[0] + " " + text[1] + " " + Translator.get(69) + " " + Integer.parseInt(prices[4]) * lifePurchaseCount + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               } else if (itemIndex == 5) {
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  utilFont.write(bufferGraphics, text[0] + " " + text[1] + " " + Translator.get(55) + " " + prices[5] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xC90000);
                  bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               }
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            } else if (noCoinsPromptOpen) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            if (Source.getInstance().backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_SHOP_COIN: {
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.shopBanner != null)
               bufferGraphics.drawImage(stage.source.shopBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.coinOrnament != null)
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 45, Graphics.TOP | Graphics.LEFT);
            // app and the price list are fetched here only when app is null. The list stays as
            // first loaded until app is dropped or buyItem refreshes it.
            if (app == null) {
               app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
               virtualGoodDetails = app.getVirtualGoodDetails();
            }
            // When checkCountryCode() is true, only the first pack button is drawn.
            if (checkCountryCode()) {
               Source.getInstance().coinButtons[0].setText(Translator.get(62) + " I");
               Source.getInstance().coinButtons[0].setFont(bitmapFont);
               Source.getInstance().coinButtons[0].update();
               Source.getInstance().coinButtons[0].render(bufferGraphics);
            } else {
               Source.getInstance().coinButtons[0].setText(Translator.get(62) + " I");
               Source.getInstance().coinButtons[1].setText(Translator.get(62) + " II");
               Source.getInstance().coinButtons[2].setText(Translator.get(62) + " III");
               for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
                  Source.getInstance().coinButtons[i].setFont(bitmapFont);
                  Source.getInstance().coinButtons[i].update();
                  Source.getInstance().coinButtons[i].render(bufferGraphics);
               }
            }
            if (stage.source.coinPack != null)
               bufferGraphics.drawImage(stage.source.coinPack, SCREEN_WIDTH / 2 - stage.source.coinPack.getWidth() / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP | Graphics.LEFT);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawImage(stage.source.ornamentRight, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20,
                       95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 6; i++) {
               if (stage.source.starOn != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 50
                          + i * (stage.source.starOn.getWidth() + 5), 80,
                          Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.coinsTitleText != null)
               bufferGraphics.drawImage(stage.source.coinsTitleText, SCREEN_WIDTH / 2 - stage.source.coinsTitleText.getWidth() / 2,
                       stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawRegion(stage.source.ornamentRight, 0, 0, stage.source.ornamentRight.getWidth(),
                       stage.source.ornamentRight.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            // shopCarouselOffset picks the offer. 0 and -1 show only a price; -2 also previews the last
            // plane while it is still locked. The preview is reloaded through cari on each frame,
            // and only when stage.source.item is already loaded.
            if (shopCarouselOffset != 0 && shopCarouselOffset != -1) {
               if (shopCarouselOffset == -2) {
                  if (stage.source.item != null) {
                     stage.source.item = null;
                     stage.source.item = stage.source.cari("/sprite/hero07.png");
                     if (!ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                        bufferGraphics.setColor(0xffffff);
                        bitmapFont.drawString(bufferGraphics, Translator.get(61), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
                        bufferGraphics.drawImage(stage.source.item, (SCREEN_WIDTH / 2) - 45 + stage.source.item.getWidth(), SCREEN_HEIGHT / 2 + 20, Graphics.HCENTER | Graphics.TOP);
                     }
                  }
               }
            }
            bufferGraphics.setColor(0xff0000);
            bufferGraphics.fillRect(20, SCREEN_HEIGHT / 2 + 70, 201, 13);
            bufferGraphics.setColor(0xffffff);
            // shopCarouselOffset 0, -1 and -2 map to virtual goods 5, 4 and 6; any other value shows no
            // price. If the list is too short for that index, entry 0 is shown for all three. An
            // empty list throws from inside the fallback itself.
            if (virtualGoodDetails != null) {
               try {
                  if (shopCarouselOffset == 0)
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[5].getCurrency() + " " + virtualGoodDetails[5].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  else if (shopCarouselOffset == -1) {
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[4].getCurrency() + " " + virtualGoodDetails[4].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  } else if (shopCarouselOffset == -2) {
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[6].getCurrency() + " " + virtualGoodDetails[6].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  }
               } catch (ArrayIndexOutOfBoundsException e) {
                  if (shopCarouselOffset == 0)
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[0].getCurrency() + " " + virtualGoodDetails[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  else if (shopCarouselOffset == -1) {
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[0].getCurrency() + " " + virtualGoodDetails[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  } else if (shopCarouselOffset == -2) {
                     bitmapFont.drawString(bufferGraphics, virtualGoodDetails[0].getCurrency() + " " + virtualGoodDetails[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  }
               }
            }
            bitmapFont.drawString(bufferGraphics, Translator.get(60), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 75, Graphics.TOP | Graphics.HCENTER);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case STATE_SCREEN_SHOP_GUARDIAN:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawRegion(stage.source.moon, 0, 0, stage.source.moon.getWidth(), stage.source.moon.getHeight(), Sprite.TRANS_MIRROR_ROT270, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawGreenRadar(this.bufferGraphics);
            if (stage.source.menuBackground != null)
               bufferGraphics.drawImage(stage.source.menuBackground, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.shopBanner != null)
               bufferGraphics.drawImage(stage.source.shopBanner, 0, 0, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.coinOrnament != null)
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), 3, Graphics.TOP | Graphics.LEFT);
            if (stage.source.lowerBanner != null)
               bufferGraphics.drawImage(stage.source.lowerBanner, 0, SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 45, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawImage(stage.source.ornamentRight, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20,
                       95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < 6; i++) {
               if (stage.source.starOn != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 50
                          + i * (stage.source.starOn.getWidth() + 5), 80,
                          Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.guardianTitleText != null)
               bufferGraphics.drawImage(stage.source.guardianTitleText, SCREEN_WIDTH / 2 - stage.source.guardianTitleText.getWidth() / 2, stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawRegion(stage.source.ornamentRight, 0, 0, stage.source.ornamentRight.getWidth(),
                       stage.source.ornamentRight.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2 - 26, SCREEN_HEIGHT / 2 + 13, Graphics.TOP | Graphics.LEFT);
            }

            // Guardian attack bars show getAttackG - 4 green segments out of 4. The red gain comes
            // from selecting the next guardian level.
            stage.upgrades.selectGuardian(ResourceManager.guardLevel);
            attackBars = ((int) stage.upgrades.getAttackG()) - 4;
            stage.upgrades.selectGuardian(ResourceManager.guardLevel + 1);
            int attackGain = ((int) stage.upgrades.getAttackG()) - (attackBars + 4);
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < attackBars; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < attackGain; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + ((i + attackBars) * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 4 - (attackBars + attackGain); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + ((i + (attackBars + attackGain)) * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
            }
            bufferGraphics.setColor(0xffffff);
            bitmapFont.drawString(bufferGraphics, Translator.get(66), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 20, Graphics.TOP | Graphics.HCENTER);
            bufferGraphics.setColor(0xff0000);
            bufferGraphics.fillRect(20, SCREEN_HEIGHT / 2 + 40, 201, 58);
            bufferGraphics.setColor(0xffffff);
            bitmapFont.drawString(bufferGraphics, Translator.get(59), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 42, Graphics.TOP | Graphics.HCENTER);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2 - 17, SCREEN_HEIGHT / 2 + 63, Graphics.TOP | Graphics.LEFT);
            }
            bitmapFont.drawString(bufferGraphics, "+" + attackGain, SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 63, Graphics.TOP | Graphics.LEFT);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), SCREEN_HEIGHT / 2 + 83, Graphics.TOP | Graphics.LEFT);
            }
            bitmapFont.drawString(bufferGraphics, stage.upgrades.getPointG() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 83, Graphics.TOP | Graphics.LEFT);

            // Stars show guardLevel - 1 lit out of three, as for planes.
            for (int i = 0; i < ResourceManager.guardLevel - 1; i++) {
               if (stage.source.starOn != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 80
                          + i * (stage.source.starOn.getWidth() + 5), SCREEN_HEIGHT / 2 - 5,
                          Graphics.TOP | Graphics.LEFT);
            }
            for (int i = 0; i < 3 - (ResourceManager.guardLevel - 1); i++) {
               if (stage.source.starOff != null)
                  bufferGraphics.drawImage(stage.source.starOff, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 118
                          - i * (stage.source.starOn.getWidth() + 5), SCREEN_HEIGHT / 2 - 5, Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            if (Source.getInstance().guardianButton != null) {
               // At guardian level 4 the button shows text 52, and otherwise text 50.
               if (ResourceManager.guardLevel == 4)
                  Source.getInstance().guardianButton.setText(Translator.get(52));
               else
                  Source.getInstance().guardianButton.setText(Translator.get(50));
               Source.getInstance().guardianButton.setFont(bitmapFont);
               Source.getInstance().guardianButton.update();
               Source.getInstance().guardianButton.render(bufferGraphics);
            }
            if (stage.source.guardianItem != null)
               bufferGraphics.drawImage(stage.source.guardianItem, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP | Graphics.HCENTER);
            // guardianConfirmOpen takes precedence over noCoinsPromptOpen, so only one popup is drawn per
            // frame.
            if (guardianConfirmOpen) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(29) + " " + Translator.get(55), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            } else if (noCoinsPromptOpen) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         case STATE_TQP_APP_ADVERTISMENT_DIALOG:
         case STATE_TQP_APP_CONTEST_DIALOG:
         case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
         case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
            // Platform dialogs paint into the back buffer like any other screen.
            app.paint(bufferGraphics);
            return;
         case STATE_SCREEN_DAILYREWARD:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            // Text 45 is split on "#" and the reward amount goes between its first two parts, so
            // it needs at least two parts.
            String[] text = ResourceManager.split(Translator.get(45), "#");
            bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            utilFont.write(bufferGraphics, text[0] + " " + dailyRewardCoins + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            return;
         case STATE_SCREEN_STORY:
            bufferGraphics.setColor(0xffffff);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.story != null)
               bufferGraphics.drawImage(stage.source.story, 0, SCREEN_HEIGHT / 2 - stage.source.story.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         case STATE_SCREEN_END_STORY:
            bufferGraphics.setColor(0xffffff);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.story != null)
               bufferGraphics.drawImage(stage.source.story, 0, SCREEN_HEIGHT / 2 - stage.source.story.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         default:
            return;
      }
      // Reached only by states 10 and 14, the cases that break.
      stage.drawWindEffect(bufferGraphics, frameTime);
   }

	public void hideNotify() {
		// Music stops on any screen. During play the game also goes to the pause screen, and both
		// terrain strips return to their start positions.
		if (STATE_SCREEN != STATE_SCREEN_INGAME) {
			stage.stopMusicMenu();
		} else {
			stage.stopMusicMenu();
			// parked as the pause button parks it, for the resume to put back
			stage.savedBackgroundShift = stage.backgroundShift;
			stage.backgroundShift = 0;
			stage.sm.showPause();
			
			scroll = 0;
			scroll2 = -320;
		}
	}

	/* resume the menu music unless a game is being played */
	public void showNotify() {
		// Music restarts only when it is switched on (SCREEN_WIDTH / 2 - 90) and the pause screen
		// is not showing. Hiding during state 6 leads to the pause screen, so that game stays
		// silent until it is resumed.
		if (STATE_SCREEN != STATE_SCREEN_PAUSE && musicButtonX == SCREEN_WIDTH / 2 - 90) {
			try {
				stage.playMusicMenu();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean checkCountryCode() {
		// Returns true when app's currency equals an entry of ResourceManager.country. Both
		// branches give the same answer, and the first also creates app. The coin shop then offers
		// only the first pack and locks its carousel.
		boolean ret = false;
		if (app == null) {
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

		// Nothing happens without a nickname. Story mode uploads the total score and survival mode
		// Player.SCORE. STATE_SCREEN becomes 29 after the dialog is shown, and purchaseType 2
		// leaves notifyPaymentStatus with nothing to grant.
		if (app.getTQPNick() != null) {

			app.setScreenSize(240, 320);
			if (stage.mode == 0) {
				app.showScorePaymentDialog(stage.getTotalScore(), 0);
			} else
				app.showScorePaymentDialog(Player.SCORE, 0);
			STATE_SCREEN = STATE_TQP_APP_SCORE_PAYMENT_DIALOG;

			purchaseType = 2;
		}
	}

	//render the top score information
	public void showTopScore(Leaderboard[] lb, Graphics g, int page) {
		// The lb argument is replaced by app's leaderboards whenever app exists. With no app and a
		// null argument, the no-data text is shown instead.
		if(app != null)
			lb = app.getLeaderboards();
		if(page >= 0) { // target highest
			// Rows cover ranks page * 10 to page * 10 + 9, so page 1 shows entries 10 to 19, each
			// row 13 px below the last.
			int startOfRank = page * 10;
			int n = startOfRank + 10;
			if (lb == null) {
				g.setColor(0xffffff);
				utilFont.write(g, Translator.get(48), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2
						+ stage.source.menuBackground.getWidth()/2 - bitmapFont.stringWidth(Translator.get(48)) / 2, SCREEN_HEIGHT / 2, 150, bitmapFont, Graphics.TOP | Graphics.LEFT);
				fontFacade.drawString(g, Translator.get(13), 10, SCREEN_HEIGHT - fontFacade.getFontHeight(), Graphics.TOP | Graphics.LEFT);
				return;
			}
			// Every leaderboard in lb draws into the same rows. Entries beyond a board's length
			// show a dashed placeholder numbered j + 1, but only below 25.
			for (int i = 0; i < lb.length; i++) {
				for (int j = startOfRank; j < n; j++) {
					if (j < lb[i].getRanks().length) {
						fontFacade.drawString(g, lb[i].getRanks()[j] + ". " + lb[i].getNicknames()[j],
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 15, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 100 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
						fontFacade.drawString(g, "" + lb[i].getScores()[j],
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 100 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
					} else if (j < 25)
						fontFacade.drawString(g, (j + 1) + ". " + "------" + " ",
								SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 15, SCREEN_HEIGHT / 2 - Source.getInstance().menuBackground.getHeight() / 2 + 100 + (j - startOfRank) * 13, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.setColor(0xffffff);
			// The left footer shows text 13 on the first page and text 14 on later pages, and text
			// 15 sits at the right edge.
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
			topScorePage = 0;
		}
	}

	public void buyItem(int index) {
		// abs lets callers pass shopCarouselOffset + 3 or jetPlayer - 3, which are negative for
		// some planes.
		int actualIndex = Math.abs(index);
		if (app == null)
			app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
		// The price list is fetched fresh for every purchase.
		virtualGoodDetails = app.getVirtualGoodDetails();
		// purchaseSlot keeps the index for notifyPaymentStatus.
		purchaseSlot = actualIndex;
		try {
			if (purchaseType == 3) {
				// Plane unlocks: index 0 offers good 2 and unlocks plane 3, index 1 good 1 and
				// plane 4, index 2 good 0 and plane 5, index 3 good 6 and plane 6. frameCount
				// holds the plane index.
				switch (actualIndex) {
					case 0:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[2]);
						frameCount = 3;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 1:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[1]);
						frameCount = 4;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 2:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[0]);
						frameCount = 5;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 3:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[6]);
						frameCount = 6;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					default:
						break;
				}
			} else if (purchaseType == 1) {
				// Coin packs: index 0 offers good 5, index 1 good 4 and index 2 good 6. Only pack
				// 2 sets frameCount, to 6.
				switch (actualIndex) {
					case 0:
						if (virtualGoodDetails.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoodDetails[5]);
							STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						}
						break;
					case 1:
						if (virtualGoodDetails.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoodDetails[4]);
							STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						}
						break;
					case 2:
						if (virtualGoodDetails.length > 0) {
							purchaseType = 1;
							app.showVirtualGoodPaymentDialog(virtualGoodDetails[6]);
							frameCount = 6;
							STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						}
						break;
					default:
						break;
				}
			}else if (purchaseType == 4) {
				app.showVirtualGoodPaymentDialog(virtualGoodDetails[0]);
				STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// If the list is too short, plane unlocks fall back to its last entry with the same
			// frameCount. Coin packs and refills show nothing, and the screen stays where it was.
			if (purchaseType == 3) {
				switch (actualIndex) {
					case 0:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[virtualGoodDetails.length - 1]);
						frameCount = 3;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 1:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[virtualGoodDetails.length - 1]);
						frameCount = 4;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 2:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[virtualGoodDetails.length - 1]);
						frameCount = 5;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					case 3:
						purchaseType = 3;
						app.showVirtualGoodPaymentDialog(virtualGoodDetails[virtualGoodDetails.length - 1]);
						frameCount = 6;
						STATE_SCREEN = STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG;
						break;
					default:
						break;
				}
			}
		}
	}

	//called by tqp
	public void notifyPaymentStatus(int status) {
		// Only status 1 grants anything. The grant follows purchaseType and purchaseSlot as the
		// last buyItem or score upload left them.
		if (status == 1) {
			if (purchaseType == 1) {
				// Packs 0 and 1 add 5000 and 15000 coins. Pack 2 unlocks plane frameCount and adds
				// 30000 coins if that plane is still locked, and otherwise adds 50000 coins. An
				// unknown slot returns before saving.
				switch (purchaseSlot) {
					case 0:
						Player.COIN += 5000;
						break;
					case 1:
						Player.COIN += 15000;
						break;
					case 2:
						if (!ResourceManager.isUnlockPlane[frameCount]) {
							ResourceManager.isUnlockPlane[frameCount] = true;
							Player.COIN += 30000;
						} else
							Player.COIN += 50000;
						break;
					default:
						return;
				}
				stage.saveGame(stage.record);
			} else if (purchaseType == 3) {
				// A plane unlock also gives 30000 coins for plane 6, then saves.
				ResourceManager.isUnlockPlane[frameCount] = true;
				if (frameCount == 6)
					Player.COIN += 30000;
				stage.saveGame(stage.record);
			} else if (purchaseType == 4) {
				// The refill resets lives and bombs to the starting amounts and revives the
				// player, without saving.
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
		// Picks the next screen from the state that is current when it is called. Screen 12 and
		// the contest dialog lead to the high scores, and the payment and score dialogs return to
		// returnState.
		switch (STATE_SCREEN) {
			case STATE_SCREEN_SCORE:
				stage.sm.showHighscore();
				break;
			case STATE_TQP_APP_ADVERTISMENT_DIALOG:
				// After the advertisement, dailyRewardCoins (set by dailyReward) decides between
				// the reward screen and the logo.
				Source.getInstance().initDailyReward();
				if (dailyRewardCoins > 0) {
					STATE_SCREEN = STATE_SCREEN_DAILYREWARD;
				} else
					stage.sm.showLogo();

				break;
			case STATE_TQP_APP_CONTEST_DIALOG:
				stage.sm.showHighscore();
				break;
			case STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG:
				// Returning to the coin shop resets its carousel, pack image and swipe flag, so it
				// starts on pack 0.
				if (returnState == STATE_SCREEN_SHOP_COIN) {
					dragging = false;
					shopCarouselOffset = 0;
					coinIndex = 0;
					if (Source.getInstance().coinPack != null) {
						Source.getInstance().coinPack = null;
						Source.getInstance().coinPack = Source.getInstance().cari("/ui/coin_pack" + coinIndex + ".png");
					}
					for (int i = 0; i < Source.getInstance().coinButtons.length; i++) {
						Source.getInstance().coinButtons[i].TweenTo(
								Source.getInstance().coinButtons[0].getWidth() / 2 + 30 + (i + shopCarouselOffset) * (Source.getInstance().coinButtons[0].getWidth() + 27),
								SCREEN_HEIGHT - stage.source.button.getHeight() - 10, 10);
					}
				}
				STATE_SCREEN = returnState;
				break;
			case STATE_TQP_APP_SCORE_PAYMENT_DIALOG:
				// Returning to play restores the shift that was parked before the dialog opened.
				if (returnState == STATE_SCREEN_INGAME) {
					stage.backgroundShift = stage.savedBackgroundShift;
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
		// Tells the platform that this game takes no images but does take daily rewards.
		return false;
	}

	public boolean isAcceptingDailyReward() {
		return true;
	}

	public void dailyReward(int number) {
		// A count of 7 or more maps to count / 7 - 1, and the reward is (n + 1) * 50 coins: 0
		// gives 50, 6 gives 350, 7 gives 50 and 14 gives 100. The coins are added and saved at
		// once.
		if (number >= 7) {
			number = (number / 7) - 1;
		}
		dailyRewardCoins = (number + 1) * 50;
		Player.COIN += dailyRewardCoins;
		stage.saveGame(stage.record);
	}

	// maps the soft and arrow key codes -7..-1 to the codes 70..64, anything else to -1
	private static int mapSlotCode(int keyCode) {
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
