/*
 * Keeps one shared store of the images, buttons, sprites and the MIDI player that the game's
 * screens draw. It loads each asset from a classpath resource when it is needed and drops it later
 * so memory can be reclaimed. Each screen calls its init method before drawing and its null
 * methods when it leaves. Most init methods load a field only while it is still null, so an asset
 * loaded for one screen is reused by the next. Many fields, such as moon, the banners, backButton,
 * popup and menuButtons, are shared between screens, so a null method that clears one forces the
 * next init to reload it. Level, language and plane choices come from ResourceManager, and button
 * layout comes from the ShooterCanvas screen size.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * Only one instance is used, reached through getInstance. Its fields are package-visible so the
 * screens read the loaded images directly.
 */
public class Source {
	Image bossHead;
	Image bossArmLeft;
	Image bossArmRight;
	Image bossLegLeft;
	Image bossLegRight;
	/**
	 * Seven hero sprites, one for each entry of planeNames, filled by initPlaneArray or
	 * initShopPlane.
	 */
	Image[] planeImages;
	Image bullet;
	Image spreadBullet;
	Image laser;
	Image rocket;
	Image enemy;
	Image enemy01;
	Image enemy01Heavy;
	Image enemy02Shadow;
	Image enemy00;
	Image enemy04;
	Image enemy05;
	Image enemy03Heavy;
	Image enemy03Shadow;
	Image enemy01Shadow;
	Image enemy01HeavyShadow;
	Image enemy02HeavyShadow;
	Image enemy00Shadow;
	Image enemy04Shadow;
	Image enemy05Shadow;
	Image enemy03HeavyShadow;
	Image heroShadow;
	Image rock01;
	Image rock02;
	Image cursor;
	Image hero;
	Image heroZero;
	Image explosion;
	Image explosionBig;
	Image item;
	Image logo;
	Image moon;
	Image menuBackground;
	Image upperBanner;
	Image lowerBanner;
	Image presentedByText;
	Image uiIngame;
	Image missionText;
	private Image target;
	/**
	 * Index 0 holds the left speaker and index 1 the right speaker; index 1 stays null for
	 * jetPlayer 5 and 6.
	 */
	Image [] dialogueImages;
	Image terrain;
	/**
	 * Allocated once with two slots, so initMissileBos only fills the slots and never replaces the
	 * array.
	 */
	Image [] missileImages = new Image[2];
	Image title;
	Image garudaLogo;
	Image button;
	Image planeIllust;
	Image talkbox;
	Image popup;
	Image enemyBullet;
	Image coin;
	Image mine;
	/**
	 * Shared by the main menu and the plane shop: whichever of initForMainMenu or initShopPlane
	 * runs first while this is null decides the labels and layout. The array must be cleared
	 * before the other screen can build its own set.
	 */
	Button[] menuButtons;
	Button titleButton;
	Image smallExplosion;
	Image backButton;
	Image statsIcon;
	/**
	 * Three sprites that share the smallExplosion strip, built in initForMainMenu.
	 */
	Sprite[] explosionSprites;
	/**
	 * The order matches planeImages, so planeNames[i] names the plane drawn by planeImages[i].
	 */
	String[] planeNames = { "Garuda", "Capung", "Walet", "Kumbang", "Miika", "Keto", "Garata" };
	/**
	 * Valid indexes for initStory are 0 to 3; any other index throws
	 * ArrayIndexOutOfBoundsException before cari is called.
	 */
	String[] storyFiles = {"op01.png", "op02.png", "op03.png", "op04.png"};
	/**
	 * Valid indexes for initEndStory are 0 to 4.
	 */
	private String[] endingFiles = new String[]{"ed01.png",
			"ed02.png","ed03.png","ed04.png","ed05.png"};
	/**
	 * Indexed by ResourceManager.indexLanguage to build the paths of localized text images, so
	 * that index must stay between 0 and 4.
	 */
	private String[] languageCodes = new String[] {"id", "en", "ge", "es", "po"};
	/**
	 * One player only: initializeMusicMenu builds it on the first call and ignores later paths
	 * while it exists.
	 */
	javax.microedition.media.Player music;
	private Image[] transitionImages;
	Image shopBanner;
	Image coinOrnament;
	Image ornamentRight;
	Image[] storeIcons;
	Image starOn;
	Image cargo;
	Image cargoShadow;
	Image rocketShadow;
	Image healthCargo;
	Image starOff;
	Image medal;
	Image storeTitleText;
	Image itemTitleText;
	Image coinsTitleText;
	Image guardianTitleText;
	Image[] itemImages;
	Button[] coinButtons;
	Button guardianButton;
	Image coinPack;
	Image guardianItem;
	Image bombIcon;
	Image bossRing;
	Image heroDark;
	Image creditsLogo;
	Image bossBullet;
	Image bossCrescentBullet;
	Image bossFireBullet;
	Image bossLaserBullet;
	Image starBullet;
	Image story;
	Image mainIllust;
	Image studioLogo;
	Image partnerLogo;
	Image bombButton;
	Image pauseButton;
	
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static Source instance = null;

	/**
	 * The first call builds the instance and every later call returns the same object, so all
	 * screens see one set of fields.
	 */
	public static Source getInstance() {
		return instance != null ? instance:(instance = new Source());
	}
	
