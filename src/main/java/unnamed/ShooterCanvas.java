package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;
import com.tqm.tqp.VirtualGoodDetails;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable
{
	/**
	 * Update the game data to its initial parameters
	 * Initialize all greatly involved class
	 * @param midlet The main subroutine of the game
	 */
	public ShooterCanvas(ShooterMidlet midlet)
	{
		// false keeps key events delivered to the normal key callbacks.
		super(false);
		this.setFullScreenMode(true);
		this.midlet = midlet;
		new Source();
		bitmapFont = new BitmapFont("/font/f.fnt", 1).getFont(8);

		fontFacade = new FontFacade(bitmapFont);
		
		// Wider than 240 is treated as landscape: width and height are swapped into
		// SCREEN_WIDTH/SCREEN_HEIGHT, and a 400x400 back buffer is used instead of 280x320.
		if (this.getWidth() > 240) 
		{
			SCREEN_WIDTH    = this.getHeight();
			SCREEN_HEIGHT   = this.getWidth();
			ORIENTATION   = "90";
			backgroundImage = Image.createImage(400, 400);
			bufferGraphics  = backgroundImage.getGraphics();
			getGraphics();
		} 
		else 
		{
			SCREEN_WIDTH    = this.getWidth();
			SCREEN_HEIGHT   = this.getHeight();
			ORIENTATION   = "0";
			backgroundImage = Image.createImage(280, 320);
			bufferGraphics  = backgroundImage.getGraphics();
			getGraphics();
		}

		utilFont = new UtilFont();

		if (stage == null) 
		{
			stage = new Stage();
			// initTequilla and runTequilla read stage.sm.getIndexLanguage(), so stage.sm must
			// exist before either runs.
			stage.sm = new ScreenManagement(stage, this);
			stage.sm.showLanguage();
			stage.dialogue = new Dialogue(stage, bitmapFont, utilFont);
		}

		transition = new TransitionLayer();

		// Nine counters start 30 apart (0, 30 … 210), with the last at 250 rather than 240.
		spawnTimer = 0;
		starY2 = 30;
		animTick = 60;
		starY4 = 90;
		starY5 = 120;
		lastCheck = 150;
		starY7 = 180;
		starY8 = 210;
		starY9 = 250;

		// Loop bounds must match the array sizes (20 and 29). This gives offsets 0 to 285 and 0 to
		// 420 in steps of 15.
		for (int i = 0; i < 20; i++) 
		{			
			itemOffsets[i] = i * 15;
		}		
		for (int i = 0; i < 29; i++) 
		{
			bulletOffsets[i] = i * 15;
		}
		
		// Reads SCREEN_WIDTH, so it must stay after the orientation block. A width of 240 gives
		// 110.
		menuOffsetX = SCREEN_WIDTH / 2 - 10;
	}

	// Off-screen buffer
	private Graphics bufferGraphics;
	Stage stage;
	private Image backgroundImage;
	// Game thread
	private Thread gameThread = null;
	public boolean isPlay = true;
	/**
	 * Static, so every instance shares these, and the last canvas constructed sets them.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public String ORIENTATION = "0";
	public int speedScroll = 1;
	/**
	 * The three extra scroll layers start 320, 640 and 960 above the first.
	 */
	public float scroll = 0, scroll3 = -640, scroll4 = -960, scroll2 = -320;

	public final int MOVE_LEFT = 1;

	public final int MOVE_RIGHT = 2;

	// State screen
	public static int STATE_SCREEN = 0;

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
	
	public static final int STATE_TQP_APP_ADVERTISMENT_DIALOG = 26;
	
	public static final int STATE_TQP_APP_CONTEST_DIALOG = 27;
	
	public static final int STATE_TQP_APP_VIRTUAL_GOOD_PAYMENT_DIALOG = 28;
	
	public static final int STATE_TQP_APP_SCORE_PAYMENT_DIALOG = 29;
	
	public static final int STATE_SCREEN_DAILYREWARD = 30;
	
	public static final int STATE_SCREEN_STORY = 31;
	
	public static final int STATE_SCREEN_END_STORY = 32;

	private BitmapFont bitmapFont;

	private FontFacade fontFacade;

	public boolean isDoneMove = false;

	private UtilFont utilFont;

	private String[] itemNames = new String[]
	                                        { 
			"Plane", "Guardian", "Item", "Coin", "Life", "Bomb" };

	/**
	 * Seven entries against six item names. Index 6 holds the "Sold Out" label.
	 */
	private String[] prices = new String[]
	                                     { 
			"700", "3000", "2800", "2500", "2500", "5500", "Sold Out" };

	private String [] dialogKeys = new String []{	"dialog-ingame-id",
			"dialog-ingame-en",
			"dialog-ingame-gr",
			"dialog-ingame-spain",
			"dialog-ingame-br"};

	private String [] guardianNames = new String []{ 
			"milla", "chika", "tya", "tiger", "miaa", "keto", "garata"};

	private int levelIndex = 0;

	/**
	 * 300.
	 */
	private int idleLimit = 5 * 60;

	private long lastTime;

	private int idleSteps = -2;

	TransitionLayer transition;

	private int spawnTimer;

	private int starY2;

	private int animTick;

	private int starY4;

	private int starY5;

	private int lastCheck;

	private int starY7;

	private int starY8;

	private int starY9;

	private int alphaStep;

	protected float amplitude;

	private int menuCursor;

	private int itemOffsets[] = new int[20];

	private int bulletOffsets[] = new int[29];

	private int menuOffsetX;

	private int titleY;

	private int titleSpeed;

	private int coinIndex = 0;

	private int shopIndex;

	private boolean isTouch;

	private boolean isShowAdvertismentDialog;

	private boolean isShowContestDialog;

	private boolean isShowFrameContest;

	private boolean effectTimer;

	private int shopOffsetX;

	private int itemIndex = 0;

	private int shopOffsetY;

	private int shopItemCount;

	public static boolean flag_equipGuardian;

	public static boolean[] flag_soldout = {true, true, true, true, true, true};

	protected int spreadPurchase = 1;

	protected int lifePurchase = 1;

	private ShooterMidlet midlet;

	private int status = 0;

	private int counter = 0;

	private int continues = 0;

	private boolean defeatedGuardian = false;

	private boolean defeatedAllEnemies;

	private boolean isOpenGate;

	private boolean addCardToDeck;

	private boolean isChangeToMaxLevel = false;

	protected TequilaPlanetApplication app = null;

	private VirtualGoodDetails[] virtualGoodDetails;

	private int[] codeSupportedLanguage = new int[] 
	                                              {
		10, 1, 2, 4, 8 };

	private int virtualGoodIndex = 0;

	private int flycount = 0;

	private int purchaseSlot = 0;

	private int ammo = 0;

	private int defenseStat = 0;

	private int shield = 0;

	private int dailyReward = 0;

	protected int flyy0 = 0;

	private float offSet = 0.01f;

	private int gold;

	private int diamond;

	private int giveDamage;

	private int selectDialog;

	private int nexCurrentLevel;

	private int firstBullet;

	private int throwBullet;

	private int bulletMove;

	private int ammoOffsetX;

	private int ammoOffsetY;

	private int cursor;

	private int dropGuardian;

	private int dropItem;

	private int countTruncateItemName;

	private int countTruncatePrices;

	private int skyY;

	private int groundX;

	private int groundY;

	private int animFrame;

	private int blinkCounter;

	private int popupX;

	private int popupY;

	private int storyIndex = 0;

	private int storyTimer;

	private boolean isReady;

	private int waitCounter;


	/**
	 * Starts the game thread
	 */
	protected final void startThread() 
	{
		gameThread = new Thread(this);
		gameThread.start();
	}

	public void initTequilla() 
	{
		if (this.app == null) 
		{			
			// The platform app is created only once. The language code comes from
			// codeSupportedLanguage, so getIndexLanguage() must return 0 to 4.
			this.app = TequilaPlanetApplication.getInstance(midlet, codeSupportedLanguage[stage.sm.getIndexLanguage()]);
			// The platform screen size is fixed at 240x320 whatever SCREEN_WIDTH and SCREEN_HEIGHT
			// hold.
			app.setScreenSize(240,320);
			app.addPaymentListener(this);
			app.setEventListener(this);
		}
		// Only the first four names are translated. "Life" and "Bomb" keep the English defaults.
		itemNames[0] = Translator.get(54);
		itemNames[1] = Translator.get(55);
		itemNames[2] = Translator.get(56);
		itemNames[3] = Translator.get(78);
	}  

	public void runTequilla() 
	{
		// Does nothing until initTequilla has created the app.
		if (this.app != null) 
		{			
			app.changeLanguage(codeSupportedLanguage[stage.sm.getIndexLanguage()]);
			app.setScreenSize(240,320);				
			// The state is switched before the dialog is shown, so the screen state already names
			// the dialog while it is open.
			ShooterCanvas.STATE_SCREEN = STATE_TQP_APP_ADVERTISMENT_DIALOG;
			app.showAdvertisementDialog();
		}
	}


}
