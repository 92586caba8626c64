/*
 * Runs one game session for a vertical shooter. It loads saved progress into shared static state,
 * builds the player, the bullet pools, the map and the level hazards, and then advances everything
 * once per frame. update(delta) is the per-frame entry point and branches on
 * ShooterCanvas.STATE_SCREEN. In play it moves the player, fires from fixed pools of 18 sprites,
 * resolves hits between shots, enemies, boss, rocks and the player, spawns enemies from
 * Data.spawnTable by frame count, and fills the gauge bar. A level goes through set() before
 * update runs in play, and nullObject() releases it afterward. Progress lives in static fields of
 * ResourceManager and Player; saveGame stores them into the persisted Record and loadGame reads
 * them back.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.PersistableManager;

public class Stage {
	Random random;
	Source source;
	Player player;
	/**
	 * Slot in the 18-entry bullet pools that auto-fire passes to player.shoot. updateFire moves it
	 * to the next slot when player.shotClock reaches zero and wraps it back to 0 after slot 17.
	 */
	public int count = 0;
	/**
	 * Size of each of the four player bullet pools. set(), setBullet(), updateFire and
	 * nullObject() all size or walk the pools with this count.
	 */
	public final int NUM_BULLETS = 18;
	public int NUM_BULLETS_ENEMY = 2;
	
	private Data levelData;
	protected Vector enemies;
	protected Vector particles;
	protected Vector explosions;
	/**
	 * Frames of play counted since set(). update compares it with the start frame in each
	 * Data.spawnTable row and with the fixed story milestones, such as 2350 on level 1. It stops
	 * advancing once playerDead is set.
	 */
	private int levelFrames ;
	/**
	 * Number of spawn-table rows already turned into enemies, which is also the row where the next
	 * scan begins. The boss on levels 3, 7 and 10 waits for this count to reach 75, 85 and 138.
	 */
	private int spawnIndex = 0;
	public Peluru[] peluru;
	public Peluru[] bulletLeft, bulletRight, bulletLaser;
	public Helper helper;
	public Boss boss;
	public int time=0;
	/**
	 * Static, so every Stage shares these flags; freeze() only ever sets freeze to true in this
	 * class.
	 */
	public static boolean freeze, movescreen;
	
	public LayerManager lm;
	/**
	 * Only y2 gets the -200 initializer and y1 starts at 0, so the two wind streaks in
	 * drawWindEffect start out of step. The constructor sets x1 and x2 to 120 and 250.
	 */
	public int x1, x2, y1, y2 = -200;
	public Random rand;
	
	/**
	 * Fill width in pixels of the gauge bar. Each hit on an enemy or the boss adds 2 while the bar
	 * is not full, and reaching ShooterCanvas.SCREEN_WIDTH turns fullbar on.
	 */
	public int rectX = 0;
	/**
	 * While this is true the bar drains one pixel per frame and flashes, and the player's bullet
	 * speed is raised. It turns off when rectX falls to 0.
	 */
	public boolean fullbar;
	/**
	 * Counts calls between the slow one-pixel decays of a bar that is only partly filled.
	 */
	public int  timeBar = 0;
	
	public Item items;
	public ScreenManagement sm;
	
	/**
	 * Calls spent on the logo screen. The 51st update call resets it and moves on to the story.
	 */
	public int timeLogo = 0;
	/**
	 * Loop counter kept as a field because the guardian loops in update step it back by one after
	 * a hit.
	 */
	private int guardIndex = 0;
	
	protected GameMap map;
	private Particle particle;
	protected boolean dialogActive;
	protected boolean dialogReady = true;
	protected Dialogue dialogue;
	/**
	 * Angle handed to guardian and enemy shots. It holds whatever helper.getAngle last returned,
	 * so a guardian may reuse an angle computed for another target.
	 */
	private float aimAngle;
	private Musuh enemy;
	protected UpgradeData upgrades;
	
	private int levelOffset;
	protected boolean finished;
	protected int progress;
	/**
	 * Main-menu explosion animation state. cycleTimer paces when the next sprite is woken, and
	 * activeIndex is the last one woken (-1 before the first). The two arrays track playback for
	 * each sprite; they hold three entries, so Source.explosionSprites must have no more than
	 * three.
	 */
	private int cycleTimer;
	private int activeIndex =-1;
	private boolean[] blinkActive = {false,false,false};
	private int[] blinkTimer = {0,0,0};
	private Sprite explosionSprite;
	/**
	 * Last rand.nextInt(3) roll from spawnEnemy; only a 0 keeps spawn type 27.
	 */
	private int randomRoll;
	protected boolean levelComplete;
	/**
	 * Enemies whose death explosion has run past its third frame in this level; set() resets it.
	 */
	protected int killCount = 0;
	protected boolean bossDead;
	/**
	 * Frames counted after the player's explosion reaches its last frame; playerDead is set once
	 * this passes 5.
	 */
	protected int deathTimer;
	protected int followDeathTimer;
	public Musuh followSprite;
	public Rock rock, rock2;
	public Rock bomb[];
	public Rocket rocket;
	/**
	 * Blink clock shared by both mines. It advances once per mine per frame and wraps at 24.
	 */
	private int bombFrame;
	protected int backgroundShift = 0;
	protected int savedBackgroundShift = 0;
	protected String []planeImages  = {"plane01-illust.png","plane01-illust2.png","plane01-illust3.png","plane01-illust4.png","plane01-illust5.png",
			"plane01-illust6.png","plane01-illust7.png"};
	
	/**
	 * Ten codes for Data.load. loadLevel draws one at random from the first nine.
	 */
	protected String []levelCodes = {"1-1", "1-2", "1-3", "2-1", "2-2", "3-1",
			"3-2", "4-1", "4-2", "5-1"  };
	
	protected String []levelNames = {"Laut Maluku - 1", "Laut Maluku - 2", "Laut Maluku - 3", "Pulau Komodo - 1", "Pulau Komodo - 2",
			"Bromo - 1", "Bromo - 2", "Pantai Selatan - 1", "Pantai Selatan - 2", "Bima Sakti" };
	
	/**
	 * Tile grids of 9 rows by 7 columns. They are rebuilt for levels 1 to 7 and filled by
	 * helper.translateXML from that level's XML, and only the first two are handed to GameMap.
	 */
	protected int[][]terrainLayer, decorLayer, collisionLayer, objectLayer;
	protected int startDelay;
	protected Record record;
	
	/**
	 * 0 is story mode, which drives dialogue, scripted level ends, the boss and the level 5 and 8
	 * hazards. Any other value uses difficulty for the enemy value in spawnEnemy and ends the
	 * level when the spawn table runs out.
	 */
	protected int mode = 0;
	protected int difficulty = 1;
	protected int levelIndex = 0;
	/**
	 * Built once for levels 8 and 9. Entry 0 is 0 and entry j of 1 or more is 40*j - 1, which
	 * gives 39, 79 and so on up to 319 for j = 8.
	 */
	protected int[]bgOffsetX, bgOffsetY;
	protected int bonusTimer;
	protected boolean cleared;
	protected int coinsEarned;
	protected boolean paused;
	protected boolean gameOver;
	protected int startLevel = 1;
	protected boolean playerDead;
      
	/**
	 * There are two random streams: random places rocks and mines, and rand drives spawn rolls,
	 * wind streaks, kill scores and menu effects. loadGame runs last, so the static progress
	 * fields already hold the saved values once a Stage exists.
	 */
	public Stage() {
		source = Source.getInstance();
		helper = Helper.getInstance();
		x1 = 120;
		x2 = 250;
		random = new Random();
		rand = new Random();
		// UpgradeData starts from the jet selected at construction time and Player.LEVEL; set()
		// later reselects the plane at its saved ship level.
		upgrades = new UpgradeData(ResourceManager.jetPlayer, Player.LEVEL);
		record = new Record();
		// With nothing stored, record keeps the empty Record made on the line above. Otherwise
		// loadGame swaps in the stored one.
		loadGame(record, this);
	}
	/**
	 * Stores the static progress into the given Record and persists it through Floggy's
	 * PersistableManager. That progress is the per-level best scores, coins, ship levels, plane
	 * and level unlock flags, guardian level and completion flag. A FloggyException is only
	 * printed, so after a failed save the game keeps running with progress held only in memory.
	 */
	public void saveGame(Record record){
		try {
            PersistableManager persistableManager = PersistableManager.getInstance();
           
            
            record.score = ResourceManager.ScoreLevels;
			record.coin = Player.COIN;
			record.shiplv = ResourceManager.shipLevel;
			
			record.isunlock = ResourceManager.isUnlockPlane;
			record.levelUnlock = ResourceManager.levelUnlock;
			record.guardianLevel = ResourceManager.guardLevel;
			record.gameCompleted = ResourceManager.gameCompleted;
            persistableManager.save(record);

        } catch (FloggyException error) {
        	System.out.println("save ingame errror "+error);
        }
	}
	/**
	 * Reads every stored Record and adopts the one at index 0 into stage.record and the static
	 * progress fields. It then deletes the rest, so one record remains. The r argument is only a
	 * local slot, and reassigning it does not change the caller's variable, which is why the
	 * chosen record is also written to stage.record. When nothing is stored, or on a
	 * FloggyException, the statics keep their current values.
	 */
	public void loadGame(Record r, Stage stage){
		try {
            PersistableManager persistableManager = PersistableManager.getInstance();
            // With no filter and no comparator, find returns every stored Record.
            ObjectSet result = persistableManager.find(Record.class, null, null);
            if (result != null && result.size() > 0) {
                // After this loop r holds the element at index 0, and that is the record the game
                // reads from and, as stage.record, saves into.
                for (int i = result.size() - 1; i >= 0; i--) {
                    r = (Record) result.get(i);
                }
                stage.record = r;
                // Array fields are assigned by reference, so ResourceManager and the adopted
                // record point at the same arrays until the next load.
                ResourceManager.levelUnlock = r.levelUnlock;
                ResourceManager.guardLevel = r.guardianLevel;
                ResourceManager.ScoreLevels = r.score;
                ResourceManager.isUnlockPlane = r.isunlock;
                Player.COIN = r.coin;
                ResourceManager.shipLevel = r.shiplv;
                ResourceManager.gameCompleted = r.gameCompleted;
                if (result.size() > 1) {
                    // keep only the first stored record
                    for (int i = 1; i < result.size(); i++) {
                        persistableManager.delete((Record) result.get(i));
                    }
                }
            }
        } catch (FloggyException error) {
        	error.printStackTrace();
        	System.out.println("load errror "+error);
        }
	}
	/**
	 * Sums the best score saved for every level. For example, [100, 0, 250] gives 350; levels
	 * holding 0 add nothing.
	 */
	public int getTotalScore(){
		int totalscore = 0;
		for (int i = 0; i < ResourceManager.ScoreLevels.length; i++) {
			totalscore += ResourceManager.ScoreLevels[i];
		}
		return totalscore;
	}

	/**
	 * Does nothing when Source holds no music player. start() on the shared player begins or
	 * resumes playback, and a MediaException from it reaches the caller.
	 */
	public void playMusicMenu() throws MediaException {

		if (Source.getInstance().music != null) {
			if (Source.getInstance().music.getState() == javax.microedition.media.Player.PREFETCHED)
				Source.getInstance().music.start();
			Source.getInstance().music.start();
		}
	}

	/**
	 * Stops the player only when it is in the STARTED state, which under MMAPI leaves it
	 * PREFETCHED so it can be started again. A MediaException is printed and ignored.
	 */
	public void stopMusicMenu() {

		if (Source.getInstance().music != null) {
			try {
				if (Source.getInstance().music.getState() == javax.microedition.media.Player.STARTED)
					Source.getInstance().music.stop();

			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the shared player down the MMAPI state ladder, one step per check. STARTED is stopped
	 * to PREFETCHED, PREFETCHED is deallocated to REALIZED, and REALIZED or UNREALIZED is closed.
	 * Because the checks run in this order, a playing player passes through all three steps in one
	 * call. The reference is then cleared, so later music has to be created anew.
	 */
	public void ResetMusic() {
		if(Source.getInstance().music != null){
			if (Source.getInstance().music.getState() == javax.microedition.media.Player.STARTED) {
				try {
					Source.getInstance().music.stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			if (Source.getInstance().music.getState() == javax.microedition.media.Player.PREFETCHED) {
				Source.getInstance().music.deallocate();
			}
			if (Source.getInstance().music.getState() == javax.microedition.media.Player.REALIZED
					|| Source.getInstance().music.getState() == javax.microedition.media.Player.UNREALIZED) {
				Source.getInstance().music.close();
			}
			Source.getInstance().music = null;
		}
	}

	/**
	 * Loads level data and the enemy setup only when levelData is null. Calls after the first
	 * therefore do nothing until nullObject clears it. index is the 0-based level slot.
	 */
	protected final void startLevel(String levelNama,int index) {
	
		if (levelData == null) {
			levelData = new Data();
			levelData.load(levelNama);
			// ResourceManager.level is 1-based and levelIndex is 0-based, so an index of 0
			// gives level 1 and index 0.
			ResourceManager.level = index +1;
			levelIndex = ResourceManager.level;
			levelIndex--;
			Source.getInstance().initEnemy();
		}
	}
	/**
	 * Loads data for a randomly chosen code, then sets the level number from i and builds the map
	 * the way setMap does. nextInt(levelCodes.length - 1) yields 0 to 8, so the tenth code is not
	 * drawn here. The level number taken from the random code is replaced by i + 1 a few lines
	 * later.
	 */
	protected final void loadLevel(int i) {
		int ll = rand.nextInt(levelCodes.length - 1);
		
		String levelNama = levelCodes[ll];
		if (levelData == null) {
			levelData = new Data();
			levelData.load(levelNama);
			ResourceManager.level =  ll +1;
			Source.getInstance().initEnemy();
		}
		ResourceManager.level = i + 1;
		// Levels 1 to 7 are tile maps read from /lv/levelN.xml; every other level instead uses the
		// tile image set loaded by Source.
		if(ResourceManager.level > 0 && ResourceManager.level < 8){
			terrainLayer = new int[9][7];
			decorLayer = new int[9][7];
			collisionLayer = new int[9][7];
			objectLayer = new int[9][7];
			map = new GameMap(); 

			// translateXML receives this Stage, which lets it fill the four 9x7 grids just
			// allocated. Only terrain and decor are then given to GameMap, as layers 1 and 2.
			helper.translateXML("/lv/level" + ResourceManager.level + ".xml", this);
			map.setTerrain(terrainLayer, 1);
			map.setTerrain(decorLayer, 2);
		}else {
			//loading bg asset
			Source.getInstance().initTileImage();
			if(ResourceManager.level == 8 || ResourceManager.level == 9){
				// Offsets are built once and reused until nullObject sets them back to null.
				if(bgOffsetX == null){
					bgOffsetX = new int[9];
					bgOffsetY = new int[9];
					for (int j = 0; j < bgOffsetX.length; j++) {
						if(j == 0){
							bgOffsetX[j] = j  * -40;
							bgOffsetY[j] = j  * -40;

						}else{
							bgOffsetX[j] = j  * 40  -1;
							bgOffsetY[j] = j  * 40  -1;

						}
					}
				}
			}
		}
	}
	
	/**
	 * Requires set() to have allocated the four pools. On the first call each slot gets a new
	 * hidden Peluru. Later calls keep the same sprites and only reset their image and frame size
	 * and hide them. The spread image is split into two half-width frames; updateFire puts the
	 * center pool on frame 0 and the side pools on frame 1.
	 */
	public void setBullet() {
		// Slot 0 stands for the whole set, because all four arrays are filled together in one
		// loop. A null first entry means none were built yet.
		if(peluru[0] == null){
			for (int i = 0; i < NUM_BULLETS; i++) {
				peluru[i] = new Peluru(Source.getInstance().bullet , Source.getInstance().bullet.getWidth(), Source.getInstance().bullet.getHeight());
				peluru[i].setVisible(false);
				
				bulletLeft[i] =  new Peluru(Source.getInstance().spreadBullet , Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletLeft[i].setVisible(false);
			
				
				bulletRight[i] =  new Peluru(Source.getInstance().spreadBullet , Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletRight[i].setVisible(false);
				
				
				bulletLaser[i] = new Peluru(Source.getInstance().laser, Source.getInstance().laser.getWidth(), Source.getInstance().laser.getHeight() );
				bulletLaser[i].setVisible(false);
			}
		}else {
			for (int i = 0; i < NUM_BULLETS; i++) {
				peluru[i].setImage(Source.getInstance().bullet, Source.getInstance().bullet.getWidth(), Source.getInstance().bullet.getHeight());
				peluru[i].setVisible(false);
				
				bulletLeft[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletLeft[i].setVisible(false);
			
				
				bulletRight[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletRight[i].setVisible(false);
				
				
				bulletLaser[i].setImage(Source.getInstance().laser, Source.getInstance().laser.getWidth()/2, Source.getInstance().laser.getHeight() );
				bulletLaser[i].setVisible(false);
			}
		}
		
	}
	/**
	 * Rebuilds the map for the current ResourceManager.level with the same rules as the end of
	 * loadLevel. set() calls it after the player and bullets exist.
	 */
	public void setMap() {
		if(ResourceManager.level > 0 && ResourceManager.level < 8){
			terrainLayer = new int[9][7];
			decorLayer = new int[9][7];
			collisionLayer = new int[9][7];
			objectLayer = new int[9][7];
			map = new GameMap(); 

			helper.translateXML("/lv/level" + ResourceManager.level + ".xml", this);
			map.setTerrain(terrainLayer, 1);
			map.setTerrain(decorLayer, 2);
		}else{
			//loading bg asset
			Source.getInstance().initTileImage();
			if(ResourceManager.level == 8 || ResourceManager.level == 9){
				if(bgOffsetX == null){
					bgOffsetX = new int[9];
					bgOffsetY = new int[9];
					for (int j = 0; j < bgOffsetX.length; j++) {
						if(j == 0){
							bgOffsetX[j] = j  * -40;
							bgOffsetY[j] = j  * -40;
						}else{
							bgOffsetX[j] = j  * 40  -1;
							bgOffsetY[j] = j  * 40  -1;
						}
					}
				}
			}
		}
	}
	/**
	 * Prepares one run of the current ResourceManager.level: pools, in-game images, a new Player,
	 * upgrade stats, fresh counters, the item, bullet sprites, the map and the story-only hazards
	 * of levels 5 and 8. Pools and the three Vectors are allocated only if they are null, so a
	 * repeat call reuses them. Player and Item are always created new.
	 */
	public void set() {
		killCount = 0;
	
		
		if(peluru == null){
			// The arrays are created before the Player so that they can be handed to it; setBullet
			// fills them further down.
			peluru = new Peluru[NUM_BULLETS];
			bulletLeft = new Peluru[NUM_BULLETS];
			bulletRight = new Peluru[NUM_BULLETS];
			bulletLaser = new Peluru[NUM_BULLETS];
		}
		
	
		Source.getInstance().initForIngame();
		// Hero images are numbered from 1 while jetPlayer is 0-based, hence the +1 here and in
		// selectPlane.
		Source.getInstance().initHeroImage(ResourceManager.jetPlayer +1);
		player = new Player(source.hero, source.hero.getWidth(), source.hero.getHeight(), source.heroShadow,ShooterCanvas.SCREEN_WIDTH, ShooterCanvas.SCREEN_HEIGHT, peluru, bulletLeft, bulletRight, bulletLaser, this);
		player.init();
		// Only story mode clears the score; in other modes Player.SCORE carries over into this
		// run.
		if(mode == 0)
			Player.SCORE = 0 ;
		
		// Loads stats for the chosen plane at its saved upgrade level, read from shipLevel by the
		// same 0-based jetPlayer.
		upgrades.selectPlane(ResourceManager.jetPlayer +1 , ResourceManager.shipLevel[ResourceManager.jetPlayer]);
		
		// These feed the damage formulas in update. ATT appears in ATT + (ATT - 5) * 2 for hits on
		// enemies, and DEF in 30 - (DEF + (DEF - 5) * 2) for hits on the player.
		Player.ATT = upgrades.getAttack();
		Player.DEF = upgrades.getDefense();
		// Speed is scaled down by 50, so an upgrade speed of 100 gives MOVE 2.0.
		Player.MOVE = upgrades.getSpeed()  / 50;
		if (enemies == null) {
			enemies = new Vector();
			particles = new Vector();
			explosions = new Vector();
		}
		// Level time and the spawn cursor restart, so spawning begins again at the first table
		// row.
		levelFrames = 0;
		spawnIndex = 0;
		playerDead = false;
		levelComplete = false;
		// The item image is a strip of five frames. The item waits above the screen at the
		// player's x until randomItem or an enemy kill shows it.
		items = new Item(source.item , source.item.getWidth()/5, source.item.getHeight());
		items.setPosition(player.getX(), -50);
		setBullet();
		setMap();
		
		if(mode == 0){
			// Level 5 escort: the cargo, built with value 23, sits at the bottom of the screen at
			// the player's x. The player is centered horizontally and lifted above it; for a
			// 30-pixel-tall jet its y is SCREEN_HEIGHT - 75.
			if(ResourceManager.level == 5){
				Source.getInstance().initCargoImage();
				followSprite = new Musuh(source.cargo, source.cargoShadow ,23, player,false,0 );
				
				followSprite.setPosition(player.getX(), ShooterCanvas.SCREEN_HEIGHT - source.cargo.getHeight());
				
				player.setPosition((ShooterCanvas.SCREEN_WIDTH - player.getWidth() )/ 2, (ShooterCanvas.SCREEN_HEIGHT - (player.getHeight() - 5) * 3));
			}else if(ResourceManager.level == 8){
				// Level 8 hazards start above the screen at random x positions. targetX can be
				// negative, because the sprite width is subtracted from a value between 0 and the
				// screen width minus 1.
				bomb = new Rock[2];
			
				rock2 = new Rock(source.rock02, 5 , 1);
				
				// rock2 starts between 0 and its own height above the top, and rock starts 200
				// pixels higher still, so the two rocks arrive one after the other.
				int targetX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - rock2.getWidth();
				int targetY = random.nextInt(rock2.getHeight());
				rock2.setPosition(targetX,-targetY);
				
				rock = new Rock(source.rock01, 5 , 1);
				 targetX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - rock.getWidth();
				 targetY = 200 + random.nextInt(rock.getHeight());
				rock.setPosition(targetX,-targetY);
				// If the two rocks still overlap, rock2 is moved to the left edge, its height plus
				// 70 above the screen.
				if(rock2.collidesWith(rock, true)){
					int index = random.nextInt(ShooterCanvas.SCREEN_WIDTH) ;
					int target2Y = rock2.getHeight() + 70;
					rock2.setPosition(0,-target2Y);
				}
				
				//set bomb
				for (int i = 0; i < bomb.length; i++) {
					bomb[i] = new Rock(source.mine, 5 , 2);
					
					int targetXX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - bomb[i].getWidth();
					// Mines start at least 400 pixels above the screen, behind both rocks.
					int targetYY = 400 + random.nextInt(bomb[i].getHeight()) ;
					bomb[i].setPosition(targetXX,-targetYY);
				}
				// move overlapping bombs further up
				for (int i = 0; i < bomb.length; i++) {
					for (int j = 0; j < bomb.length -1 ; j++) {
						if(bomb[i].collidesWith(bomb[j], true)){
							int index = random.nextInt(ShooterCanvas.SCREEN_WIDTH) ;
							int target2Y = bomb[i].getHeight() + 70;
							bomb[i].setPosition(0,-target2Y);
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Drops the level's references so the garbage collector can reclaim them, disposing the
	 * dialogue, map and boss on the way. dialogue.dispose() is called with no null check, so a
	 * dialogue must be assigned. Static score and progress stay as they are. The next level needs
	 * set() again, because the pools, player and Vectors are now null.
	 */
	public void nullObject() {
		if (terrainLayer != null) {
			terrainLayer = null;
			decorLayer = null;
			collisionLayer = null;
			objectLayer = null;
		}
		dialogue.dispose();
		levelData = null;
		player = null;
		enemies = null;
		particles = null;
		explosions = null;
		explosionSprite = null;
		enemy = null;
		particle = null;
		items = null;
		if(map != null){
			map.dispose();
			map = null;
		}
		if(boss != null){
			boss.dispose();
			boss = null;
		}
		if(source.moon != null){
			source.moon = null;
		}
		if(rock != null){
			rock = null;
		}
		if(rock2 != null){
			rock2 = null;
		}
		if(bomb != null){
			for (int i = 0; i < bomb.length; i++) {
				bomb[i] = null;
			}
			bomb =  null;
		}
		if(bgOffsetX != null){
			bgOffsetX = null;
			bgOffsetY = null;
		}
		if(peluru != null){
			for (int i = 0; i < NUM_BULLETS; i++) {
				peluru[i] = null;
				bulletLeft[i] = null;
				bulletRight[i] = null;
				bulletLaser[i] = null;
			}
			peluru = null;
			bulletLeft = null;
			bulletRight = null;
			bulletLaser = null;
		}
	
		// Only a request; the VM decides when, or whether, to collect.
		System.gc();
	}
	/**
	 * Queues dialogue entry index, in story mode only. dialogReady works as a one-shot latch that
	 * is cleared here. Repeated calls, such as the per-frame call during the level 7 boss, queue
	 * the text once until a caller sets dialogReady back to true. Nothing is queued after the
	 * player has died.
	 */
	public void addDialogIngame(int index){
		if(mode == 0){
			if(dialogReady && !playerDead){
				dialogue.addDialogue(TranslatorDialogue.get(index));
				dialogReady = false;
				dialogActive = true;
			}
			
		}
	}
	/**
	 * Makes a new sprite from a six-frame strip for each hit. update advances every entry in
	 * explosions one frame per tick and removes it at its last frame.
	 */
	public void hitExplosion(int x, int y){
		explosionSprite = new Sprite( source.smallExplosion, source.smallExplosion.getWidth() / 6, source.smallExplosion.getHeight());
		explosionSprite.setPosition(x,y);
		explosionSprite.setVisible(true);
		explosions.addElement(explosionSprite);
	}

	/**
	 * Builds one enemy of spawn-table type i and appends it to enemies. The value passed third
	 * grows with the level in story mode and with difficulty otherwise. On story level 3,
	 * levelOffset is 6, so a type 1 enemy is built with 16. Types outside 0 to 27 fall to the
	 * default branch and keep the placeholder built first, still tagged with the given type.
	 */
	private void spawnEnemy(int i) {
		Musuh newEnemy = new Musuh(source.enemy, source.enemy03Shadow, 0);
		if(mode == 0)
			levelOffset = ResourceManager.level * 2;
		else 
			levelOffset = difficulty * 2;
		
		// A roll is made for every spawn but matters only for type 27. A 0 (one chance in three)
		// keeps it as type 27; any other roll spawns it as type 2.
		randomRoll = rand.nextInt(3);
		int enemyType = i;
		if(enemyType == 27){
			if(randomRoll == 0){
				enemyType = 27;
			}else{	
				enemyType = 2;
			}
		}

		switch (enemyType) {
		case 0:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 2 +levelOffset, player,false, 0);
			break;
		case 1:
			newEnemy = new Musuh(source.enemy01, source.enemy01Shadow , 10 + levelOffset, player,true, 0);
			break;
		case 2:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 10 + levelOffset, player,false, 2);
			break;
		case 3:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 0 * levelOffset, player,false, 0);
			break;
		case 4:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 2 + levelOffset, player,false, 0);
			break;
		case 5:
			newEnemy = new Musuh(source.enemy04, source.enemy04Shadow , 15 +levelOffset, player,true, 2);
			break;
		case 6:
			newEnemy = new Musuh(source.enemy01, source.enemy01Shadow , 0 * levelOffset, player,false, 0);
			break;
		case 7:
			newEnemy = new Musuh(source.enemy05, source.enemy05Shadow , 15 + levelOffset, player,true, 2);
			break;
		case 8:
			newEnemy = new Musuh(source.enemy01Heavy, source.enemy01HeavyShadow , 15 + levelOffset, player,true, 2);
			break;
		case 9:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 2 +levelOffset,player, false , 0);
			break;
		case 10:
			newEnemy = new Musuh(source.enemy04, source.enemy04Shadow , levelOffset, player,true, 2);
			break;
		case 11:
			newEnemy = new Musuh(source.enemy03Heavy, source.enemy03HeavyShadow, levelOffset, player, true, 2);
			break;
		case 12:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow , 5 + levelOffset, player,true,  0);
			break;
		case 13:
			newEnemy = new Musuh(source.enemy01, source.enemy01Shadow, 2 + levelOffset, player,false, 0);
			break;
		case 14:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow, 5 + levelOffset, player,false, 0);
			break;
		case 15:
			newEnemy = new Musuh(source.enemy03Heavy, source.enemy03HeavyShadow, 15 + levelOffset, player,false, 2);
			break;
		case 16:
			newEnemy = new Musuh(source.enemy05, source.enemy05Shadow , 10 + levelOffset, player,false, 2);
			break;
		case 17:
			newEnemy = new Musuh(source.enemy, source.enemy03Shadow, 15 + levelOffset, player,false, 2);
			break;
		case 18:
			newEnemy = new Musuh(source.enemy05, source.enemy05Shadow, 10 + levelOffset, player,true, 2);
			break;
		case 19:
			newEnemy = new Musuh(source.enemy02Shadow, source.enemy02HeavyShadow, 200 + levelOffset, player, true, 1);
			break;
		case 20:
			newEnemy = new Musuh(source.enemy05, source.enemy05Shadow, 10 + levelOffset, player,true, 2);
			break;
		case 21:
			newEnemy = new Musuh(source.enemy04, source.enemy04Shadow, 15 + levelOffset, player,true, 2);
			break;
		case 22:
			newEnemy = new Musuh(source.enemy01, source.enemy01Shadow, 0 *levelOffset, player,false, 2);
			break;
		case 23:
			newEnemy = new Musuh(source.enemy01, source.enemy01Shadow , 10 + levelOffset, player,true, 0);
			break;
		case 24:
			newEnemy = new Musuh(source.enemy01Heavy, source.enemy01HeavyShadow , 5 + levelOffset, player,true, 0);
			break;
		case 25:
			newEnemy = new Musuh(source.enemy01Heavy, source.enemy01HeavyShadow , 15 + levelOffset, player,false, 0);
			break;
		case 26:
			newEnemy = new Musuh(source.enemy01Heavy, source.enemy01HeavyShadow , 15 + levelOffset, player,false, 0);
			break;
		case 27:
			newEnemy = new Musuh(source.enemy00, source.enemy00Shadow , 10 + levelOffset, player,false, 0);
			break;	
		default:
			break;
		}
		// The stored type can differ from i after the type-27 reroll. update reads it for the
		// type-27 coin bonus and the type-19 removal.
		newEnemy.setType(enemyType);
		enemies.addElement(newEnemy);
	}
	/**
	 * Starts a burst of pieces coin particles at (x, y). update moves each burst, checks it
	 * against the player and drops it when it expires or its count reaches maxCount.
	 */
	public void addCoin(int x, int y, int pieces){
		particle = new Particle(pieces,this);
		particle.explode(x, y);
		particles.addElement(particle);
	}
	/**
	 * Called after each hit on the boss. While no item is showing, a roll of exactly 1 out of 500
	 * shows it at the top of the screen at the player's x.
	 */
	public void randomItem(){
		if(!items.show){
			items.randomIntItem = items.randItem.nextInt(500) + 1;
			if(items.randomIntItem == 1){
				items.show = true;
				items.setPosition(player.getX(), 0);
			}
		}
	}
	/**
	 * Runs each frame of play. With autoFire on, it fires pool slot count and lets
	 * player.shotClock decide when to move to the next slot. It then sets the bullet look for the
	 * current stateFire. State 1 is the plain bullet, state 2 the spread image in the center pool,
	 * state 3 the spread image in all three pools with the left shots mirrored, and state 4 the
	 * laser image.
	 */
	private void updateFire() {
		if(Player.autoFire){
			player.shoot(count ,0,player.speedBullet);
			player.shotClock --;
			if(player.shotClock <= 0){
				count++;
			}
			if(count > NUM_BULLETS -1){
				count = 0;
			}
		}
		switch (Player.stateFire) {
		case 1:
			for (int i = 0; i < peluru.length; i++) {
				// Jet 4 uses a two-frame bullet strip and steps it one frame per call, so its
				// shots animate.
				if(ResourceManager.jetPlayer == 4){
				
					peluru[i].setImage(source.bullet, source.bullet.getWidth()/2, source.bullet.getHeight());
					peluru[i].nextFrame();
				}else{
					peluru[i].setImage(source.bullet, source.bullet.getWidth(), source.bullet.getHeight());
				}
			}
			break;
		case 2:
			for (int i = 0; i < peluru.length; i++) {
				peluru[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				peluru[i].setFrame(0);
				
			}
			break;
		case 3:
			for (int i = 0; i < peluru.length; i++) {
				peluru[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				peluru[i].setFrame(0);
			}
			
			for (int i = 0; i < bulletLeft.length; i++) {
				bulletLeft[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletLeft[i].setFrame(1);
				bulletLeft[i].setTransform(Sprite.TRANS_MIRROR);
			}
			
			for (int i = 0; i < bulletRight.length; i++) {
				bulletRight[i].setImage(Source.getInstance().spreadBullet, Source.getInstance().spreadBullet.getWidth()/2, Source.getInstance().spreadBullet.getHeight());
				bulletRight[i].setFrame(1);
			}
			break;
		case 4:
			for (int i = 0; i < bulletLaser.length; i++) {
				bulletLaser[i].setImage(source.laser, source.laser.getWidth(), source.laser.getHeight());
			}
			break;
		default:
			break;
		}
	}
	public void freeze(){
		freeze = true;
	}
	/**
	 * Draws the revive popup shifted by dx, with a title and two options. The first call only
	 * loads the popup image and draws the text without it. cursor picks the highlighted row: the
	 * red bar starts at popup top + 60 + cursor * 20, so cursor 0 sits behind the option written
	 * at +65 and cursor 1 behind the one at +85.
	 */
	public void drawReviveDialog(Graphics g2d,int dx , UtilFont font, int cursor, BitmapFont smallBitmapFont) {
	
		g2d.setColor(0xFFFFFF);
		if(source.popup == null){
			source.popup = source.cari("/ui/menu-popup.png");
		}else{
			g2d.drawImage(source.popup, ShooterCanvas.SCREEN_WIDTH /2 - source.popup.getWidth() / 2  + dx, ShooterCanvas.SCREEN_HEIGHT /2 - source.popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
		font.write(g2d, Translator.get(83),ShooterCanvas.SCREEN_WIDTH /2 - source.popup.getWidth() / 2 + 10 + dx,ShooterCanvas.SCREEN_HEIGHT /2 - source.popup.getHeight() / 2 + 20, 170, smallBitmapFont,Graphics.TOP | Graphics.LEFT);
	
		g2d.setColor(0xC90000);
		g2d.fillRect(ShooterCanvas.SCREEN_WIDTH /2 - source.popup.getWidth() / 2 + 10 + dx, ShooterCanvas.SCREEN_HEIGHT /2 - source.popup.getHeight() / 2+ 60 + cursor * 20, 175, 20);

		g2d.setColor(0xFFFFFF);
		font.write(g2d, Translator.get(84),ShooterCanvas.SCREEN_WIDTH /2 - source.popup.getWidth() / 2 + 10 + dx,ShooterCanvas.SCREEN_HEIGHT /2 - source.popup.getHeight() / 2+ 65, 190, smallBitmapFont,Graphics.TOP | Graphics.LEFT);
		font.write(g2d, Translator.get(85),ShooterCanvas.SCREEN_WIDTH /2 - source.popup.getWidth() / 2 + 10 + dx,ShooterCanvas.SCREEN_HEIGHT /2 - source.popup.getHeight() / 2+ 85, 190, smallBitmapFont,Graphics.TOP | Graphics.LEFT);
	
	}
	
	/**
	 * Draws and steps the power gauge across the top 5 pixels, offset by layer: a dark red track
	 * the full screen width and a fill rectX wide. When the fill reaches SCREEN_WIDTH, the bar
	 * becomes full and the player's bullets switch to newSpeedBullet. A full bar then loses one
	 * pixel per call while alternating green and white by the parity of rectX. At 0 it restores
	 * bullet speed 0.2 and clears fullbar, so a 240-pixel bar stays full for 240 calls.
	 */
	public void gaugeBar(Graphics g2d ,int layer) {

		g2d.setColor(0x850000);
		g2d.fillRect(layer +0, 0, ShooterCanvas.SCREEN_WIDTH, 5);

		if (!fullbar) {
			g2d.setColor(0x1BFA0F);
		} else {
			if (rectX % 2 == 0) {
				g2d.setColor(0x1BFA0F);
			} else {
				g2d.setColor(0xFFFFFF);
			}
		}

		g2d.fillRect(layer +0, 0,rectX, 5);
		if (rectX > 0 && !fullbar) {
			// A partly filled bar loses one pixel every 21 calls: timeBar counts 0 to 20, and the
			// call after that decays and resets it.
			if (timeBar < 20) {
				timeBar++;
			} else {
				// The decay pauses only while a dialogue is up and the player is dead at the same
				// time.
				if(!dialogActive || !playerDead)
					rectX--;
				timeBar = 0;
			}
		
		}
		if (rectX >= ShooterCanvas.SCREEN_WIDTH && !fullbar) {
			player.speedBullet = player.newSpeedBullet;
			fullbar = true;
		}else if (fullbar) {
			if (rectX <= 0) {
				player.speedBullet = 0.2f;
				fullbar= false;
			} else {
				rectX--;
			}
		}
	}
	/**
	 * Runs in story mode only, and never while a dialogue is active. The first call loads the boss
	 * images and builds the Boss for the current level; later calls update it while the player
	 * lives. The boss walks down 0.1 per call until its y reaches SCREEN_HEIGHT/2 minus its
	 * height. Only then does the level's attack script run, paced by the time counter.
	 */
	public void showBoss(long delta){
		if(mode == 0 && !dialogActive){
			if(boss == null){
				Source.getInstance().initBulletBoss();
				Source.getInstance().initBoss();
				boss = new Boss(source.bossHead , source.bossHead.getWidth(), source.bossHead.getHeight());
				boss.setBodyParts(source.bossArmLeft, source.bossArmRight, source.bossLegLeft, source.bossLegRight);
				boss.set(ResourceManager.level);
				boss.setPlayer(player);
			}else{
				if(!playerDead){
					boss.update(delta);
					if(boss.getY() <  ShooterCanvas.SCREEN_HEIGHT/2 - boss.getHeight()){
						boss.walk(0f,0.1f);
					}else{
						switch (ResourceManager.level) {
						// Level 3 cycle of about 200 frames. Pattern 2 fires for time 0 to 99, and
						// pattern 1 for 101 to 199 while the boss is near the top (y of 84 or
						// less); at exactly 100 and 200 nothing fires, and the counter resets
						// after 200. Movement switches to pattern 1 once parts 0 and 1 are both
						// hidden.
						case 3:
							boss.shootClock--;
							time +=1;
							if(!boss.parts[0].isVisible() && !boss.parts[1].isVisible()){
								boss.movePattern =1;
							}else{
								boss.movePattern =0;
							}
							if(time < 100 && boss.bodyHealth > 0 ){
								boss.shoot(2);
							}
							else if(time >100 && time < 200 && boss.bodyHealth > 0 ){
								if(boss.getY() <= 84 )
									boss.shoot(1);
							}else if(time > 200){
								time=0;
							}
							// A negative bodyHealth together with a hidden boss ends the level.
							// levelComplete makes sure the victory dialogue is queued only once.
							if(boss.bodyHealth < 0 && !boss.isVisible() && !levelComplete){
								dialogReady = true;
								levelComplete = true;
								dialogue.isFinished= false;
								addDialogIngame(5);
							}
							break;
						// Level 7: while part 0 or part 1 shows, the boss fires pattern 5 from
						// near the top (y of 48 or less). Once both are hidden it fires pattern 3
						// below time 80 and pattern 6 from 81 to 129, then resets at 130. Defeat
						// is checked only in that second branch.
						case 7:
							boss.shootClock--;
							addDialogIngame(8);
							if(!boss.parts[0].isVisible() && !boss.parts[1].isVisible()){
								boss.movePattern =3;
								time +=1;
								if(time < 80 && boss.bodyHealth > 0 ){
									boss.shoot(3);
								}
								else if(time >80 && time < 130 && boss.bodyHealth > 0 ){
									boss.shoot(6);
								
								}else if(time >= 130){
									time=0;
								}
								if(boss.bodyHealth < 0 && !boss.isVisible() && !levelComplete){
									dialogReady = true;
									levelComplete = true;
									dialogue.isFinished= false;
									addDialogIngame(9);
								}
							}else {
								if(boss.getY() <= 48  ){
									boss.movePattern =2;
									boss.shoot(5);
								}	
							}		
							break;
						// Level 10: with parts 0 and 1 hidden and health left, pattern 3 fires
						// below time 135 and the counter resets after 230. Otherwise three phases
						// run: pattern 7 below 135, pattern 3 from 136 to 334 and pattern 5 from
						// 336 to 484. The reset sits last in the same chain, so it is reached only
						// when no phase matches, for example at 485 while health remains.
						case 10:
							boss.shootClock--;
							if(!boss.parts[0].isVisible() && !boss.parts[1].isVisible() && boss.bodyHealth > 0){
								time +=1;
								boss.movePattern =6;
								if(time < 135  ){
									boss.shoot(3);
								}else if(time > 230){
									time =0;
								}
							}
							else {
								time +=1;
								if(time < 135  && boss.bodyHealth > 0){
									boss.movePattern =5;
									boss.shoot(7);
								}else if(time > 135 && time < 335 && boss.bodyHealth > 0  ){
									boss.movePattern =4;
									boss.shoot(3);
								}else if(time > 335 && time < 485 && boss.bodyHealth > 0  ){
									boss.movePattern =7;
									boss.shoot(5);
								}else if(time > 450){
									time =0;
								}	
							}		
							
							if(boss.bodyHealth < 0 && !boss.isVisible() && !levelComplete){
								dialogReady = true;
								levelComplete = true;
								dialogue.isFinished= false;
								addDialogIngame(14);
							}
							break;
						default:
							break;
						}
						
					}
				}
				
			}
		}
		
	}
	/**
	 * Draws two white vertical streaks, each SCREEN_HEIGHT/2 - 60 long, that fall by 0.5 * delta
	 * per call. The compound assignment truncates the result to int, so a delta of 16 moves a
	 * streak 8 pixels, while a delta of 1 leaves it in place. Once a streak's top passes the
	 * bottom edge, it restarts 200 pixels above at a random x.
	 */
	public void drawWindEffect(Graphics g2d,long delta){
		g2d.setColor(0xFFFFFF);
		if(y1 > ShooterCanvas.SCREEN_HEIGHT ){
			x1 = rand.nextInt(ShooterCanvas.SCREEN_WIDTH);
			y1 = -200;
		}else 
			y1 += 0.5f * delta;
		if(y2 > ShooterCanvas.SCREEN_HEIGHT ){
			x2 = rand.nextInt(ShooterCanvas.SCREEN_WIDTH);
			y2 =  -200;
		}else 
			y2 += 0.5f * delta;
		g2d.drawLine(x1, y1, x1,  ShooterCanvas.SCREEN_HEIGHT / 2 -60 + y1 );
		g2d.drawLine(x2, y2, x2,  ShooterCanvas.SCREEN_HEIGHT / 2 -60 + y2 );
		 
	}
	/**
	 * Per-frame step chosen by ShooterCanvas.STATE_SCREEN. The in-game branch touches most of this
	 * class's state and assumes set() has already run.
	 */
	public void update(long delta){
		switch (ShooterCanvas.STATE_SCREEN) {
		case ShooterCanvas.STATE_SCREEN_LANGUAGE:
			break;
		case ShooterCanvas.STATE_SCREEN_LOGO:
			
			// The logo shows for 51 calls: 50 to count up, and the next one resets the counter and
			// opens the story.
			if (timeLogo < 50) {
				timeLogo += 1;
			} else {
				timeLogo = 0;
				sm.showStory();
			}
			
			break;
		case ShooterCanvas.STATE_SCREEN_MAINMENU:
			
			// Every 11th call wakes the next menu explosion sprite in turn, wrapping to 0 after
			// the last one.
			if (cycleTimer < 10) {
	            cycleTimer++;
	        } else {
	        	
	        	if(activeIndex < Source.getInstance().explosionSprites.length - 1){
	        		activeIndex++;
	        	}else{
	        		activeIndex = 0;
	        	}
	        	cycleTimer = 0;
	         	blinkActive[activeIndex] = true;
	        }
	        // Each woken sprite advances one frame every fourth call. On reaching its last frame
	        // it is hidden, moved to a random spot and waits to be woken again.
	        for (int i = 0; i < Source.getInstance().explosionSprites.length ; i++) {
				 if (blinkActive[i]) {
			        	if(blinkTimer[i] < 3){
			        		blinkTimer[i]++;
			        	}else{
			        		blinkTimer[i] = 0;
			                Source.getInstance().explosionSprites[i].setVisible(true);
			                Source.getInstance().explosionSprites[i].nextFrame();
			                
			        	    if(Source.getInstance().explosionSprites[i].getFrame()>= Source.getInstance().explosionSprites[i].getFrameSequenceLength() -1){
			        	    	blinkActive[i] = false;
			        	    	Source.getInstance().explosionSprites[i].setPosition( rand.nextInt(ShooterCanvas.SCREEN_WIDTH), rand.nextInt(ShooterCanvas.SCREEN_HEIGHT));
			        	    	Source.getInstance().explosionSprites[i].setVisible(false);
			        	    }
			        	}
		        }
		    
			}
			break;
		case ShooterCanvas.STATE_SCREEN_INGAME:
			// After a finished level's closing dialogue, the player flies straight up with its
			// bullets hidden. Once fully above the top edge, the screen manager loads the menu and
			// runs the Runnable.
			if(levelComplete && dialogue.isFinished){
				if(player.getY() > -player.getHeight()){
					player.moveUp();
					player.hideBullets();
				}else if(levelComplete){
					sm.loadingIngameToMenu(new Runnable(){

						public void run() {
							backgroundShift = 0;
							// A cleared story level unlocks the next; the last one completes the game.
							if(mode == 0){
								// levelUnlock is indexed by the 1-based level used as a 0-based
								// slot. Clearing level 3 sets slot 3, which belongs to level 4.
								// Clearing a level equal to the array length completes the game
								// instead.
								if(ResourceManager.level < ResourceManager.levelUnlock.length){
									ResourceManager.levelUnlock[ResourceManager.level] = 1;
								}else{
									ResourceManager.gameCompleted = 1;
								}
							}
							// Menu routing: a finished game goes to the ending. A trial in mode 1
							// goes to the credits (the about screen). Story mode goes to the win
							// screen.
							if(ResourceManager.gameCompleted != 0){
								sm.showEndStory();
							}else{
								if(ResourceManager.isTrial && mode == 1){
									sm.showAbout();
								}else 
								if(mode == 0){
									sm.showWin();
								}
							}
						}
						
					});
				}
				
				
				
			}
			// Combat does not advance while a dialogue is active; addDialogIngame and the level
			// scripts below turn dialogue on.
			if(!dialogActive){
				player.update(delta);
				if(player.HP > 0){
					// Firing waits until startDelay passes 80 and stops once the level is
					// complete; otherwise every shot is hidden each frame.
					if ( !levelComplete && !dialogActive && startDelay > 80) {
						updateFire();
					}else{
						player.hideBullets();
					}
				}
				// The item falls every frame, but collide runs only while it is showing.
				items.update();
				if (items.show) {
					items.collide(player);

				}
				// Out of lives, the rest of the combat step is skipped. Once the explosion reaches
				// its last frame, 5 more frames pass and the sixth sets playerDead, which stops
				// level time and new spawns.
				if(player.LIFE <= 0){
					if(player.explosion.getFrame() >= player.explosion.getFrameSequenceLength() -1){
						if(deathTimer < 5){
							deathTimer++;
						}else{
							player.explosion.setVisible(false);
							playerDead = true;
						}
					}
				}else{
					for (int i = 0; i < explosions.size(); i++) {
						explosionSprite = (Sprite) explosions.elementAt(i);
						explosionSprite.nextFrame();
						if(explosionSprite.getFrame()>= explosionSprite.getFrameSequenceLength() -1){
							explosions.removeElement(explosionSprite);
						}
					}
					// Center-pool bullets against the boss. The body takes damage only when all
					// four parts are hidden, and on level 10 partBody also counts as body; each
					// part is then checked separately. Every boss hit costs player.ATT, adds 2 to
					// the gauge unless it is full, hides the bullet and may roll an item.
					for (int i = 0; i < player.bullet.length; i++) {
						if (boss != null) {
							if (player.bullet[i].isVisible() ) {
								if (!boss.parts[0].isVisible()
										&& !boss.parts[1].isVisible()
										&& !boss.parts[2].isVisible()
										&& !boss.parts[3].isVisible()
										) {
									if (ResourceManager.level == 10) {
									
										if (player.bullet[i]
												.collidesWith(boss, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
											boss.bodyHealth -= player.ATT; 
											player.bullet[i].setVisible(false);
											randomItem();
										} else if (player.bullet[i]
												.collidesWith(boss.partBody, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
											boss.bodyHealth -= player.ATT; 
											player.bullet[i].setVisible(false);
											randomItem();
										}

									} else if (player.bullet[i]
											.collidesWith(boss, true)) {
										if (!fullbar) {
											rectX += 2;
										}
										hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
										boss.bodyHealth -= player.ATT; 
										player.bullet[i].setVisible(false);
										randomItem();
									}
								}
								if (player.bullet[i]
										.collidesWith(boss.parts[0], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
									boss.partHealth0 -= player.ATT; 
									player.bullet[i].setVisible(false);
									randomItem();
								} else if (player.bullet[i]
										.collidesWith(boss.parts[1], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
									boss.partHealth1 -= player.ATT; 
									player.bullet[i].setVisible(false);
									randomItem();
								} else if (player.bullet[i]
										.collidesWith(boss.parts[2], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
									boss.partHealth2 -= player.ATT; 
									player.bullet[i].setVisible(false);
									randomItem();
								} else if (player.bullet[i]
										.collidesWith(boss.parts[3], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
									boss.partHealth3 -= player.ATT; 
									player.bullet[i].setVisible(false);
									randomItem();
								}
							}

						}
						// Against an enemy a bullet deals ATT + (ATT - 5) * 2 + the ship level;
						// with ATT 7 at ship level 2 that is 13 hp. The bullet is hidden and i--
						// sends the outer loop back to the same slot. Now invisible, that slot
						// skips every check on the repeat pass.
						for (int j = 0; j < enemies.size(); j++) {
							enemy = (Musuh) enemies.elementAt(j);
							if(player.bullet[i].isVisible() && player.bullet[i].collidesWith(enemy, true)){
								if (!fullbar) {
									rectX += 2;
								}
								enemy.hp -=  ( player.ATT +((player.ATT - 5) *2f) + ResourceManager.shipLevel[ResourceManager.jetPlayer]); 
							
								hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
								player.bullet[i].setVisible(false);
								i--;
								break;
							}
						}
					}

					// Laser shots are not hidden on contact. A laser therefore hits the boss on
					// every frame it overlaps, and in the enemy loop it damages only the first
					// enemy it touches each frame before the break.
					for (int i = 0; i < player.bulLaser.length; i++) {

						//boss laser
						if (boss != null) {
							if (player.bulLaser[i].isVisible()) {
								if (!boss.parts[0].isVisible()
										&& !boss.parts[1].isVisible()
										&& !boss.parts[2].isVisible()
										&& !boss.parts[3].isVisible()
										) {
									if (ResourceManager.level == 10) { 
										if (player.bulLaser[i].collidesWith(boss, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
											boss.bodyHealth -= player.ATT; 
											randomItem();
										} else if (player.bulLaser[i]
													.collidesWith(boss.partBody, true)) {
												if (!fullbar) {
													rectX += 2;
												}
												hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
												boss.bodyHealth -= player.ATT; 
												randomItem();
										}
									}else 
										if (player.bulLaser[i]
											.collidesWith(boss, true)) {
										if (!fullbar) {
											rectX += 2;
										}
										hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
										boss.bodyHealth -= player.ATT; 
										randomItem();
									}
								}
								if (player.bulLaser[i]
										.collidesWith(boss.parts[0], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
									boss.partHealth0 -= player.ATT; 
									randomItem();
								} else if (player.bulLaser[i]
										.collidesWith(boss.parts[1], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
									boss.partHealth1 -= player.ATT; 
									randomItem();
								} else if (player.bulLaser[i]
										.collidesWith(boss.parts[2], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
									boss.partHealth2 -= player.ATT; 
									randomItem();
								} else if (player.bulLaser[i]
										.collidesWith(boss.parts[3], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
									boss.partHealth3 -= player.ATT; 
									randomItem();
								}
							}
						}
							// enemy, the laser keeps going through
							
							for (int j = 0; j < enemies.size(); j++) {
								enemy = (Musuh) enemies.elementAt(j);
								if(player.bulLaser[i].isVisible() && player.bulLaser[i].collidesWith(enemy, true)){
									if (!fullbar) {
										rectX += 2;
									}
									enemy.hp -=  ( player.ATT +((player.ATT - 5) *2f) + ResourceManager.shipLevel[ResourceManager.jetPlayer]); 
									
									hitExplosion(player.bulLaser[i].getX(), player.bulLaser[i].getY());
									break;
								}
							}
					}
				
					// Left spread shots follow the same boss and enemy rules as the center pool,
					// including the i-- repeat after an enemy hit.
					for (int i = 0; i < player.bulLeft.length; i++) {
						if (boss != null) {
							if (player.bulLeft[i].isVisible()) {
								if (!boss.parts[0].isVisible()
										&& !boss.parts[1].isVisible()
										&& !boss.parts[2].isVisible()
										&& !boss.parts[3].isVisible()
										) {
									if (ResourceManager.level == 10) { 
										if (player.bulLeft[i].collidesWith(boss, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
											boss.bodyHealth -= player.ATT; 
											player.bulLeft[i].setVisible(false);
											randomItem();
										} else if (player.bulLeft[i]
													.collidesWith(boss.partBody, true)) {
												if (!fullbar) {
													rectX += 2;
												}
												hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
												boss.bodyHealth -= player.ATT; 
												player.bulLeft[i].setVisible(false);
												randomItem();
										}
									}else 
										if (player.bulLeft[i]
											.collidesWith(boss, true)) {
										if (!fullbar) {
											rectX += 2;
										}
										hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
										boss.bodyHealth -= player.ATT; 
										player.bulLeft[i].setVisible(false);
										randomItem();
									}
								}
								if (player.bulLeft[i]
										.collidesWith(boss.parts[0], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
									boss.partHealth0 -= player.ATT; 
									player.bulLeft[i].setVisible(false);
									randomItem();
								} else if (player.bulLeft[i]
										.collidesWith(boss.parts[1], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
									boss.partHealth1 -= player.ATT; 
									player.bulLeft[i].setVisible(false);
									randomItem();
								} else if (player.bulLeft[i]
										.collidesWith(boss.parts[2], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
									boss.partHealth2 -= player.ATT; 
									player.bulLeft[i].setVisible(false);
									randomItem();
								} else if (player.bulLeft[i]
										.collidesWith(boss.parts[3], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
									boss.partHealth3 -= player.ATT; 
									player.bulLeft[i].setVisible(false);
									randomItem();
								}
							}
						}
						// enemy
						
						for (int j = 0; j < enemies.size(); j++) {
							enemy = (Musuh) enemies.elementAt(j);
							if(player.bulLeft[i].isVisible() && player.bulLeft[i].collidesWith(enemy, true)){
								if (!fullbar) {
									rectX += 2;
								}
								enemy.hp -=  ( player.ATT +((player.ATT - 5) *2f) + ResourceManager.shipLevel[ResourceManager.jetPlayer]); 
								hitExplosion(player.bulLeft[i].getX(), player.bulLeft[i].getY());
								player.bulLeft[i].setVisible(false);
								i--;
								break;
							}
						}
					}

					// Right spread shots, handled the same way as the left ones.
					for (int i = 0; i < player.bulRight.length; i++) {
						if (boss != null) {
							if (player.bulRight[i].isVisible()) {
								if (!boss.parts[0].isVisible()
										&& !boss.parts[1].isVisible()
										&& !boss.parts[2].isVisible()
										&& !boss.parts[3].isVisible()
										) {
									if (ResourceManager.level == 10) { 
										if (player.bulRight[i].collidesWith(boss, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
											boss.bodyHealth -= player.ATT; 
											player.bulRight[i].setVisible(false);
											randomItem();
										} else if (player.bulRight[i]
													.collidesWith(boss.partBody, true)) {
												if (!fullbar) {
													rectX += 2;
												}
												hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
												boss.bodyHealth -= player.ATT; 
												player.bulRight[i].setVisible(false);
												randomItem();
										}
									}else 
										if (player.bulRight[i]
											.collidesWith(boss, true)) {
										if (!fullbar) {
											rectX += 2;
										}
										hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
										boss.bodyHealth -= player.ATT; 
										player.bulRight[i].setVisible(false);
										randomItem();
									}
								}
								if (player.bulRight[i]
										.collidesWith(boss.parts[0], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
									boss.partHealth0 -= player.ATT;
									 
									player.bulRight[i].setVisible(false);
									randomItem();
								} else if (player.bulRight[i]
										.collidesWith(boss.parts[1], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
									boss.partHealth1 -= player.ATT; 
									player.bulRight[i].setVisible(false);
									randomItem();
								} else if (player.bulRight[i]
										.collidesWith(boss.parts[2], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
									boss.partHealth2 -= player.ATT; 
									player.bulRight[i].setVisible(false);
									randomItem();
								} else if (player.bulRight[i]
										.collidesWith(boss.parts[3], true)) {
									if (!fullbar) {
										rectX += 2;
									}
									hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
									boss.partHealth3 -= player.ATT; 
									player.bulRight[i].setVisible(false);
									randomItem();
								}
							}
						}
						// enemy
						
						
							for (int j = 0; j < enemies.size(); j++) {
								enemy = (Musuh) enemies.elementAt(j);
								if(player.bulRight[i].isVisible() && player.bulRight[i].collidesWith(enemy, true)){
									if (!fullbar) {
										rectX += 2;
									}
									enemy.hp -=  ( player.ATT +((player.ATT - 5) *2f) + ResourceManager.shipLevel[ResourceManager.jetPlayer]); 
									hitExplosion(player.bulRight[i].getX(), player.bulRight[i].getY());
									player.bulRight[i].setVisible(false);
									i--;
									break;
								}
							}
						
						
					}
					// Player bombs deal a flat 2 per frame to each boss part they overlap, and to
					// the body only when all parts are hidden. A hit does not hide the bomb.
					if (boss != null) {
						for (int i = 0; i < player.bombs.length; i++) {
							// boss bomb
							if (!boss.parts[0].isVisible()
									&& !boss.parts[1].isVisible()
									&& !boss.parts[2].isVisible()
									&& !boss.parts[3].isVisible()
									) {
								if (player.bombs[i].collidesWith(boss, true)) {
									boss.bodyHealth -= 2;
									hitExplosion(player.bombs[i].getX(), player.bombs[i].getY());
								
								}
							}
							if (player.bombs[i]
									.collidesWith(boss.parts[0], true)) {
								hitExplosion(player.bombs[i].getX(), player.bombs[i].getY());
								boss.partHealth0 -= 2;
							}
							if (player.bombs[i]
									.collidesWith(boss.parts[1], true)) {
								hitExplosion(player.bombs[i].getX(), player.bombs[i].getY());
								boss.partHealth1 -= 2;
							}
							if (player.bombs[i]
									.collidesWith(boss.parts[2], true)) {
								hitExplosion(player.bombs[i].getX(), player.bombs[i].getY());
								boss.partHealth2 -= 2;
							}
							if (player.bombs[i]
									.collidesWith(boss.parts[3], true)) {
								hitExplosion(player.bombs[i].getX(), player.bombs[i].getY());
								boss.partHealth3 -= 2;
							}

						}
					}
				
					// guardian collide with boss
					if (boss != null ) {
						// With guardians equipped, each guardian aims at the first visible boss
						// part in order 0 to 3, or at the body when none is left, measured from
						// the player's position. shoot runs before aimAngle is recomputed, so each
						// shot uses the angle from the previous computation. A guardian's shot
						// clock decides when it moves to its next bullet slot, wrapping at the end
						// of its pool.
						if (player.equip) {
							upgrades.selectGuardian(ResourceManager.guardLevel);
							for (guardIndex = 0; guardIndex < player.guard.length; guardIndex++) {
							
									if(!levelComplete)
										player.guard[guardIndex].shoot(aimAngle,player.guard[guardIndex].index, 0, -0.4f);

									// Both guardian clocks tick once per pass of this loop, so a
									// repeated pass after a hit ticks them again.
									player.guard[0].shotClock--;
									player.guard[1].shotClock--;
									if (boss.parts[0].isVisible()) {
										aimAngle = helper.getAngle(player
												.getX(), player.getY(), boss.parts[0].getX(),
												boss.parts[0].getY());
									} else if (boss.parts[1].isVisible()) {
										aimAngle = helper.getAngle(player
												.getX(), player.getY(), boss.parts[1].getX(),
												boss.parts[1].getY());
									} else if (boss.parts[2].isVisible()) {
										aimAngle = helper.getAngle(player
												.getX(), player.getY(), boss.parts[2].getX(),
												boss.parts[2].getY());
									} else if (boss.parts[3].isVisible()) {
										aimAngle = helper.getAngle(player
												.getX(), player.getY(), boss.parts[3].getX(),
												boss.parts[3].getY());
									} else if (!boss.parts[0].isVisible()
											&& !boss.parts[1].isVisible()
											&& !boss.parts[2].isVisible()
											&& !boss.parts[3].isVisible()) {
										aimAngle = helper.getAngle(player
												.getX(), player.getY(), boss.getX(),
												boss.getY());
									}
									if (player.guard[guardIndex].shotClock <= 0) {
										player.guard[guardIndex].index++;
									}
									if (player.guard[guardIndex].index > player.guard[guardIndex].bullet.length - 1) {
										player.guard[guardIndex].index = 0;
									}
									for (int j = 0; j < player.guard[guardIndex].bullet.length; j++) {
										
										
										if (player.guard[guardIndex].bullet[j].isVisible()) {
											player.ATT_GUARDIAN =  upgrades.getAttackG() ;
											if (player.guard[guardIndex].bullet[j].collidesWith(
															boss.parts[0], true)) {
												if (!fullbar) {
													rectX += 2;
												}
												boss.partHealth0 -= player.ATT_GUARDIAN; 
												hitExplosion(boss.parts[0].getX(), boss.parts[0].getY());
												player.guard[guardIndex].bullet[j].setVisible(false);

												// guardIndex-- and break make the outer loop run the
												// same guardian again, which fires and scans its
												// bullets once more in this frame.
												guardIndex--;
												break;
											} else if (player.guard[guardIndex].bullet[j]
													.collidesWith(boss.parts[1],
															true)) {
												if (!fullbar) {
													rectX += 2;
												}
												boss.partHealth1 -= player.ATT_GUARDIAN; 
												hitExplosion(boss.parts[1].getX(), boss.parts[1].getY());
												player.guard[guardIndex].bullet[j].setVisible(false);
												guardIndex--;
												break;
											} else if (player.guard[guardIndex].bullet[j]
													.collidesWith(boss.parts[2],
															true)) {
												if (!fullbar) {
													rectX += 2;
												}
												boss.partHealth2 -= player.ATT_GUARDIAN; 
												hitExplosion(boss.parts[2].getX(), boss.parts[2].getY());
												player.guard[guardIndex].bullet[j].setVisible(false);
												guardIndex--;
												break;
											} else if (player.guard[guardIndex].bullet[j]
													.collidesWith(boss.parts[3],
															true)) {
												if (!fullbar) {
													rectX += 2;
												}
												boss.partHealth3 -= player.ATT_GUARDIAN; 
												hitExplosion(boss.parts[3].getX(), boss.parts[3].getY());
												player.guard[guardIndex].bullet[j].setVisible(false);
												guardIndex--;
												break;
											} else {
												if (!boss.parts[0].isVisible()
														&& !boss.parts[1].isVisible()
														&& !boss.parts[2].isVisible()
														&& !boss.parts[3].isVisible()
														) {
													if (player.guard[guardIndex].bullet[j]
															.collidesWith(boss, true)) {
														if (!fullbar) {
															rectX += 2;
														}
														boss.bodyHealth -= player.ATT_GUARDIAN; 
														hitExplosion(player.guard[guardIndex].bullet[j].getX(), 
																player.guard[guardIndex].bullet[j].getY());
														player.guard[guardIndex].bullet[j].setVisible(false);
														guardIndex--;
														break;
													}
												}
											}

										}
									}
								
							}
						}
					}
					// Per-enemy step: move, shoot at the player, drop the enemy when it is off
					// screen, resolve its death, then handle bombs, enemy bullets, body contact,
					// the escort and guardians. Each removal is followed by i--, so the element
					// shifted into slot i is still visited.
					for (int i = 0; i < enemies.size(); i++) {
						enemy = (Musuh) enemies.elementAt(i);
						if(!dialogActive)
							enemy.update(delta); // move enemy
						//peluru musuh
						if (enemy.isVisible() && !player.isBomb) {
							aimAngle = helper.getAngle(player
									.getX(), player.getY(), enemy.getX(),
									enemy.getY());
									enemy.shoot(aimAngle,enemy.index, 0, 0.2f);
					
						}
						if(enemy.isVisible() && !player.isBomb){
							enemy.shotClock--;
							if( enemy.shotClock <= 0 ){
								enemy.index++;
							}
						}
						if( enemy.index > 2)
							enemy.index = 0;
						// remove enemies that left the screen
						if (enemy.getY() > ShooterCanvas.SCREEN_HEIGHT
								) {
							enemies.removeElement(enemy);
							i--;
						} else if (enemy.getY() < -200
								) {
							enemies.removeElement(enemy);
							i--;
						} else if (enemy.getX() < -70
								) {
							enemies.removeElement(enemy);
							i--;
						} else if (enemy.getX() > ShooterCanvas.SCREEN_WIDTH + 50 + 100  
								) {
							enemies.removeElement(enemy);
							i--;
						}else if (enemy.hp < 0) {
							enemy.explosion.setPosition(enemy.getX(), enemy.getY());
							enemy.setVisible(false);
							if(enemy.explosion.getFrame() > 2  && enemy.explosion.isVisible() ){	
								if (!fullbar) {
									rectX+=2;
								}
								killCount+=1;
								enemy.explosion.setVisible(false);
								Player.SCORE += rand.nextInt(100)
										+ 1 + 10;
								// Drop rates for a drop of 2 coins: a level that already has a saved
								// score gives 1 in 25. A first clear in story mode gives 1 in 5. A
								// first clear in any other mode gives 1 in 25.
								if(ResourceManager.ScoreLevels[ResourceManager.level -1] > 0){
									items.randomIntItem = items.randItem.nextInt(25)+1;
									if (items.randomIntItem == 5) {
										addCoin(enemy.getX(), enemy.getY(), 2);
									}
								}else{
									if(mode == 0){
										items.randomIntItem = items.randItem.nextInt(5)+1;
										if (items.randomIntItem == 3) {
											addCoin(enemy.getX(), enemy.getY(), 2);
										}
									}else{
										items.randomIntItem = items.randItem.nextInt(25)+1;
										if (items.randomIntItem == 10) {
											addCoin(enemy.getX(), enemy.getY(), 2);
										}
									}
									
								}
								// Type 27 enemies also always drop 5 coins, on top of the
								// random drop above.
								if(enemy.type == 27){
									addCoin(enemy.getX(), enemy.getY(), 5);
								}	
								// Apart from the coin roll, a kill shows the item one time in 20
								// when it is not already showing.
								if (!items.show ) {
									items.randomIntItem = items.randItem.nextInt(20)+1;
									if (items.randomIntItem == 1) {
										items.show = true;
										items.setPosition(player.getX(), 0);
									}
								}
								
								// Only type 19 enemies are taken out of the list at this point.
								if(enemy.type == 19){
									enemies.removeElement(enemy);
								}
								i--;
							}else{
								enemy.explosion.nextFrame();
							}
						} 
						// Any overlap with a player bomb sets hp to -1, so the death branch
						// handles the enemy on a later pass.
						for (int j = 0; j < player.bombs.length; j++) {
							if(player.bombs[j].collidesWith(enemy, true)){
								enemy.hp = -1;
								hitExplosion(enemy.getX(), enemy.getY());
							}
						}
						// An enemy bullet costs the player 30 - (DEF + (DEF - 5) * 2) HP, so DEF 5
						// loses 25 and DEF 8 loses 16, applied only while HP is above 0. While a
						// bomb is active every enemy bullet is hidden first, and
						// Sprite.collidesWith reports no hit for a hidden sprite.
						for (int j = 0; j < enemy.bullets.length; j++) {
							if(player.isBomb)
								enemy.bullets[j].setVisible(false);
							
							if (player.collidesWith(enemy.bullets[j],true) && !levelComplete ){
								player.setColor();
								if(player.HP > 0){
									player.HP -= (30f - ( player.DEF +((player.DEF - 5) *2f)) );
								}
								enemy.bullets[j].setVisible(false);
                            }
							// The escort loses 1 hp per enemy bullet and 2 for each enemy that
							// rams it.
							if (followSprite != null && followSprite.collidesWith(enemy.bullets[j], true) && !levelComplete) {
								followSprite.hp --;
								hitExplosion(enemy.bullets[j].getX(), enemy.bullets[j].getY());
								enemy.bullets[j].setVisible(false);
							}
						}
						
						// Ramming the player kills the enemy outright and costs the player the
						// same HP as a bullet.
						if (enemy.collidesWith(player, true) && !levelComplete) {
							enemy.hp = -1;
							if(player.HP > 0){
								player.HP -= (30f - ( player.DEF +((player.DEF - 5) *2f)) );
							}
							player.setColor();
						}
					
						
						if (followSprite != null) {
							if(enemy.collidesWith(followSprite, true)){
								hitExplosion(enemy.getX(), enemy.getY());
								enemy.hp = -1;
								followSprite.hp -= 2;
							}else if(followSprite.hp < 0 ){
								followSprite.explosion.setPosition(followSprite.getX(), followSprite.getY());
								followSprite.setVisible(false);
							
								followSprite.explosion.nextFrame();
								followSprite.explosion.setVisible(true);
								if(followSprite.explosion.getFrame() <  (followSprite.explosion.getFrameSequenceLength() -1) ){
									// After the cargo is destroyed, about 80 frames pass before
									// play goes to the lose screen. A lost escort ends the level
									// without a score.
									if(followDeathTimer < 80){
										followDeathTimer++;
									}else{
										followSprite.hp = 1;
										sm.loadingIngameToMenu(new Runnable() {
											public void run() {
												sm.showLose();
											}
										});
									}
								}
							}	
						}
						
						// guardian collide with enemy
						if (player.equip) {
							// Guardians against this enemy. Both clocks tick once for each visible
							// enemy walked, and each guardian fires along aimAngle, last computed
							// between the player and an enemy. Damage is ATT_GUARDIAN +
							// (ATT_GUARDIAN - 5) * 2 + guardLevel, so 6 at guardian level 1 deals
							// 9.
							upgrades.selectGuardian(ResourceManager.guardLevel);
							if (enemy.isVisible()) {
								player.guard[0].shotClock--;
								player.guard[1].shotClock--;
							}
							
							for (guardIndex = 0; guardIndex < player.guard.length; guardIndex++) {
								player.guard[guardIndex].shoot(aimAngle,player.guard[guardIndex].index, 0, -0.4f);
								
							
								if (player.guard[guardIndex].shotClock <= 0) {
									player.guard[guardIndex].index++;
								}
								if (player.guard[guardIndex].index > player.guard[guardIndex].bullet.length - 1) {
									player.guard[guardIndex].index = 0;
								}
								for (int j = 0; j < player.guard[guardIndex].bullet.length; j++) {
									if (player.guard[guardIndex].bullet[j].isVisible()) {
										player.ATT_GUARDIAN =  upgrades.getAttackG() ;
										if (player.guard[guardIndex].bullet[j]
												.collidesWith(enemy, true)) {
											if (!fullbar) {
												rectX += 2;
											}
											
											enemy.hp -=  ( player.ATT_GUARDIAN +((player.ATT_GUARDIAN - 5) *2f) + ResourceManager.guardLevel); 
											hitExplosion(player.guard[guardIndex].bullet[j].getX(), player.guard[guardIndex].bullet[j].getY());
											player.guard[guardIndex].bullet[j].setVisible(false);
											guardIndex--;
											break;
										} 
									}
								}
							
							}
							
						}
					}
				}
			}
			if(ShooterCanvas.flag_equipGuardian)
				player.equipGuardian();
				// The boss appears by number of spawn rows used, not by time: 75 on level 3, 85 on
				// level 7 and 138 on level 10. On level 5 the escort follows the player each
				// frame.
				if(ResourceManager.level == 3){
					if(spawnIndex >= 75){
						showBoss(delta);
					}
				} else if (ResourceManager.level == 7) {
					if(spawnIndex >= 85){
						showBoss(delta);
					}
				} else if (ResourceManager.level == 10) {
					if(spawnIndex >= 138){
						showBoss(delta);
					}
				}else if(ResourceManager.level == 5){
					if(mode == 0 && followSprite  != null)
						followSprite.followPlayer(player);
				}else if(ResourceManager.level == 8){
					// Rocks and mines move only outside dialogue and after the start delay. Mine
					// wrap-around and mine hits are checked in that same block, while the rocks'
					// wrap-around and collision with the player are checked every frame.
					if (mode == 0) {
						if(!dialogActive && startDelay > 80){
							rock2.update();
							rock2.rotate();
							rock.update();
							rock.rotate();
							//bomb
							for (int i = 0; i < bomb.length; i++) {
								bomb[i].update();
								// bombFrame advances once per mine, so with two mines it gains 2
								// per frame. Frame 1 shows below 12 and frame 0 from 12 to 23, and
								// at 24 it wraps to 0.
								bombFrame ++;
								if(bombFrame < 12){
									bomb[i].setFrame(1);
								}else{
									if(bombFrame >= 24){
										bombFrame =0;
									}else{
										bomb[i].setFrame(0);
									}
								}
								// A mine that passes the bottom is shown again at a random x. Mine
								// 0 returns just above the top and mine 1 about 200 pixels higher.
								if(bomb[i].getY() >= ShooterCanvas.SCREEN_HEIGHT ){
									bomb[i].setVisible(true);
									int targetXX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - bomb[i].getWidth();
									int targetYY = i * 200  + random.nextInt(bomb[i].getHeight());
									bomb[i].setPosition(targetXX,-targetYY);
								}
								
								// A mine hit hides the mine and costs the same HP as an enemy
								// bullet.
								if (bomb[i].collidesWith(player, true)) {
									bomb[i].setVisible(false);
			                            player.setColor();
										if(player.HP > 0){
											player.HP -= (30f - ( player.DEF +((player.DEF - 5) *2f)) );
										}
			                    }
								
						
							}
					
							
						}
						//update stone
						if(rock2.getY() >= ShooterCanvas.SCREEN_HEIGHT ){
							// rock2 reappears between 200 and 200 plus its height above the top,
							// at a random x.
							rock2.setVisible(true);
							int targetX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - rock2.getWidth();
							int targetY = 200 + random.nextInt(rock2.getHeight()) ;
							rock2.setPosition(targetX,-targetY);
					
						}
						if (rock2.collidesWith(player, true) && !levelComplete ) {
							rock2.setVisible(false);
	                        player.setColor();
							if(player.HP > 0){
								player.HP -= (30f - ( player.DEF +((player.DEF - 5) *2f)) );
							}
	                    }
						if(rock.getY() >= ShooterCanvas.SCREEN_HEIGHT ){
							// rock returns just above the top, within its own height.
							rock.setVisible(true);
							int targetX = random.nextInt(ShooterCanvas.SCREEN_WIDTH) - rock.getWidth();
							int targetY = random.nextInt(rock.getHeight());
							rock.setPosition(targetX,-targetY);
						}
						if (rock.collidesWith(player, true) && !levelComplete) {
							rock.setVisible(false);
	                        player.setColor();
							if(player.HP > 0){
								player.HP -= (30f - ( player.DEF +((player.DEF - 5) *2f)) );
							}
	                    }
						
						
						
					}
				}
				
			// The level script and spawning run only outside dialogue and after the start delay.
			// In story mode most levels queue an opening dialogue at frame 0 and end at a fixed
			// levelFrames count, for example 2350 on level 1. On ending, Player.SCORE is kept as
			// the level's best when it is higher. Levels 3, 7 and 10 end through showBoss instead,
			// and their best score is checked every frame while levelComplete holds.
			if(!dialogActive && startDelay > 80 ){
				if(mode == 0){
					switch (ResourceManager.level) {
					case 1:
						if(levelFrames == 0 && spawnIndex == 0){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(0);
						}else if(levelFrames == 2350){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(1);
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 2:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(2);
						}else if(levelFrames == 2490){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						
						break;
					case 3:
						if(levelFrames == 0 && spawnIndex == 0){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(3);
						}else if(levelFrames == 2150){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(4);
						}
						
						if(levelComplete ){
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 4:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(6);
						}else if(levelFrames == 2600){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 5:
						if(levelFrames == 0 && spawnIndex == 0){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(7);
						}else if(levelFrames == 2200){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					// Level 6 queues no opening dialogue; it only marks the dialogue as finished.
					case 6:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogue.isFinished= true;
						
						}else if(levelFrames == 3600){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 7:
						if(levelComplete){
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 8:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(11);
						}else if(levelFrames == 2700){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						break;
					case 9:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(10);
						}else if(levelFrames == 4070){
							levelComplete = true;
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						
						break;
					case 10:
						if(levelFrames == 0 && spawnIndex == 0){ 
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(12);
						}else if(levelFrames == 3220){
							dialogReady = true;
							dialogue.isFinished= false;
							addDialogIngame(13);
						}
						if(levelComplete){
							if(ResourceManager.ScoreLevels[ResourceManager.level -1] < Player.SCORE){
								ResourceManager.ScoreLevels[ResourceManager.level -1] = Player.SCORE;
							}
						}
						
						
						break;
					default:
						break;
					}
				}else{
					// Outside story mode, the level ends once every spawn row is used and no enemy
					// remains. isFinished is set directly, so the fly-out starts without a
					// dialogue.
					if(spawnIndex >= Data.spawnTable.length  && (enemies.size() == 0)){
						levelComplete = true;
						dialogue.isFinished= true;
					}
				}
				
				
				// Level time stops once the player is dead, which also freezes spawning and the
				// story milestones.
				if(!playerDead){
					levelFrames++;
					// spawn every enemy whose start frame has been reached
					for (int i = spawnIndex; i < Data.spawnTable.length; i++) {
						// spawnIndex counts spawned rows, and each scan starts there. The table
						// must be sorted by start frame for every row to spawn once, at its own
						// frame. Several rows due in the same frame all spawn together.
						if(levelFrames >= Data.spawnTable[i][0]) {
									spawnEnemy(Data.spawnTable[i][1]);
							spawnIndex++;
						}
					}
				}
			}
			// Coin particles move only outside dialogue. A particle is removed when collection
			// brings its count to maxCount or when it expires.
			for (int i = 0; i < particles.size(); i++) {
				particle = (Particle) particles.elementAt(i);
				if(!dialogActive)
					particle.update();
				if (particle.collide(player)) {
					i--;
					if (particle.count >= particle.maxCount) {
						particles.removeElement(particle);
					}
				}
				if(particle.expired){
					particles.removeElement(particle);
					i--;
				}
			}

			break;
		// On the boss missile screen only the player and the rocket move, so rocket must be
		// non-null here.
		case ShooterCanvas.STATE_SCREEN_BOS_MISSILE:
			player.update(delta);
			rocket.update(delta);
			break;
		// On the boss fight screen, bullet hits on the four boss parts only show an explosion and
		// hide the bullet; no health changes here. Firing is gated as in normal play, and the
		// check on slot 0 keeps this branch idle until the pools are filled.
		case ShooterCanvas.STATE_SCREEN_FIGHT_BOSS:
			showBoss(delta);
			if(player.bullet[0] != null){
				if ( !levelComplete && !dialogActive && startDelay > 80) {
					player.update(delta);
					updateFire();
				}else
					player.hideBullets();
				
				for (int i = 0; i < player.bullet.length; i++) {
					if (boss != null) {
						if (player.bullet[i].isVisible() ) {
							if (player.bullet[i]
									.collidesWith(boss.parts[0], true)) {
								hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
								player.bullet[i].setVisible(false);
							} else if (player.bullet[i]
									.collidesWith(boss.parts[1], true)) {
								hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
								player.bullet[i].setVisible(false);
							} else if (player.bullet[i]
									.collidesWith(boss.parts[2], true)) {
								hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
								player.bullet[i].setVisible(false);
							} else if (player.bullet[i]
									.collidesWith(boss.parts[3], true)) {
								hitExplosion(player.bullet[i].getX(), player.bullet[i].getY());
								player.bullet[i].setVisible(false);
							}

						}

					}
				}
				
				for (int i = 0; i < explosions.size(); i++) {
					explosionSprite = (Sprite) explosions.elementAt(i);
					explosionSprite.nextFrame();
					if(explosionSprite.getFrame()>= explosionSprite.getFrameSequenceLength() -1){
						explosions.removeElement(explosionSprite);
					}
				}
			}
			
			break;
		default:
			break;
		}

	}

}