	/**
	 * Loads an image from a resource path. If the load throws IOException, the stack trace is
	 * printed and null is returned. Callers store that null, and because the init guards test for
	 * null, a failed load is retried on the next init call.
	 */
	public Image cari(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Both transition frames are loaded together, once, while the array is still null.
	 */
	public void initTransition(){
		if(transitionImages==null){
			transitionImages = new Image[2];
			transitionImages[0] = cari("/ui/transition_01.png");
			transitionImages[1] = cari("/ui/transition_02.png");
		}
	}
	
	/**
	 * Reuses any background, illustration, back button or stats icon already loaded by another
	 * screen and loads only the missing ones.
	 */
	public void initChooseScreen(){
		if(menuBackground==null)initBackMenu();
		if(planeIllust==null)planeIllust = cari("/ui/plane01-illust.png");
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(statsIcon==null)statsIcon = cari("/ui/icon_stats.png");
	}
	
	/**
	 * The array is built only when it is null. Its elements are not cleared here, so a caller that
	 * needs fresh images must first release the array with nullPlaneArray or one of the shop or
	 * menu null methods.
	 */
	public void initPlaneArray(){
		if(planeImages==null){
			planeImages = new Image[7];
			planeImages[0] = cari("/sprite/hero01.png");
			planeImages[1] = cari("/sprite/hero02.png");
			planeImages[2] = cari("/sprite/hero03.png");
			planeImages[3] = cari("/sprite/hero04.png");
			planeImages[4] = cari("/sprite/hero05.png");
			planeImages[5] = cari("/sprite/hero06.png");
			planeImages[6] = cari("/sprite/hero07.png");
			
		}
	}
	
	/**
	 * Indexes 1 to 7 select a plane, one-based, unlike planeImages. Planes 4 and 6 share the
	 * rocket bullet and plane 7 uses the star bullet. Any other index leaves hero, heroShadow and
	 * bullet unchanged. Each call reloads the images even if they are already set.
	 */
	public void initHeroImage(int index){
		switch(index){
			case 1:
				hero = cari("/sprite/hero01.png");
				heroShadow = cari("/sprite/hero01s.png");
				bullet = cari("/sprite/bullet.png");
				break;
			case 2:
				hero = cari("/sprite/hero02.png");
				heroShadow = cari("/sprite/hero02s.png");
				bullet = cari("/sprite/bullet.png");
				break;
			case 3:
				hero = cari("/sprite/hero03.png");
				heroShadow = cari("/sprite/hero03s.png");
				bullet = cari("/sprite/bullet.png");
				break;
			case 4:
				hero = cari("/sprite/hero04.png");
				heroShadow = cari("/sprite/hero04s.png");
				bullet = cari("/sprite/bullet-rocket.png");
				break;
			case 5:
				hero = cari("/sprite/hero05.png");
				heroShadow = cari("/sprite/hero05s.png");
				bullet = cari("/sprite/miaa-bullet.png");
				break;
			case 6:
				hero = cari("/sprite/hero06.png");
				heroShadow = cari("/sprite/hero06s.png");
				bullet = cari("/sprite/bullet-rocket.png");
				break;
			case 7:
				hero = cari("/sprite/hero07.png");
				heroShadow = cari("/sprite/hero07s.png");
				bullet = cari("/sprite/bullet-star.png");
				break;
		}
	}
	
	/**
	 * The steps run in an order the later steps need. The banner block loads button and
	 * smallExplosion, and the button block then uses button, title and smallExplosion, so these
	 * must be non-null by the time menuButtons is built.
	 */
	public void initForMainMenu(){
		if(moon==null)moon = cari("/ui/moon.png");
		// garudaLogo is loaded only together with title. If title was already set by another
		// screen, garudaLogo keeps its current value.
		if(title==null){
			title = cari("/ui/title.png");
			garudaLogo = cari("/ui/logo-garuda.png");
		}
		// button and smallExplosion come only with upperBanner, so a screen that loaded the
		// banners earlier must also have left these set.
		if(upperBanner==null){
			upperBanner = cari("/ui/menu-upperbanner.png");
			lowerBanner = cari("/ui/menu-lowerbanner.png");
			button = cari("/ui/button.png");
			smallExplosion = cari("/sprite/explosion-small.png");
		}
		// Buttons are built once. Index 2 is Play, and the target layout centres it near the left
		// edge. Index 6 has an empty label.
		if(menuButtons==null){
			menuButtons = new Button[7];
			menuButtons[0] = new Button(button, "Option");
			menuButtons[1] = new Button(button, "Achievement");
			menuButtons[2] = new Button(button, "Play");
			menuButtons[3] = new Button(button, "Top Score");
			menuButtons[4] = new Button(button, "About");
			menuButtons[5] = new Button(button, "Quit");
			menuButtons[6] = new Button(button, "");
			
			titleButton = new Button(title, "");
			// The title starts one title-width past the right edge of the screen and tweens to x 0
			// at y 20.
			titleButton.setPosition(ShooterCanvas.SCREEN_WIDTH+title.getWidth(), 20);
			titleButton.TweenTo(0, 20, 5);
			
			// Start x is 500 + i*(w+27) and target x is w/2+10 + (i-2)*(w+27), both on a row 15
			// pixels above the bottom edge. For example, with w = 100 the buttons slide from 500,
			// 627 and onward to -194, -67, 60, 187, 314, 441, 568, so Play lands at 60 and the
			// first two sit off screen to the left.
			for(int i=0; i<menuButtons.length; i++){
				Source.getInstance().menuButtons[i].setPosition(500+(i*(Source.getInstance().menuButtons[0].getWidth()+27)),
				ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15);
				Source.getInstance().menuButtons[i].TweenTo(
						(((Source.getInstance().menuButtons[0].getWidth()/2)+10)+((i-2)*(Source.getInstance().menuButtons[0].getWidth()+27))),
						(ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15), 10);
			}
			
			// The frame width is one sixth of the strip and the frame height is the full strip
			// height, so the strip is read as six frames in one row. For example, a strip 120
			// pixels wide gives 20-pixel frames.
			explosionSprites = new Sprite[3];
			explosionSprites[0] = new Sprite(smallExplosion, smallExplosion.getWidth()/6, smallExplosion.getHeight());
			explosionSprites[1] = new Sprite(smallExplosion, smallExplosion.getWidth()/6, smallExplosion.getHeight());
			explosionSprites[2] = new Sprite(smallExplosion, smallExplosion.getWidth()/6, smallExplosion.getHeight());
		}
	}
	
	/**
	 * Always replaces the current story page with the page at index, so only one page image is
	 * held at a time.
	 */
	public void initStory(int index){
		if(story!=null)
			story = null;
		if(story==null)
			story = cari("/story/" + storyFiles[index]);
	}
	
	/**
	 * Shares the story field with initStory, so an ending page replaces any opening page that is
	 * still held.
	 */
	public void initEndStory(int index){
		if(story!=null)
			story = null;
		if(story==null)
			story = cari("/story/" + endingFiles[index]);
	}
	
	/**
	 * Loads unconditionally, replacing any moon image already held.
	 */
	public void initLogo(){
		logo = cari("/ui/logo.png");
		moon = cari("/ui/moon.png");
		presentedByText = cari("/ui/text-presentedby.png");
	}
	
	/**
	 * Loads only the missing assets, so repeated calls while the About screen is open cost nothing
	 * after the first.
	 */
	public void initAbout() {
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(title==null)title = cari("/ui/title.png");
		if(upperBanner==null)upperBanner = cari("/ui/menu-upperbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(creditsLogo==null)creditsLogo = cari("/ui/logo-credits.png");
		if(studioLogo==null)studioLogo = cari("/ui/logo-chocoarts.png");
		if(partnerLogo==null)partnerLogo = cari("/ui/logo-tanoshii.png");
	}
	
	public void initAchievement() {
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(title==null)title = cari("/ui/title.png");
		if(upperBanner==null)upperBanner = cari("/ui/menu-upperbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
	}
	
	/**
	 * The popup and back button may already be held by another screen and are then reused.
	 */
	public void initDailyReward() {
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(backButton==null)backButton = cari("/ui/btn-back.png");
	}
	
	/**
	 * When menuButtons is null, this builds the plane-shop set: six Upgrade buttons and one
	 * unlabelled button. If the main menu's set still exists, that set is reused unchanged.
	 */
	public void initShopPlane(){
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(planeIllust==null)planeIllust = cari("/ui/plane01-illust.png");
		if(planeImages==null){
			planeImages = new Image[7];
			planeImages[0] = cari("/sprite/hero01.png");
			planeImages[1] = cari("/sprite/hero02.png");
			planeImages[2] = cari("/sprite/hero03.png");
			planeImages[3] = cari("/sprite/hero04.png");
			planeImages[4] = cari("/sprite/hero05.png");
			planeImages[5] = cari("/sprite/hero06.png");
			planeImages[6] = cari("/sprite/hero07.png");
		}
		if(shopBanner==null)shopBanner = cari("/ui/menu-shopbanner.png");
		if(starOn==null)starOn = cari("/ui/star-on.png");
		if(starOff==null)starOff = cari("/ui/star-off.png");
		if(medal==null)medal = cari("/ui/medal.png");
		if(coinOrnament==null)coinOrnament = cari("/ui/coinornament.png");	
		if(button==null)button = cari("/ui/button.png");
		if(menuButtons==null){
			menuButtons = new Button[7];
			menuButtons[0] = new Button(button, "Upgrade");
			menuButtons[1] = new Button(button, "Upgrade");
			menuButtons[2] = new Button(button, "Upgrade");
			menuButtons[3] = new Button(button, "Upgrade");
			menuButtons[4] = new Button(button, "Upgrade");
			menuButtons[5] = new Button(button, "Upgrade");
			menuButtons[6] = new Button(button, "");
			
			// Start x is i*(w+27) - 200 and the target uses the main menu formula. With w = 100,
			// the buttons slide from -200, -73, 54, ... to -194, -67, 60, ..., so they end where
			// the main menu puts them.
			for(int i=0; i<menuButtons.length; i++){
				Source.getInstance().menuButtons[i].setPosition((i*(Source.getInstance().menuButtons[0].getWidth()+27))-200,
				ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15);
				Source.getInstance().menuButtons[i].TweenTo(
						(((Source.getInstance().menuButtons[0].getWidth()/2)+10)+((i-2)*(Source.getInstance().menuButtons[0].getWidth()+27))),
						(ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15), 10);
			}
		}
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(statsIcon==null)statsIcon = cari("/ui/icon_stats.png");
	}
	
	/**
	 * The item title text depends on the current language and is kept until nullObjectShopBullet
	 * or nullObjectShop clears it. A language change only shows after that.
	 */
	public void initShopBullet(){
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(shopBanner==null)shopBanner = cari("/ui/menu-shopbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(ornamentRight==null)ornamentRight = cari("/ui/ornament01-right.png");
		if(starOn==null)starOn = cari("/ui/star-on.png");
		// The path is built from the language code, for example the entry at index 1 gives
		// text-store-item-en.png.
		if(itemTitleText==null) 
			itemTitleText = cari("/ui/img-text/text-store-item-" + languageCodes[ResourceManager.indexLanguage] + ".png");
		if(item==null)item = cari("/sprite/item.png");
		if(itemImages==null){
			itemImages = new Image[3];
			itemImages[0] = cari("/ui/item0.png");
			itemImages[1] = cari("/ui/item1.png");
			itemImages[2] = cari("/ui/item2.png");
		}
		if(coin==null)coin = cari("/sprite/coin.png");
	}
	
	/**
	 * Shares itemImages, item, button and the banners with the other shop screens, so only fields
	 * still null are loaded.
	 */
	public void initShopCoin(){
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(shopBanner==null)shopBanner = cari("/ui/menu-shopbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(ornamentRight==null)ornamentRight = cari("/ui/ornament01-right.png");
		if(starOn==null)starOn = cari("/ui/star-on.png");
		if(coinsTitleText==null) 
			coinsTitleText = cari("/ui/img-text/text-store-coins-" + languageCodes[ResourceManager.indexLanguage] + ".png");
		// item gets the hero07 sprite only when it is null. If initShopBullet or initForIngame set
		// item first, the coin screen keeps that image.
		if(item==null)item = cari("/sprite/hero07.png");
		if(itemImages==null){
			itemImages = new Image[3];
			itemImages[0] = cari("/ui/item0.png");
			itemImages[1] = cari("/ui/item1.png");
			itemImages[2] = cari("/ui/item2.png");
		}
		if(button==null)button = cari("/ui/button.png");
		// Three buttons, rebuilt only after nullObjectShopCoin clears the array.
		if(coinButtons==null){
			coinButtons = new Button[3];
			coinButtons[0] = new Button(button, "Upgrade");
			coinButtons[1] = new Button(button, "Sell");
			coinButtons[2] = new Button(button, "Sell");
			
			// Same layout formulas as the plane shop, with three buttons only. For w = 100 the
			// targets are -194, -67 and 60, so only the last button is fully on screen.
			for(int i=0; i<coinButtons.length; i++){
				Source.getInstance().coinButtons[i].setPosition((i*(Source.getInstance().coinButtons[0].getWidth()+27))-200,
				ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15);
				Source.getInstance().coinButtons[i].TweenTo(
						(((Source.getInstance().coinButtons[0].getWidth()/2)+10)+((i-2)*(Source.getInstance().coinButtons[0].getWidth()+27))),
						(ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15), 10);
			}
		}
		if(coinPack==null)coinPack = cari("/ui/coin_pack0.png");
	}
	
	/**
	 * Loads the guardian screen's assets; the guardian title text is localized and is cleared by
	 * nullObjectShopGuardian.
	 */
	public void initShopGuardian(){
		if(guardianTitleText==null) 
			guardianTitleText = cari("/ui/img-text/text-store-guardian-" + languageCodes[ResourceManager.indexLanguage] + ".png");
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(shopBanner==null)shopBanner = cari("/ui/menu-shopbanner.png");
		if(starOn==null)starOn = cari("/ui/star-on.png");
		if(starOff==null)starOff = cari("/ui/star-off.png");
		if(medal==null)medal = cari("/ui/medal.png");
		if(coinOrnament==null)coinOrnament = cari("/ui/coinornament.png");
		if(button==null)button = cari("/ui/button.png");
		// The guardian button is placed once with no tween.
		if(guardianButton==null){
			guardianButton = new Button(button, "Upgrade");
			// x is w+27-50, that is w-23. For a 100-pixel button it sits at x 77, 15 pixels above
			// the bottom edge.
			Source.getInstance().guardianButton.setPosition((Source.getInstance().guardianButton.getWidth()+27)-50,
					ShooterCanvas.SCREEN_HEIGHT-button.getHeight()-15);
		}
		if(ornamentRight==null)ornamentRight = cari("/ui/ornament01-right.png");
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(guardianItem==null)guardianItem = cari("/ui/item2.png");
		if(statsIcon==null)statsIcon = cari("/ui/icon_stats.png");
	}
	
	public void initHighScore() {
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(title==null)title = cari("/ui/title.png");
		if(upperBanner==null)upperBanner = cari("/ui/menu-upperbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
	}
	
	public void initOption() {
		if(backButton==null)backButton = cari("/ui/btn-back.png");
		if(title==null)title = cari("/ui/title.png");
		if(upperBanner==null)upperBanner = cari("/ui/menu-upperbanner.png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)menuBackground =cari("/ui/menu-background.png");
		if(button==null)button = cari("/ui/button.png");
	}
	
	/**
	 * Always reloads both images, even if title is already held from the menu.
	 */
	public void initSplashScreen(){
		title = cari("/ui/title.png");
		mainIllust = cari("/ui/illust-main.png");
	}
	
	public void initBackMenu(){
		menuBackground = cari("/ui/menu-background.png");
	}
	
	/**
	 * Loads unconditionally. terrain is set to the water tile here, and initTileImage loads only
	 * while terrain is null, so this tile stays until nullObjectIngame clears it.
	 */
	public void initForFightBoss(){
		heroZero = cari("/sprite/hero00.png");
		bullet = cari("/sprite/bullet.png");
		spreadBullet = cari("/sprite/bullet-spread.png");
		laser = cari("/sprite/laser.png");
		rocket = cari("/sprite/rocket.png");
		explosion = cari("/sprite/ledakan.png");
		explosionBig = cari("/sprite/ledakan-big.png");
		terrain = cari("/sprite/water.png");
		uiIngame = cari("/ui/ui-ingame.png");
		smallExplosion = cari("/sprite/explosion-small.png");
	}
	
	/**
	 * missionText is loaded only while null. If it still holds the failure text, the win screen
	 * keeps it until nullObjectFromWin or nullObjectMainMenu clears it.
	 */
	public void initForWin(){
		if(missionText==null)missionText = cari("/ui/img-text/text-missionclear-" 
				+ languageCodes[ResourceManager.indexLanguage] + ".png");
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(menuBackground==null)initBackMenu();
		if(moon==null)moon = cari("/ui/moon.png");
		// The back button is loaded only inside this block, so it is fetched here only when
		// upperBanner was also null.
		if(upperBanner==null){
			upperBanner = cari("/ui/menu-upperbanner.png");
			lowerBanner = cari("/ui/menu-lowerbanner.png");
			button = cari("/ui/button.png");
			backButton = cari("/ui/btn-back.png");
		}
	}
	
	/**
	 * Mirrors initForWin with the failure text, but loads backButton on its own whenever it is
	 * null.
	 */
	public void initForLose(){
		if(missionText==null)missionText = cari("/ui/img-text/text-missionfailed-" 
				+ languageCodes[ResourceManager.indexLanguage] + ".png");
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(menuBackground==null)initBackMenu();
		if(moon==null)moon = cari("/ui/moon.png");
		if(upperBanner==null){
			upperBanner = cari("/ui/menu-upperbanner.png");
			lowerBanner = cari("/ui/menu-lowerbanner.png");
			button = cari("/ui/button.png");
		}
		if(backButton==null)backButton = cari("/ui/btn-back.png");
	}
	
	/**
	 * Store icons come from store0.png to store3.png, loaded by index; nullObjectIcon releases
	 * them.
	 */
	public void initShop(){
		if(shopBanner==null)shopBanner = cari("/ui/menu-shopbanner.png");
		if(coinOrnament==null)coinOrnament = cari("/ui/coinornament.png");
		if(ornamentRight==null)ornamentRight = cari("/ui/ornament01-right.png");
		if(starOn==null)starOn = cari("/ui/star-on.png");
		if(popup==null)popup = cari("/ui/menu-popup.png");
		if(storeIcons==null){
			storeIcons = new Image[4];
			for(int i=0; i<storeIcons.length; i++){
				storeIcons[i] = cari("/ui/store"+i+".png");
			}
		}
		if(moon==null)moon = cari("/ui/moon.png");
		if(menuBackground==null)initBackMenu();
		if(storeTitleText==null) 
			storeTitleText = cari("/ui/img-text/text-store-store-" + languageCodes[ResourceManager.indexLanguage] + ".png");
		if(lowerBanner==null)lowerBanner = cari("/ui/menu-lowerbanner.png");
	}
	
	/**
	 * Chooses the enemy and shadow images for ResourceManager.level; levels outside 1 to 10 load
	 * nothing. Fields a level does not load keep their previous value unless nullObjectIngame has
	 * cleared them.
	 */
	public void initEnemy(){
		switch(ResourceManager.level){
			// Levels 1 and 2 share one set with no heavy variants.
			case 1:
			case 2:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy00 = cari("/sprite/enemy00.png");
				
				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
					
				break;
			// Because of the fall-through, level 3 ends with every field the level 4 case sets,
			// including enemy05 and the enemy02 shadows.
			case 3:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy00 = cari("/sprite/enemy00.png");
				
				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				// falls through: level 3 also loads the level 4 set
			case 4:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy02Shadow = cari("/sprite/enemy02s.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy05 = cari("/sprite/enemy05.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy02HeavyShadow = cari("/sprite/enemy02bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");
				break;
			case 5:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy05 = cari("/sprite/enemy05.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");
				
				break;
			case 6:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy04 = cari("/sprite/enemy04.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy03Heavy = cari("/sprite/enemy03b.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy04Shadow = cari("/sprite/enemy04s.png");
				enemy03HeavyShadow = cari("/sprite/enemy03bs.png");
				
				break;
			case 7:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy04 = cari("/sprite/enemy04.png");
				enemy05 = cari("/sprite/enemy05.png");
				enemy00 = cari("/sprite/enemy00.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy04Shadow = cari("/sprite/enemy04s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");

				break;
			case 8:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy05 = cari("/sprite/enemy05.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");

				break;
			case 9:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy02Shadow = cari("/sprite/enemy02s.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy04 = cari("/sprite/enemy04.png");
				enemy05 = cari("/sprite/enemy05.png");
				enemy03Heavy = cari("/sprite/enemy03b.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy02HeavyShadow = cari("/sprite/enemy02bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy04Shadow = cari("/sprite/enemy04s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");
				enemy03HeavyShadow = cari("/sprite/enemy03bs.png");
				
				break;
			case 10:
				enemy = cari("/sprite/enemy.png");
				enemy01 = cari("/sprite/enemy01.png");
				enemy01Heavy = cari("/sprite/enemy01b.png");
				enemy00 = cari("/sprite/enemy00.png");
				enemy04 = cari("/sprite/enemy04.png");
				enemy05 = cari("/sprite/enemy05.png");
				enemy03Heavy = cari("/sprite/enemy03b.png");

				enemy03Shadow = cari("/sprite/enemy03s.png");
				enemy01Shadow = cari("/sprite/enemy01s.png");
				enemy01HeavyShadow = cari("/sprite/enemy01bs.png");
				enemy00Shadow = cari("/sprite/enemy00s.png");
				enemy04Shadow = cari("/sprite/enemy04s.png");
				enemy05Shadow = cari("/sprite/enemy05s.png");
				enemy03HeavyShadow = cari("/sprite/enemy03bs.png");

				
				break;
		}
	}
	
	/**
	 * Loads most in-game sprites unconditionally on each call. item, smallExplosion, bombButton
	 * and pauseButton are loaded only when null, so those images survive from earlier screens.
	 */
	public void initForIngame(){
		heroZero = cari("/sprite/hero00.png");
		spreadBullet = cari("/sprite/bullet-spread.png");
		laser = cari("/sprite/laser.png");
		starBullet = cari("/sprite/bullet-star.png");
		rocket = cari("/sprite/rocket.png");
		explosion = cari("/sprite/ledakan.png");
		explosionBig = cari("/sprite/ledakan-big.png");
		
		// If item still holds the sprite loaded by initShopCoin, that image is kept here.
		if(item==null)item = cari("/sprite/item.png");
		uiIngame = cari("/ui/ui-ingame.png");
		bombIcon = cari("/ui/iconbomb.png");

		if(smallExplosion==null)smallExplosion = cari("/sprite/explosion-small.png");
		enemyBullet = cari("/sprite/peluru-an.png");
		coin = cari("/sprite/coin.png");
		rocketShadow = cari("/sprite/rocket-shadow.png");
		mine = cari("/sprite/minebomb.png");
		rock01 = cari("/sprite/rock01.png");
		rock02 = cari("/sprite/rock02.png");
		healthCargo = cari("/sprite/health-cargo.png");
		if(bombButton==null)bombButton = cari("/ui/button_bomb.png");
		if(pauseButton==null)pauseButton = cari("/ui/button_pause.png");
	}
	
	/**
	 * Loads all four boss bullet images together. nullObjectIngame tests only bossBullet before
	 * clearing the group.
	 */
	public void initBulletBoss() {
		bossBullet = cari("/sprite/bullet-boss.png");
		bossCrescentBullet = cari("/sprite/bullet-boss-cressent.png");
		bossFireBullet = cari("/sprite/bullet-boss-fire.png");
		bossLaserBullet = cari("/sprite/bullet-bosslaser.png");
	}
	
	/**
	 * Chooses a terrain tile by level only when terrain is null. Levels 1 and 2 share a map, and
	 * so do 8 and 9. Other levels load nothing here and keep whatever terrain holds, such as the
	 * water tile from initForFightBoss.
	 */
	public void initTileImage(){
		if(terrain==null) {
			switch (ResourceManager.level) {
				case 1:
				case 2:
					terrain = cari("/sprite/terrain-map01-01.png");
					break;
				case 3:
					terrain = cari("/sprite/terrain-map01-03.png");
					break;
				case 4:
					terrain = cari("/sprite/terrain-map02-01.png");
					break;
				case 5:
					terrain = cari("/sprite/terrain-map02-02.png");
					break;
				case 6:
					terrain = cari("/sprite/terrain-map03-01.png");
					break;
				case 7:
					terrain = cari("/sprite/terrain-map03-02.png");
					break;
				case 8:
				case 9:
					terrain = cari("/sprite/terrain-map04.png");
					break;
			}
		}
	}
	
	/**
	 * Loads unconditionally; nullObjectIngame releases both images.
	 */
	public void initCargoImage(){
		cargo = cari("/sprite/hero-cargo.png");
		cargoShadow = cari("/sprite/hero-cargos.png");
	}
	
	/**
	 * Builds the looping MIDI player only once. Later calls with another path do nothing while
	 * music is set. MediaException or IOException from creating or preparing the player propagates
	 * to the caller, and music is then left set or null depending on which step failed.
	 */
	public void initializeMusicMenu(String path) throws IOException, MediaException {
		if (music == null) {
			music = Manager.createPlayer(getClass()
					.getResourceAsStream(path),
					"audio/midi");
			music.prefetch();
			music.realize();
			// A loop count of -1 makes the player repeat without end.
			music.setLoopCount(-1);
			VolumeControl vc = (VolumeControl) music
					.getControl("VolumeControl");
			// Volume 80 on the MMAPI scale of 0 to 100.
			vc.setLevel(80);
		}
	}
	/**
	 * Only levels 3, 7 and 10 load boss parts; every other level leaves the boss fields unchanged.
	 */
	public void initBoss(){
		switch(ResourceManager.level){
			case 1:
			case 2:
				break;
			case 3:
				bossHead = cari("/sprite/boss_head.png");
				bossArmLeft = cari("/sprite/boss_armle.png");
				bossArmRight = cari("/sprite/boss_armri.png");
				bossLegLeft = cari("/sprite/boss_legle.png");
				bossLegRight = cari("/sprite/boss_legri.png");	
				break;
			case 4:
			case 5:
			case 6:
				break;
			case 7:
				bossHead = cari("/sprite/boss2_head.png");
				bossArmLeft = cari("/sprite/boss2_wingle.png");
				bossArmRight = cari("/sprite/boss2_wingri.png");
				bossLegLeft = cari("/sprite/boss2_tail.png");
				// The level 7 boss uses the first boss's right-leg image for this slot.
				bossLegRight = cari("/sprite/boss_legri.png");
				break;
			case 8:
			case 9:
				break;
			case 10:
				// The level 10 boss uses one image for both upper parts and one for both lower
				// parts, and it also loads the ring and a dark hero sprite.
				bossHead = cari("/sprite/boss3_le.png");
				bossArmLeft = cari("/sprite/boss3_uple.png");
				bossArmRight = cari("/sprite/boss3_uple.png");
				bossLegLeft = cari("/sprite/boss3_lowle.png");
				bossLegRight = cari("/sprite/boss3_lowle.png");
				bossRing = cari("/sprite/boss3_ring.png");
				heroDark = cari("/sprite/hero01dark.png");
				break;
		}
	}
	
	/**
	 * Guarded by target, which no null method clears, so the missile images are loaded at most
	 * once per instance.
	 */
	public void initMissileBos(){
		if(target == null){
			target = cari("/sprite/target_32.png");
			missileImages[0] = cari("/sprite/left.png");
			missileImages[1] = cari("/sprite/right.png");
		}
	}
	
	/**
	 * left and right are appended directly to "/ui", so they must start with a slash. The guard is
	 * on cursor, so new speaker images are loaded only after nullObjectDialogue or
	 * nullObjectIngame has cleared cursor.
	 */
	public void initDialogue(String left, String right){
		if(cursor==null){
			dialogueImages = new Image[2];
			dialogueImages[0] = cari("/ui"+left);
			// For jetPlayer 5 and 6, dialogueImages[1] stays null, so drawing code must allow a
			// missing right speaker.
			if(ResourceManager.jetPlayer!=5
					&&ResourceManager.jetPlayer!=6) {
				dialogueImages[1] = cari("/ui" + right);

			}
			talkbox = cari("/ui/talkbox.png");
			cursor = cari("/ui/cursor.png");
		}
	}
	
	/**
	 * Clearing cursor lets the next initDialogue load a new pair of speakers.
	 */
	public void nullObjectDialogue(){
		talkbox = null;
		cursor = null;
		if(dialogueImages!=null){
			dialogueImages[0] = null;
			dialogueImages[1] = null;
			dialogueImages = null;
		}
	}
	
	/**
	 * Lets the next initForWin or initForLose load the text that matches its outcome.
	 */
	public void nullObjectFromWin(){
		if(missionText!=null)missionText=null;
	}
	
	/**
	 * Clears the assets shared by all shop screens, including the banners, moon and button used
	 * elsewhere, so any screen shown next must call its init to reload them. backButton,
	 * menuBackground, storeIcons, planeImages, itemImages and coinButtons are not touched here.
	 */
	public void nullObjectShop(){
		if(shopBanner!=null) shopBanner = null;
		if(starOn!=null) starOn = null;
		if(popup!=null) popup = null;
		if(storeTitleText!=null) storeTitleText = null;
		if(guardianTitleText!=null) guardianTitleText = null;
		if(lowerBanner!=null) lowerBanner = null;
		if(moon!=null) moon = null;
		if(starOff!=null) starOff = null;
		if(medal!=null) medal = null;
		if(button!=null) button = null;
		if(guardianButton!=null) guardianButton = null;
		if(guardianItem!=null) guardianItem = null;
		if(statsIcon!=null)statsIcon = null;
		if(coinsTitleText!=null) coinsTitleText = null;
		if(item!=null) item = null;
		if(coinPack!=null) coinPack = null;
		if(itemTitleText!=null) itemTitleText = null;
		if(upperBanner!=null) upperBanner = null;
		if(coinOrnament!=null) coinOrnament = null;
		if(ornamentRight!=null) ornamentRight = null;
		// System.gc only asks the VM to reclaim the dropped images; collection is not guaranteed.
		System.gc();
	}
	
	/**
	 * Safe to call repeatedly: after the first call, storeIcons is null and the loop is skipped.
	 */
	public void nullObjectIcon(){
		if(storeIcons!=null) {
			for (int i = 0; i < storeIcons.length; i++) {
				storeIcons[i] = null;
			}
			storeIcons = null;
		}
	}
	
	/**
	 * Clears only the localized title, so a language change takes effect on the next
	 * initShopGuardian.
	 */
	public void nullObjectShopGuardian(){
		if(guardianTitleText!=null) guardianTitleText = null;
		System.gc();
	}
	
	/**
	 * Releasing menuButtons here lets initForMainMenu rebuild the menu labels instead of reusing
	 * the Upgrade set.
	 */
	public void nullObjectShopPlane(){
		if(planeImages!=null){
			planeImages[0] = null;
			planeImages[1] = null;
			planeImages[2] = null;
			planeImages[3] = null;
			planeImages[4] = null;
			planeImages[5] = null;
			planeImages[6] = null;
			planeImages = null;
		}
		if(menuButtons!=null){
			menuButtons[0] = null;
			menuButtons[1] = null;
			menuButtons[2] = null;
			menuButtons[3] = null;
			menuButtons[4] = null;
			menuButtons[5] = null;
			menuButtons[6] = null;
			menuButtons = null;
		}
		System.gc();
	}
	
	/**
	 * Clears only the localized item title; the item images stay for the other shop screens.
	 */
	public void nullObjectShopBullet(){
		if(itemTitleText!=null) itemTitleText = null;
		System.gc();
	}

	/**
	 * Clears the coin screen's buttons and item images, so the next initShopCoin or initShopBullet
	 * reloads them.
	 */
	public void nullObjectShopCoin(){
		if(coinsTitleText!=null) coinsTitleText = null;
		if(itemImages!=null){
			itemImages[0] = null;
			itemImages[1] = null;
			itemImages[2] = null;
			itemImages = null;
		}
		if(coinButtons!=null){
			coinButtons[0] = null;
			coinButtons[1] = null;
			coinButtons[2] = null;
			coinButtons = null;
		}
		if(coinPack!=null) coinPack = null;
		System.gc();
	}
	
	/**
	 * A lighter release than nullObjectMainMenu: menuButtons and button stay, so their positions
	 * and tweens carry over to the next menu visit.
	 */
	public void nullMainMenu(){
		if(titleButton!=null) titleButton = null;
		if(explosionSprites!=null) {
			explosionSprites[0] = null;
			explosionSprites[1] = null;
			explosionSprites[2] = null;
			explosionSprites = null;
		}
		// garudaLogo is cleared only when title is set, matching how initForMainMenu loads the two
		// together.
		if(title!=null){
			title = null;
			garudaLogo = null;
		}
		if(upperBanner!=null){
			upperBanner = null;
			lowerBanner = null;
		}
		if(smallExplosion!=null) smallExplosion = null;
		if(moon!=null) moon = null;
		System.gc();
	}
	
	/**
	 * Clears everything the main menu and related screens hold, including menuButtons, so the next
	 * initForMainMenu or initShopPlane builds a fresh set.
	 */
	public void nullObjectMainMenu(){
		if(menuButtons!=null){
			menuButtons[0] = null;
			menuButtons[1] = null;
			menuButtons[2] = null;
			menuButtons[3] = null;
			menuButtons[4] = null;
			menuButtons[5] = null;
			menuButtons[6] = null;
			menuButtons = null;
		}
		if(planeIllust!=null) planeIllust = null;
		if(planeImages!=null){
			planeImages[0] = null;
			planeImages[1] = null;
			planeImages[2] = null;
			planeImages[3] = null;
			planeImages[4] = null;
			planeImages[5] = null;
			planeImages[6] = null;
			planeImages = null;
		}
		if(titleButton!=null) titleButton = null;
		if(logo!=null) logo = null;
		if(presentedByText!=null) presentedByText = null;
		if(moon!=null) moon = null;
		if(upperBanner!=null) upperBanner = null;
		if(lowerBanner!=null) lowerBanner = null;
		if(title!=null) title = null;
		if(garudaLogo!=null) garudaLogo = null;
		if(button!=null) button = null;
		if(smallExplosion!=null) smallExplosion = null;
		if(popup!=null) popup = null;
		if(missionText!=null) missionText = null;
		if(statsIcon!=null)statsIcon = null;
		if(creditsLogo!=null)creditsLogo = null;
		if(explosionSprites!=null) {
			explosionSprites[0] = null;
			explosionSprites[1] = null;
			explosionSprites[2] = null;
			explosionSprites = null;
		}
		System.gc();
	}
	
	/**
	 * menuBackground and backButton are used by most menu screens, so callers must re-run an init
	 * before drawing any of them.
	 */
	public void nullBackMenu(){
		if(menuBackground!=null) menuBackground = null;
		if(backButton!=null)backButton = null;
	}
	
	/**
	 * Does nothing unless ShooterCanvas.STATE_SCREEN is the splash or story state. In those states
	 * it drops the logo, the presented-by text, the popup and the back button.
	 */
	public void nullObjectLogo(){
		if(ShooterCanvas.STATE_SCREEN==ShooterCanvas.STATE_SCREEN_SPLASH
				||ShooterCanvas.STATE_SCREEN==ShooterCanvas.STATE_SCREEN_STORY){
			if(logo!=null) logo = null;
			if(presentedByText!=null) presentedByText = null;
			if(popup!=null) popup = null;
			if(backButton!=null)backButton = null;
		}
	}

	/**
	 * planeImages must be non-null when this is called, because its elements are cleared without a
	 * check.
	 */
	public void nullPlaneArray(){
		planeImages[0] = null;
		planeImages[1] = null;
		planeImages[2] = null;
		planeImages[3] = null;
		planeImages[4] = null;
		planeImages[5] = null;
		planeImages[6] = null;
		planeImages = null;
	}
	
	/**
	 * Releases only the three logos that initAbout loads for itself; the shared background and
	 * banners remain.
	 */
	public void nullAbout(){
		if(creditsLogo!=null) creditsLogo = null;
		if(studioLogo!=null) studioLogo = null;
		if(partnerLogo!=null) partnerLogo = null;
	}
	
	/**
	 * Drops the images loaded by initSplashScreen, including title, so a later menu init reloads
	 * it.
	 */
	public void nullObjectSplashScreen(){
		if(title!=null)title = null;
		if(mainIllust!=null)mainIllust = null;
	}
	
	/**
	 * Releases the current opening or ending page.
	 */
	public void nullStory(){
		if(story!=null)story = null;
	}
	
	/**
	 * Clears title and garudaLogo without checks. Setting a field that is already null to null has
	 * no effect.
	 */
	public void nullObjectTitleGaruda(){
		title = null;
		garudaLogo = null;
		if(popup!=null) popup = null;
		if(backButton!=null)backButton = null;
	}
	
	/**
	 * Releases the two assets that initDailyReward loads.
	 */
	public void nullDailyReward(){
		if(popup!=null) popup = null;
		if(backButton!=null)backButton = null;
	}
	
	/**
	 * Drops the in-game images so the next round loads its own level's set. Because terrain and
	 * the boss parts are cleared, initTileImage and initBoss load them again. heroZero,
	 * starBullet, bombIcon, smallExplosion, target, missileImages, bossRing and heroDark are not
	 * cleared here and stay held.
	 */
	public void nullObjectIngame(){
		cargo = null;
		cargoShadow = null;
		planeImages = null;
		bullet = null;
		spreadBullet = null;
		laser = null;
		enemy = null;
		enemy01 = null;
		enemy01Heavy = null;
		enemy02Shadow = null;
		enemy00 = null;
		enemy04 = null;
		enemy05 = null;
		enemy03Heavy = null;
		enemy03Shadow = null;
		enemy01Shadow = null;
		enemy01HeavyShadow = null;
		enemy02HeavyShadow = null;
		enemy00Shadow = null;
		enemy04Shadow = null;
		enemy05Shadow = null;
		enemy03HeavyShadow = null;
		heroShadow = null;
		hero = null;
		rock01 = null;
		rock02 = null;
		explosion = null;
		explosionBig = null;
		item = null;
		cursor = null;
		talkbox = null;
		// Clearing terrain lets initTileImage pick the tile for the next level.
		if(terrain!=null) terrain = null;
		rocket = null;
		explosion = null;
		explosionBig = null;
		item = null;
		uiIngame = null;
		// The four boss bullet images are loaded as a group, so testing bossBullet alone decides
		// whether the group is cleared.
		if(bossBullet!=null){
			bossBullet = null;
			bossCrescentBullet = null;
			bossFireBullet = null;
			bossLaserBullet = null;
		}
		bossHead = null;
		bossArmLeft = null;
		bossArmRight = null;
		bossLegLeft = null;
		bossLegRight = null;
		enemyBullet = null;
		coin = null;
		mine = null;
		// Both dialogue slots are cleared, even when slot 1 was never filled for jetPlayer 5 or 6.
		if(dialogueImages!=null){
			dialogueImages[0] = null;
			dialogueImages[1] = null;
			dialogueImages = null;
		}
		rocketShadow = null;
		healthCargo = null;
		if(bombButton!=null) bombButton = null;
		if(pauseButton!=null) pauseButton = null;
		System.gc();
	}
}
