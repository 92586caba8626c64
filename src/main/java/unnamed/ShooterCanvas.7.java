package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;
import com.tqm.tqp.VirtualGoodDetails;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * One canvas draws every screen of the game, chosen by STATE_SCREEN, and also receives events and
 * payment callbacks.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, java.lang.Runnable {
   /**
    * Target of all painting in draw(); the payment screens paint through it too.
    */
   private Graphics bufferGraphics;
   Stage stage;
   public static int SCREEN_WIDTH, SCREEN_HEIGHT;
   public float scroll = 0;
   /**
    * Starts 320 behind scroll so the two terrain halves are stacked 320 px apart. Both rise to 320
    * and wrap to -320, which keeps the gap at about 320.
    */
   public float scroll2 = -320;

   /**
    * Static, so one value is shared by every instance. Its start value 0 has no case in draw() and
    * paints nothing.
    */
   public static int STATE_SCREEN = 0;
   private BitmapFont bitmapFont;
   private FontFacade fontFacade;
   private UtilFont utilFont;
   private String[] itemNames;
   private String[] prices;
   private int levelIndex;
   /**
    * Also the y of the crawl text in state 20, moving from 300 down to -300.
    */
   private int idleLimit;
   private long frameTime;
   TransitionLayer transition;
   private int animTick;
   /**
    * A float so that steps of 0.1 * frameTime add up below one pixel; it is cast to int only when
    * drawing. With frameTime 16, each step is 1.6 px.
    */
   protected float bobOffset;
   /**
    * 0 or 1: which of the two popup option rows is highlighted on the results screens.
    */
   private int dialogChoice;
   private int menuOffsetX;
   /**
    * coinIndex does the same for the shop popups; planeIndex selects the plane on the upgrade
    * screen.
    */
   private int coinIndex, planeIndex;
   private boolean shopLocked, buyDisabled, cardsLocked, confirmPending;
   /**
    * Recomputed on each frame of the upgrade screen from planeIndex.
    */
   private int nextLevel;
   /**
    * 0 to 5: the selected cell of the 3 by 2 item grid.
    */
   private int itemIndex;
   /**
    * In draw(), lifeCount picks the coin offer (0, -1 or -2) and bombCount the selected store
    * cell.
    */
   private int lifeCount, bombCount;
   public static boolean flag_equipGuardian;
   /**
    * true shows the item's price; false shows text 51 instead.
    */
   public static boolean[] flag_soldout = {true, true, true, true, true, true};
   /**
    * Multiply the base bomb and life prices in the item shop.
    */
   protected int bombPurchaseCount, lifePurchaseCount;
   private ShooterMidlet midlet;
   private int continuesLeft;
   protected TequilaPlanetApplication app;
   private VirtualGoodDetails[] virtualGoods;
   private int[] languageCodes;
   /**
    * Filled-segment counts recomputed on each frame of the plane, upgrade and guardian screens;
    * ammo holds attack and shield holds speed. dailyRewardCoins fills the reward popup.
    */
   private int ammo, defenseStat, shield, dailyRewardCoins;
   /**
    * 0 while the title formation rises and 1 once it oscillates; draw() never sets it back to 0.
    */
   protected int bobPhase;
   private float bobSpeed;
   /**
    * Cleared when the state 20 crawl ends.
    */
   private boolean introPending;

   /**
    * Paints the screen chosen by STATE_SCREEN into bufferGraphics; this method does not call
    * flushGraphics. Most branches return directly, so the code after the switch runs only for
    * states that end with break. STATE_SCREEN values with no case, such as 0, 11, 12 and 19, paint
    * nothing.
    */
   public void draw() {
      switch (STATE_SCREEN) {
         case 1:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            stage.sm.lg.render(bufferGraphics, fontFacade);
            return;
         case 2:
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
         case 3:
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
            if (stage.source.sponsorLogo != null)
               bufferGraphics.drawImage(stage.source.sponsorLogo, -35, 60, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            // Runs every frame, before planeImages is read below.
            Source.getInstance().initPlaneArray();
            // Phase 0 raises the formation. bobOffset falls by 0.1 per unit of frameTime until it
            // passes -(SCREEN_HEIGHT / 2 + plane height / 2). With SCREEN_HEIGHT 320 and a 40 px
            // plane, that limit is -180, which puts the lead plane's top at y 140, centred
            // vertically. planeImages[0] is read here before the null test further down, so it
            // must already be loaded.
            if (bobOffset > (-SCREEN_HEIGHT / 2 - stage.source.planeImages[0].getHeight() / 2) && bobPhase == 0)
               bobOffset -= 0.1f * frameTime;
            else
               bobPhase = 1;
            // Phase 1 is never left once entered. The speed is negated whenever |bobOffset| is
            // below 175 or above 195, so the formation drifts back and forth inside that band. The
            // band is in fixed pixels and does not scale with SCREEN_HEIGHT.
            if (bobPhase == 1) {
               bobOffset += bobSpeed * frameTime;
               if (Math.abs(bobOffset) < 175)
                  bobSpeed = -bobSpeed;
               else if (Math.abs(bobOffset) > 195)
                  bobSpeed = -bobSpeed;
            }
            if (stage.source.planeImages[0] != null) {
               // Five-plane formation around the centre column. The lead plane is at offset 0, the
               // wingmen at -40/+20 and +43/+23, and the outer planes at -80/+50 and +80/+50 (x/y
               // in pixels). All five follow bobOffset, so planeImages needs at least five
               // entries.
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
            // Labels are set from Translator on every frame rather than once. Indices 0 to 5 are
            // written, so menuButtons needs at least six entries.
            if (Source.getInstance().menuButtons[0] != null) {
               Source.getInstance().menuButtons[0].setText(Translator.get(6));
               Source.getInstance().menuButtons[1].setText(Translator.get(5));
               Source.getInstance().menuButtons[2].setText(Translator.get(4));
               Source.getInstance().menuButtons[3].setText(Translator.get(7));
               Source.getInstance().menuButtons[4].setText(Translator.get(8));
               Source.getInstance().menuButtons[5].setText(Translator.get(9));
               // Every button gets the font, but i < length - 1 leaves the last entry unrendered
               // on this screen. With six buttons, only indices 0 to 4 are drawn, although index 5
               // also gets a label.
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
         case 4:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null) {
               // The moon is mirrored, turned 270 degrees and pinned at the top left. States 2, 3
               // and 16 draw it unturned at x -40 instead.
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
               // The button image follows menuOffsetX and is drawn before the two option labels at
               // centre ± 40, so the labels stay on top. State 20 compares menuOffsetX against
               // SCREEN_WIDTH / 2 - 10.
               bufferGraphics.drawImage(stage.source.button, menuOffsetX, SCREEN_HEIGHT / 2 - 5, Graphics.TOP | Graphics.LEFT);
            }
            if (stage.source.headerLogo != null)
               bufferGraphics.drawImage(stage.source.headerLogo, SCREEN_WIDTH / 2 - stage.source.headerLogo.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(0), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(1), SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(2), SCREEN_WIDTH / 2 + 40, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         case 5:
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
            if (stage.source.headerLogo != null)
               bufferGraphics.drawImage(stage.source.headerLogo, SCREEN_WIDTH / 2 - stage.source.headerLogo.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            if (stage.source.creditsLogo != null)
               bufferGraphics.drawImage(stage.source.creditsLogo, SCREEN_WIDTH / 2 - stage.source.creditsLogo.getWidth() / 2, 115, Graphics.TOP | Graphics.LEFT);
            if (stage.source.developerLogo != null)
               bufferGraphics.drawImage(stage.source.developerLogo, SCREEN_WIDTH / 2 - 10, SCREEN_HEIGHT - 65, Graphics.TOP | Graphics.LEFT);
            if (stage.source.publisherLogo != null)
               bufferGraphics.drawImage(stage.source.publisherLogo, SCREEN_WIDTH / 2 - 88, SCREEN_HEIGHT - 72, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(64), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 98, Graphics.TOP | Graphics.HCENTER);
            bitmapFont.drawString(bufferGraphics, Translator.get(17), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 83, Graphics.TOP | Graphics.HCENTER);
            // MIDlet.getAppProperty returns null for a missing attribute, and string concatenation
            // then shows "null".
            bitmapFont.drawString(bufferGraphics, Translator.get(16) + midlet.getAppProperty("MIDlet-Version"), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 65, Graphics.TOP | Graphics.HCENTER); // version
            // Four credit names in two columns 60 px either side of centre, with rows 12 px apart;
            // the two lines below are centred.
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
         case 6:
            // Levels 1 to 7 scroll a two-part terrain. Other levels get a flat fill plus stars,
            // with side radars on level 10 and tiles otherwise.
            if (ResourceManager.level > 0 && ResourceManager.level < 8) {
               // Positions are applied after painting, so each frame shows the terrain at the
               // scroll values set on the previous frame.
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
            if (stage.backLayer != null) {
               stage.backLayer.render(bufferGraphics);
            }
            stage.drawWindEffect(bufferGraphics, frameTime);
            // The size is read once, so stage.enemies must not lose elements while this loop
            // paints. Each element is cast to Musuh and gets paint, then render.
            int size = stage.enemies.size();
            for (int i = 0; i < size; i++) {
               Musuh musuh = (Musuh) stage.enemies.elementAt(i);
               musuh.paint(bufferGraphics);
               musuh.render(bufferGraphics);
            }
            if (stage.mode == 0) {
               if (ResourceManager.level == 5 && stage.followSprite != null) {
                  stage.followSprite.render(bufferGraphics);
                  bufferGraphics.drawImage(Source.getInstance().healthCargo, stage.followSprite.getX()+45,  stage.followSprite.getY()-10, Graphics.TOP | Graphics.LEFT);
                  bufferGraphics.setColor(0xFF0D29);
                  // Health bar: a 23 px red back with hp drawn as green pixels on top, one per
                  // point. hp 10 shows 10 of the 23 px, and hp above 23 runs past the red back.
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

            // Bomb flash. While isBomb holds and progress is below 10, each frame adds 1 and
            // covers a fixed 400 by 400 area in white. The flash therefore lasts up to ten frames
            // from wherever progress stood. It is drawn over enemies, particles and items but
            // under the player. progress is also the counter used by states 10 and 14.
            if (stage.player.isBomb && stage.progress < 10) {
               stage.progress += 1;
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.fillRect(0, 0, 400, 400);
            }
            stage.player.paint(bufferGraphics);
            stage.player.render(bufferGraphics);

            // Level 8 also draws both rocks and every entry of stage.bomb, so no entry may be
            // null.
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
               // The start banner shows while startDelay counts up to 80, one step per painted
               // frame. After that it is parked at 85, so the banner does not return until
               // startDelay is set below 80 elsewhere. levelNames is indexed by level - 1, so
               // level must be at least 1 here.
               if (stage.startDelay < 80) {
                  stage.startDelay++;
                  bufferGraphics.setColor(0xED0202);
                  bufferGraphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                  bufferGraphics.setColor(0xFFFFFF);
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
               // The same banner timer; outside mode 0, the banner shows text 70 and the
               // difficulty in place of the level name.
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
         case 7:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
          fontFacade.drawString(bufferGraphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
          fontFacade.drawString(bufferGraphics, Translator.get(33), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 30, Graphics.TOP | Graphics.HCENTER);
          return;
         case 8: {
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
            // Text 82 appears only while the last plane is both selected and locked. The x
            // expression reduces to centring the string on SCREEN_WIDTH / 2.
            if (ResourceManager.jetPlayer == (ResourceManager.isUnlockPlane.length - 1) && !ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1])
               bitmapFont.drawString(bufferGraphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                       SCREEN_HEIGHT - stage.source.lowerBanner.getHeight() - 60, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (Source.getInstance().menuButtons != null) {
               for (int i = 0; i < Source.getInstance().menuButtons.length; i++) {
                  // Locked planes show text 47 instead of their name. isUnlockPlane and planeNames
                  // are indexed per button, so they need at least as many entries as menuButtons.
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
            // lines, col = i % 4 gives x 38, 58, 78 and 98, and (i - col) / 3 truncates 0, 4 and 8
            // to rows 0, 1 and 2. For the horizontal lines, row = i % 3 gives x 38, 58 and 78, and
            // (i - row) / 3 gives rows 0 to 3. The 21 px vertical length closes each corner. These
            // divisions only yield those rows because i stays below 12.
            for (int i = 0; i < 12; i++) {
               int col = i % 4;
               int row = i % 3;
               int rrow = (i - col) / 3;
               int rnum = (i - row) / 3;
               bufferGraphics.fillRect(38 + (col * 20), 130 + (rrow * 20), 1, 21);
               bufferGraphics.fillRect(38 + (row * 20), 130 + (rnum * 20), 20, 1);
            }
            bufferGraphics.setColor(0xFFFFFF);
            // Plane descriptions start at Translator entry 71 and follow the plane index.
            utilFont.write(bufferGraphics, Translator.get(71 + ResourceManager.jetPlayer), SCREEN_WIDTH / 2 - 80, SCREEN_HEIGHT / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
            if (stage.source.statsIcon != null) {
               // statsIcon is a strip of 16 px frames. Source x 0 is drawn beside the attack bar,
               // 32 beside defense and 16 beside speed. The upgrade and guardian screens use the
               // same mapping.
               bufferGraphics.drawRegion(stage.source.statsIcon, 0, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 25, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 32, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 5, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.drawRegion(stage.source.statsIcon, 16, 0, 16, 16, 0,
                       SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 15, Graphics.TOP | Graphics.LEFT);
            }
            // Stats are looked up for plane jetPlayer + 1, so the upgrades table counts from 1
            // while jetPlayer counts from 0. Each stat minus 2 is the number of filled segments in
            // a ten-segment bar; attack 5 gives 3 green and 7 yellow. A stat of 12 fills the bar.
            // Below 2, the green loop draws nothing and the yellow loop draws more than ten
            // segments.
            stage.upgrades.getStatsInformation(ResourceManager.jetPlayer + 1, ResourceManager.shipLevel[ResourceManager.jetPlayer]);
            ammo = (int) stage.upgrades.getAttack() - 2;
            defenseStat = (int) stage.upgrades.getdefense() - 2;
            shield = (int) stage.upgrades.getSpeed() - 2;
            bufferGraphics.setColor(0x1BFA0F);
            // Segments are 5 px wide on a 7 px pitch, starting 20 px right of centre, so ten of
            // them span 68 px.
            for (int i = 0; i < ammo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 - 23, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - ammo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + ammo) * 7), SCREEN_HEIGHT / 2 - 23, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < defenseStat; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 - 4, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - defenseStat; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + defenseStat) * 7), SCREEN_HEIGHT / 2 - 4,
                       5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < shield; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 15, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - shield; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + shield) * 7), SCREEN_HEIGHT / 2 + 15,
                       5, 13);
            }
            if (Source.getInstance().planeIllust != null)
               bufferGraphics.drawImage(Source.getInstance().planeIllust, SCREEN_WIDTH/2 - stage.source.menuBackground.getWidth() / 2 + 10, 20, Graphics.TOP | Graphics.LEFT);
            if (Source.getInstance().planeImages != null) {
               // The plane is drawn 52 px left of centre and centred vertically on SCREEN_HEIGHT /
               // 2.
               bufferGraphics.drawImage(Source.getInstance().planeImages[ResourceManager.jetPlayer], SCREEN_WIDTH / 2 - 52 - stage.source.planeImages[ResourceManager.jetPlayer].getWidth() / 2, SCREEN_HEIGHT / 2 - stage.source.planeImages[ResourceManager.jetPlayer].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }
            if(Source.getInstance().backButton != null){
	            bufferGraphics.drawImage(Source.getInstance().backButton, 0, 
	            		SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         }
         case 9:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.drawImage(Source.getInstance().menuBackground, SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            bufferGraphics.setColor(0xFFFFFF);
            // The highlight bar is 200 by 20 and starts 3 px above the level name with the same
            // levelIndex. Rows are 25 px apart, so levelIndex 2 puts the bar at SCREEN_HEIGHT / 2
            // - 73.
            bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - 123 + (levelIndex * 25), 200, 20);
            bufferGraphics.setColor(0xFFFFFF);
            // Loops over levelCodes but reads levelUnlock, levelNames and ScoreLevels by the same
            // index, so each needs at least as many entries. A level counts as unlocked only when
            // its entry is exactly 1. Locked levels show "????" centred on offset 50 instead of
            // left-aligned at 20.
            for (int i = 0; i < stage.levelCodes.length; i++) {
               if (ResourceManager.levelUnlock[i] == 1)
                  fontFacade.drawOutlinedString(bufferGraphics, 0, stage.levelNames[i], SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 20, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.LEFT);
               else
                  fontFacade.drawOutlinedString(bufferGraphics, 0, "????", SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 50, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.HCENTER);
               fontFacade.drawOutlinedString(bufferGraphics, 0, ResourceManager.ScoreLevels[i] + "", SCREEN_WIDTH / 2 - Source.getInstance().menuBackground.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP | Graphics.HCENTER);
            }
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         case 10:
            // these calls go to a player and a rocket that are always null here
            if (stage.finished == false) {
               ((Player) null).update(frameTime);
               stage.player.setVisibleBullets();
               // nextInt(2) yields 0 or 1, so missileImages needs at least two entries.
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
         case 13: {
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
            // The coin count starts 3 px right of centre. coinOrnament is drawn with its right
            // edge at centre, placing the icon just left of the number.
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
            for (int i = 0; i < 6; i++) {
               if (stage.source.starOn != null && stage.source.menuBackground != null)
                  bufferGraphics.drawImage(stage.source.starOn, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 50
                          + i * (stage.source.starOn.getWidth() + 5), 80,
                          Graphics.TOP | Graphics.LEFT);
            }
            // bombCount is the selected cell in a two-column grid: col = bombCount % 2 and row =
            // bombCount / 2, so 3 selects column 1, row 1. The red bar sits 3 px above the item
            // name in the same cell. Columns are an icon width plus 20 px apart, and rows an icon
            // height plus 32 px.
            int selectedCol = bombCount % 2;
            int selectedRow = (bombCount - selectedCol) / 2;
            bufferGraphics.setColor(0xFF0000);
            if (stage.source.menuBackground != null && stage.source.storeIcons != null)
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + (selectedCol * (stage.source.storeIcons[0].getWidth() + 20)), 165 + (selectedRow * (stage.source.storeIcons[0].getHeight() + 32)), 60, 20);
            for (int i = 0; i < 4; i++) {
               int col = i % 2;
               int row = (i - col) / 2;
               bufferGraphics.setColor(0xFFFFFF);
               if (stage.source.menuBackground != null && stage.source.storeIcons != null) {
                  bitmapFont.drawString(bufferGraphics, itemNames[i], SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 43 + (col * (stage.source.storeIcons[0].getWidth() + 20)) + 25 - bitmapFont.stringWidth(itemNames[i]) / 2,
                          168 + (row * (stage.source.storeIcons[0].getHeight() + 32)),
                          Graphics.TOP | Graphics.LEFT);
               }
            }
            // The loop bound reads Source.getInstance().storeIcons before the null test, so the
            // icons must be loaded. The name loop above needs four entries in itemNames.
            for (int i = 0; i < Source.getInstance().storeIcons.length; i++) {
               int col = i % 2;
               int row = (i - col) / 2;
               if (stage.source.storeIcons != null)
                  if (stage.source.storeIcons != null)
                     bufferGraphics.drawImage(stage.source.storeIcons[i], SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 38 + (col * (stage.source.storeIcons[0].getWidth() + 20)), 100 + (row * (stage.source.storeIcons[0].getHeight() + 32)), Graphics.TOP | Graphics.LEFT);
            }
            // A mirrored copy of the left ornament, at a fixed x of 180 and the same y of 95 minus
            // its height.
            if (stage.source.ornamentRight != null)
               bufferGraphics.drawRegion(stage.source.ornamentRight, 0, 0, stage.source.ornamentRight.getWidth(),
                       stage.source.ornamentRight.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ornamentRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            transition.render(bufferGraphics);
            return;
         }
         case 14:
            bufferGraphics.setColor(0x397BBF);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            // Math.floor keeps the comparison on whole pixels. The step is 0.3 per unit of
            // frameTime, so frameTime 20 moves 6 px, and one pass from -320 to 320 takes about 107
            // frames.
            if (Math.floor(scroll) < 320) scroll += 0.3f * frameTime;
            else scroll = -320;

            if (Math.floor(scroll2) < 320) scroll2 += 0.3f * frameTime;
            else scroll2 = -320;
            // The player and the bomb flash are drawn only when backLayer exists.
            if (stage.backLayer != null) {
               stage.backLayer.render(bufferGraphics);
               if (stage.player.isBomb && stage.progress < 10) {
                  stage.progress += 1;
                  bufferGraphics.setColor(0xffffff);
                  bufferGraphics.fillRect(0, 0, 400, 400);
               }
               stage.player.paint(bufferGraphics);
               stage.player.render(bufferGraphics);
            }
            break;
         case 15:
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
            // x reduces to SCREEN_WIDTH / 2 - stringWidth / 2, because the menuBackground
            // half-width is subtracted and then added back. A 60 px string on a 240 px screen
            // starts at x 90. Rows step 20 px, and the total score rows appear only in mode 0.
            bitmapFont.drawString(bufferGraphics, Translator.get(35), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(35)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 40, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, stage.killCount + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.killCount + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 20, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Translator.get(34), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(34)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, stage.extraLives + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.extraLives + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Translator.get(39), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(39)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 40, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, Player.SCORE + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Player.SCORE + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 60, Graphics.TOP | Graphics.LEFT);
            if (stage.mode == 0) {
               bitmapFont.drawString(bufferGraphics, Translator.get(65), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(65)) / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 80, Graphics.TOP | Graphics.LEFT);
               bitmapFont.drawString(bufferGraphics, stage.getTotalScore() + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.getTotalScore() + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 100, Graphics.TOP | Graphics.LEFT);
            }
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            if (stage.confirmPending) {
               // Text 42 is split on "#" around the score, so it must contain at least one "#" or
               // text[1] throws.
               String[] text = ResourceManager.split(Translator.get(42), "#");
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               if (stage.mode == 0)
                  utilFont.write(bufferGraphics, text[0] + " " + stage.getTotalScore() + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               else
                  utilFont.write(bufferGraphics, text[0] + " " + Player.SCORE + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               // The red bar at +60 + dialogChoice * 20 sits 5 px above the option rows at +65 and
               // +85. dialogChoice 0 highlights the first row and 1 the second.
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (dialogChoice * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            }
            // Drawn after the confirm popup, so if both flags are set this popup covers the other;
            // dialogChoice drives its highlight too.
            if (stage.adShown) {
               ResourceManager.split(Translator.get(42), "#");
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
         case 16:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.moon != null)
               bufferGraphics.drawImage(stage.source.moon, -40, 0, Graphics.TOP | Graphics.LEFT);
            drawStars(this.bufferGraphics);
            if (stage.source.mainIllust != null)
               bufferGraphics.drawImage(stage.source.mainIllust, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (stage.source.headerLogo != null)
               bufferGraphics.drawImage(stage.source.headerLogo, SCREEN_WIDTH / 2 - stage.source.headerLogo.getWidth() / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xff0000);
            bufferGraphics.fillRect(0, SCREEN_HEIGHT - 41, SCREEN_WIDTH, 15);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(3), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 40, Graphics.TOP | Graphics.HCENTER);
            transition.render(bufferGraphics);
            return;
         case 17:
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            bitmapFont.drawString(bufferGraphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
            transition.render(bufferGraphics);
            return;
         case 18: {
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
            if (stage.source.headerLogo != null)
               bufferGraphics.drawImage(stage.source.headerLogo, SCREEN_WIDTH / 2 - stage.source.headerLogo.getWidth() / 2, 13, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.setColor(0xFFFFFF);
            bitmapFont.drawString(bufferGraphics, Translator.get(7), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP | Graphics.HCENTER);
            showTopScore(null, this.bufferGraphics, continuesLeft);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT); 
            }
            transition.render(bufferGraphics);
            return;
         }
         case 20:
            // idleLimit is the y of the crawl text. It drops 2 px per frame regardless of
            // frameTime, so a crawl from 300 to -300 takes 300 frames. The end-of-crawl branch
            // runs inside draw(), so the screen is left on the paint that completes the crawl.
            if (idleLimit > -300)
               idleLimit -= 2;
            else {
               // Reset before leaving, so a later visit starts the crawl at 300 again.
               idleLimit = 300;
               introPending = false;
               // A level 1 score above 0 sends the player to the shop. Menu music is restarted
               // first unless menuOffsetX sits at SCREEN_WIDTH / 2 - 10. Otherwise the game loads
               // and dialog 0 opens once loading ends. A failure to load or play the track is only
               // printed, and the shop is still shown.
               if (ResourceManager.ScoreLevels[0] > 0) {
                  if (menuOffsetX != (SCREEN_WIDTH / 2 - 10)) {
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
                  stage.sm.loadingIngame(new Runnable() {
                     public void run() {
                        stage.sm.showDialog(0);
                     }
                  });
            }
            bufferGraphics.setColor(0);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            utilFont.write(bufferGraphics, TranslatorDialogue.get(15), SCREEN_WIDTH / 2, idleLimit, 240, bitmapFont, Graphics.TOP | Graphics.HCENTER);
            bufferGraphics.setColor(0xFFF333);
            bufferGraphics.fillRect(0, SCREEN_HEIGHT - 24, SCREEN_WIDTH, 24);
            bufferGraphics.setColor(0x000000);
            bitmapFont.drawString(bufferGraphics, Translator.get(31), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 20, Graphics.TOP | Graphics.HCENTER);
            return;
         case 21: {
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
            bitmapFont.drawString(bufferGraphics, stage.extraLives + "", SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + stage.source.menuBackground.getWidth() / 2 - bitmapFont.stringWidth(stage.extraLives + "") / 2, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
            utilFont.write(bufferGraphics, Translator.get(36), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - stage.source.missionText.getHeight() / 2 - 50, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
            if (stage.confirmPending) {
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
            if (stage.adShown) {
               ResourceManager.split(Translator.get(42), "#");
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
         case 22: {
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
            // The same 3 by 3 grid as on the plane-select screen, 25 px lower: cells run from (38,
            // 155) to (98, 215).
            for (int i = 0; i < 12; i++) {
               int col = i % 4;
               int row = i % 3;
               int row2 = (i - col) / 3;
               int rrow2 = (i - row) / 3;
               bufferGraphics.fillRect(38 + (col * 20), 155 + (row2 * 20), 1, 21);
               bufferGraphics.fillRect(38 + (row * 20), 155 + (rrow2 * 20), 20, 1);
            }
            bufferGraphics.setColor(0xffffff);
            // One past the plane's ship level; the level label appears only while this is below 5.
            nextLevel = ResourceManager.shipLevel[planeIndex] + 1;
            bitmapFont.drawString(bufferGraphics, Translator.get(66), SCREEN_WIDTH / 2, 18, Graphics.TOP | Graphics.HCENTER);
            if (nextLevel < 5) {
               bitmapFont.drawString(bufferGraphics, Translator.get(28) + " " + nextLevel, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 60, Graphics.TOP | Graphics.HCENTER);
            }
            // The + 1 - 1 leaves the current ship level, and the call at 735 uses level + 1. The
            // red count is the gain between the two levels. It is drawn between the current green
            // segments and the remaining yellow ones. For example, attack 5 now and 7 next gives 3
            // green, 2 red and 5 yellow segments, plus the label "+2".
            stage.upgrades.getStatsInformation(planeIndex + 1, ResourceManager.shipLevel[planeIndex] + 1 - 1);
            ammo = (int) stage.upgrades.getAttack() - 2;
            defenseStat = (int) stage.upgrades.getdefense() - 2;
            shield = (int) stage.upgrades.getSpeed() - 2;
            stage.upgrades.getStatsInformation(planeIndex + 1, ResourceManager.shipLevel[planeIndex] + 1);
            int tempAmmo = ((int) stage.upgrades.getAttack()) - (ammo + 2);
            int tempDefense = ((int) stage.upgrades.getdefense()) - (defenseStat + 2);
            int tempShield = ((int) stage.upgrades.getSpeed()) - (shield + 2);
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < ammo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < tempAmmo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + ammo) * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (ammo + tempAmmo); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (ammo + tempAmmo)) * 7), SCREEN_HEIGHT / 2, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < defenseStat; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 20, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < tempDefense; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + defenseStat) * 7), SCREEN_HEIGHT / 2 + 20,
                       5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (defenseStat + tempDefense); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (defenseStat + tempDefense)) * 7), SCREEN_HEIGHT / 2 + 20, 5, 13);
            }
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < shield; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < tempShield; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + shield) * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 10 - (shield + tempShield); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 + 20 + ((i + (shield + tempShield)) * 7), SCREEN_HEIGHT / 2 + 40, 5, 13);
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
            // Each gain label sits 21 px right of its icon. The icons are at centre - 72, - 16 and
            // + 40, and the labels at - 51, + 5 and + 61, in the order attack, defense, speed.
            bitmapFont.drawString(bufferGraphics, "+" + tempAmmo, SCREEN_WIDTH / 2 - 8 - 48 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "+" + tempDefense, SCREEN_WIDTH / 2 + 8 - 8 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "+" + tempShield, SCREEN_WIDTH / 2 - 8 + 64 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP | Graphics.LEFT);
            // Filled stars number shipLevel - 1 and run rightwards from offset 80. Empty stars
            // make up the rest of three and run leftwards from offset 118. Each step is a star
            // width plus 5 px. shipLevel 2 shows one filled and two empty stars; shipLevel 4 shows
            // three filled stars and the medal.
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
            // Ship level 4 is the top level. At that level the medal appears, and the selected
            // plane's button switches to text 52.
            if (ResourceManager.shipLevel[planeIndex] - 1 == 3 && stage.source.medal != null)
               bufferGraphics.drawImage(stage.source.medal, SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 80
                       + 5 * (stage.source.starOn.getWidth() + 4), 23, Graphics.TOP | Graphics.LEFT);
            if (stage.source.backButton != null) {
               bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
            if (Source.getInstance().menuButtons != null) {
               // Only the selected plane's label is changed; other buttons keep whatever text they
               // were last given. The loop bound of 7 is fixed, so menuButtons and isUnlockPlane
               // need at least seven entries.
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
            // Only one popup is drawn per frame, and shopLocked takes precedence over
            // confirmPending. The bar at +60 + coinIndex * 20 lines up with the option rows at +65
            // and +85.
            if (shopLocked) {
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
            } else if (confirmPending) {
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
         case 23: {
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
            // The item grid is three columns by two rows. col = itemIndex % 3, and (itemIndex -
            // col) is 0 or 3, which / 2 truncates to row 0 or 1; itemIndex 4 gives col 1, row 1.
            // The divisor 2 only yields these rows for indices 0 to 5. The bar sits 3 px above the
            // price text of the same cell.
            int col = itemIndex % 3;
            int row = (itemIndex - col) / 2;
            bufferGraphics.setColor(0xFF0000);
            bufferGraphics.fillRect(SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 20 + (col * (stage.source.storeIcons[0].getWidth() - 3)), 150 + (row * (stage.source.storeIcons[0].getHeight() - 9)), 60, 19);
            // The item sheet is reloaded through cari on every pass, but only when an image is
            // already loaded. It is split into five equal-width frames, and the first three are
            // shown 55 px apart. A 100 px wide sheet gives 20 px frames.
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
            for (int i = 0; i < 6; i++) {
               // The same 3 by 2 layout as the highlight above. flag_soldout[i] true shows a price
               // with a coin icon; false shows text 51 in its place.
               int col1 = i % 3;
               int row1 = (i - col1) / 2;
               bufferGraphics.setColor(0xFFFFFF);
               if (!flag_soldout[i]) {
                  bitmapFont.drawString(bufferGraphics, Translator.get(51), SCREEN_WIDTH / 2 - stage.source.menuBackground.getWidth() / 2 + 18 + (col1 * (stage.source.storeIcons[0].getWidth() - 4)) + 23 - bitmapFont.stringWidth(prices[i]) / 2, 153 + (row1 * (stage.source.storeIcons[0].getHeight() - 9)), Graphics.TOP | Graphics.LEFT);
               } else {
                  // Prices are kept as strings and parsed on every frame, so each entry must be a
                  // decimal integer or Integer.parseInt throws. Bomb (index 3) and life (index 4)
                  // prices scale with their purchase counts. "50" with bombPurchaseCount 3 shows
                  // 150, and a count of 0 shows 0.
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
            // Counts sit to the right of their icons: bomb at iconWidth + 7 and life at 2 *
            // (iconWidth + 6) past centre - 70. With 20 px icons, that is 27 and 52 px.
            bitmapFont.drawString(bufferGraphics, "x" + Player.BOMB, SCREEN_WIDTH / 2 - 70 + (stage.source.itemImages[2].getWidth() + 7), SCREEN_HEIGHT - 55, Graphics.TOP | Graphics.LEFT);
            bitmapFont.drawString(bufferGraphics, "x" + Player.LIFE, SCREEN_WIDTH / 2 - 70 + ((stage.source.itemImages[2].getWidth() + 6) << 1), SCREEN_HEIGHT - 55, Graphics.TOP | Graphics.LEFT);
            // stateFire values 2 to 6 map to frames 0 to 4 of the five-frame item sheet; below 2
            // no frame is drawn. The sheet is read here without a null test, so it must be loaded.
            // Values above 6 reach past the sheet's width.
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
            // buyDisabled takes precedence over confirmPending. Text 30 is split on "#" and needs
            // at least two parts. Each itemIndex from 0 to 5 builds its own question: 3 and 4 show
            // the scaled price, and 5 uses text 55. The two option lines after the chain are drawn
            // for every itemIndex.
            if (buyDisabled) {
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
            } else if (confirmPending) {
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
         case 24: {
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
            // The TequilaPlanetApplication is obtained on the first frame of this screen, using
            // the language code for the current language index, and the virtual goods list is
            // fetched in the same step. Later frames reuse both, and draw() does not rebuild them
            // if the language changes afterwards.
            if (app == null) {
               app = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
               virtualGoods = app.getVirtualGoodDetails();
            }
            // When checkCountryCode is true, only the first coin pack button is shown. Otherwise
            // every entry of coinButtons is labelled and drawn, which needs at least three
            // entries.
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
            // lifeCount picks the offer. 0 and -1 show only a price; -2 also previews the last
            // plane while it is still locked. The preview is reloaded through cari on each frame,
            // and only when stage.source.item is already loaded.
            if (lifeCount != 0 && lifeCount != -1) {
               if (lifeCount == -2) {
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
            // lifeCount 0, -1 and -2 map to virtual goods 5, 4 and 6; any other value shows no
            // price. If the list is too short for that index, entry 0 is shown for all three. An
            // empty list throws from inside the fallback itself.
            if (virtualGoods != null) {
               try {
                  if (lifeCount == 0)
                     bitmapFont.drawString(bufferGraphics, virtualGoods[5].getCurrency() + " " + virtualGoods[5].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  else if (lifeCount == -1) {
                     bitmapFont.drawString(bufferGraphics, virtualGoods[4].getCurrency() + " " + virtualGoods[4].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  } else if (lifeCount == -2) {
                     bitmapFont.drawString(bufferGraphics, virtualGoods[6].getCurrency() + " " + virtualGoods[6].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  }
               } catch (ArrayIndexOutOfBoundsException e) {
                  if (lifeCount == 0)
                     bitmapFont.drawString(bufferGraphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  else if (lifeCount == -1) {
                     bitmapFont.drawString(bufferGraphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
                  } else if (lifeCount == -2) {
                     bitmapFont.drawString(bufferGraphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP | Graphics.HCENTER);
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
         case 25:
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

            // Guardian bars have four segments, and attackG minus 4 is the filled count;
            // guardLevel + 1 gives the gain. attackG 6 now and 7 next gives 2 green, 1 red and 1
            // yellow segment, plus the label "+1".
            stage.upgrades.getStatsInformationGuardian(ResourceManager.guardLevel);
            ammo = ((int) stage.upgrades.getAttackG()) - 4;
            stage.upgrades.getStatsInformationGuardian(ResourceManager.guardLevel + 1);
            int tempAmmo = ((int) stage.upgrades.getAttackG()) - (ammo + 4);
            bufferGraphics.setColor(0x1BFA0F);
            for (int i = 0; i < ammo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
            }
            bufferGraphics.setColor(0xF50509);
            for (int i = 0; i < tempAmmo; i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + ((i + ammo) * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
            }
            bufferGraphics.setColor(0xF2FF00);
            for (int i = 0; i < 4 - (ammo + tempAmmo); i++) {
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - 6 + ((i + (ammo + tempAmmo)) * 7), SCREEN_HEIGHT / 2 + 13, 5, 13);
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
            bitmapFont.drawString(bufferGraphics, "+" + tempAmmo, SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 63, Graphics.TOP | Graphics.LEFT);
            if (stage.source.statsIcon != null) {
               bufferGraphics.drawImage(stage.source.coinOrnament, SCREEN_WIDTH / 2 - stage.source.coinOrnament.getWidth(), SCREEN_HEIGHT / 2 + 83, Graphics.TOP | Graphics.LEFT);
            }
            bitmapFont.drawString(bufferGraphics, stage.upgrades.getPointG() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 83, Graphics.TOP | Graphics.LEFT);

            // The same star rule as for planes, driven by guardLevel. Level 4 switches the
            // guardian button to text 52.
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
            // cardsLocked takes precedence over confirmPending, so only one popup is drawn per
            // frame.
            if (cardsLocked) {
               bufferGraphics.setColor(0xffffff);
               bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(29) + " " + Translator.get(55), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
               bufferGraphics.setColor(0xC90000);
               bufferGraphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 60 + (coinIndex * 20), 175, 20);
               bufferGraphics.setColor(0xffffff);
               utilFont.write(bufferGraphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
               utilFont.write(bufferGraphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
            } else if (confirmPending) {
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
         // States 26 to 29 hand the whole frame to app. In draw(), app is assigned only in state
         // 24, so these states need it set beforehand.
         case 26:
         case 27:
         case 28:
         case 29:
            app.paint(bufferGraphics);
            return;
         case 30:
            bufferGraphics.setColor(0x4281C2);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            bufferGraphics.setColor(0xffffff);
            // Text 45 is split around dailyRewardCoins and needs at least one "#".
            String[] text = ResourceManager.split(Translator.get(45), "#");
            bufferGraphics.drawImage(Source.getInstance().popup, SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            utilFont.write(bufferGraphics, text[0] + " " + dailyRewardCoins + " " + text[1], SCREEN_WIDTH / 2 - Source.getInstance().popup.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().popup.getHeight() / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawImage(Source.getInstance().backButton, 0, SCREEN_HEIGHT - Source.getInstance().backButton.getHeight(), Graphics.TOP | Graphics.LEFT);
            return;
         case 31:
            bufferGraphics.setColor(0xffffff);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            // story is centred vertically at x 0 on white; states 31 and 32 paint the same frame.
            if (stage.source.story != null)
               bufferGraphics.drawImage(stage.source.story, 0, SCREEN_HEIGHT / 2 - stage.source.story.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         case 32:
            bufferGraphics.setColor(0xffffff);
            bufferGraphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            if (stage.source.story != null)
               bufferGraphics.drawImage(stage.source.story, 0, SCREEN_HEIGHT / 2 - stage.source.story.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            transition.render(bufferGraphics);
            return;
         default:
            return;
      }
      // Reached only by states 10 and 14, the two branches that break instead of returning. State
      // 6 draws its wind effect itself, under the enemies, so it does not come through here.
      stage.drawWindEffect(bufferGraphics, frameTime);
   }
}
