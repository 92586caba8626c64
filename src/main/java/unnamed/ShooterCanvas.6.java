package unnamed;

import com.tqm.tqp.EventListener;
import com.tqm.tqp.PaymentListener;
import com.tqm.tqp.TequilaPlanetApplication;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas whose drawing and key handling switch on the static STATE_SCREEN; the radar, star and
 * tile helpers advance their own positions on each call, so each should be called once per frame.
 */
public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable{
    
    private Graphics bufferGraphics;
    Stage stage;
    private Image backgroundImage;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT ; 
    // --- Programmer Note: Starfield variables ---
    private int starY2;
    private int starY4;
    private int starY5;
    private int starY7;
    private int starY8;
    private int starY9;
    public int speedScroll = 1;
    public static int STATE_SCREEN = 0;
    private BitmapFont bitmapFont;
    private UtilFont utilFont;
    private int spawnTimer, animTick, lastCheck, pendingAction2, dialogChoice;
    private int[] itemOffsets, bulletOffsets;
    protected TequilaPlanetApplication app;

    @Override
    public void keyReleased(int keyCode) {
        // screen states 26 to 29 pass key releases on to the application
        switch (STATE_SCREEN) {
            // Only states 26 to 29 forward releases to the application; in every other state a
            // release is ignored.
            case 26:
            case 27:
            case 28:
            case 29:
                app.keyActionReleased(mapSlotCode(keyCode));
                return;
        }
    }
        public void moveScreen(int direction) {
        // speedScroll is reset on every call, to 2 when jetPlayer is below 2 and to 3 otherwise,
        // so its starting value of 1 is never used for scrolling.
        if ((ResourceManager.jetPlayer < 2)) {
            speedScroll = 2;
        } else {
            speedScroll = 3;
        }
           
       
        switch (direction) {
            case 1: //sistem geser
                // Steps back toward zero while negative and can overshoot, for example -1 + 3 = 2.
                // Directions other than 1 and 2 only update speedScroll.
                if(stage.extra <0)
                      stage.extra +=speedScroll;
            break;
            case 2: //sistem geser
            // Scrolls only once the player is at least 15 px past the centre, and can go one step
            // below -35, down to -38 at speed 3.
            if(!(stage.player.getX() < SCREEN_WIDTH / 2+15) ){ 
                if(stage.extra >=-35) {
                     stage.extra -=speedScroll;
                }
            }
            break;
        }
    }

        public void drawTile(Graphics g) {
        if (Source.getInstance().terrain != null) {
            for (int i = 0; i < this.stage.bgOffsetX.length; i++) {
                // Moves 1 px per call and wraps to -38 at 320, so the 40 px tile re-enters from
                // the top. Transform 2 mirrors the copy at SCREEN_WIDTH, and anchor 20 is
                // TOP|LEFT.
                this.stage.bgOffsetX[i]++;
                if (this.stage.bgOffsetX[i] >= 320) {
                    this.stage.bgOffsetX[i] = -38;
                }
                g.drawRegion(Source.getInstance().terrain, 40, 0, 40, 40, 0, 0, this.stage.bgOffsetX[i], 20);
                g.drawRegion(Source.getInstance().terrain, 40, 0, 40, 40, 2, SCREEN_WIDTH, this.stage.bgOffsetX[i], 20);
            }
            // This loop is bounded by bgOffsetX.length, so bgOffsetY must be at least that long.
            // These tiles move 2 px per call.
            for (int i = 0; i < this.stage.bgOffsetX.length; i++) {
                this.stage.bgOffsetY[i]+=2;
                if (this.stage.bgOffsetY[i] >= 320) {
                    this.stage.bgOffsetY[i] = -38;
                }
                g.drawRegion(Source.getInstance().terrain, 0, 0, 40, 40, 0, -20, this.stage.bgOffsetY[i], 20);
                g.drawRegion(Source.getInstance().terrain, 0, 0, 40, 40, 2, SCREEN_WIDTH+20, this.stage.bgOffsetY[i], 20);
            }
            
        }
    }
        
    // --- Programmer Note: Draw Green Radar Lines ---
    public void drawGreenRadar(Graphics g) {
        g.setColor(0x00FF00); // Hijau
        // Garis bawah sebelum radar hijau
        g.fillRect(0, SCREEN_HEIGHT - 60, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT -55, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 35, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 25, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 20, SCREEN_WIDTH, 1);
        g.fillRect(0, SCREEN_HEIGHT - 17, SCREEN_WIDTH, 1);
    // itemOffsets needs at least 20 entries. Each line moves right 1 px and restarts at -15 once
    // it reaches SCREEN_WIDTH.
    for (int i = 0; i < 20; i++) {
        itemOffsets[i]++;
        g.fillRect(itemOffsets[i], SCREEN_HEIGHT - 55, 1, 38);
        if (itemOffsets[i] >= SCREEN_WIDTH) itemOffsets[i] = -15;
    }
    }
    public void drawGreenRadarSideL(Graphics g) {
    g.setColor(0x00FF00); // Hijau
        g.fillRect(15, 0, 1, SCREEN_HEIGHT);
        g.fillRect(25, 0, 1, SCREEN_HEIGHT);
        g.fillRect(32, 0, 1, SCREEN_HEIGHT);
        g.fillRect(38, 0, 1, SCREEN_HEIGHT);
         // Both sides advance the same bulletOffsets, so drawing both in one frame moves these
         // lines 2 px per frame. The array needs at least 22 entries.
         for (int i = 0; i < 22; i++) {
            bulletOffsets[i]++;
            g.fillRect(0,bulletOffsets[i], 38, 1);
            if (bulletOffsets[i] >= SCREEN_HEIGHT) bulletOffsets[i] = -15;
        }
    }
    
    public void drawGreenRadarSideR(Graphics g) {
        g.setColor(0x00FF00); // Hijau
        // These x values mirror the left side's 15, 25, 32 and 38 about SCREEN_WIDTH + 35.
        g.fillRect(SCREEN_WIDTH + 35 - 15, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 25, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 32, 0, 1, SCREEN_HEIGHT);
        g.fillRect(SCREEN_WIDTH + 35 - 38, 0, 1, SCREEN_HEIGHT);
        for (int i = 0; i < 22; i++) {
            bulletOffsets[i]++;
            g.fillRect(SCREEN_WIDTH + 35 - 38,bulletOffsets[i], 38, 1);
            if (bulletOffsets[i] >= SCREEN_HEIGHT) bulletOffsets[i] = -15;
            
        }
        
    }
    // --- Programmer Note: Draw Starfield positions ---
    public void drawStars(Graphics g) {
        g.setColor(0xFFFFFF); // Putih
        // These counters serve as star y positions, moving 1 or 2 px per frame. They are reset
        // after drawing, so a star can appear up to 1 px below SCREEN_HEIGHT.
        pendingAction2++;
        spawnTimer++;
        starY2 += 2;
        animTick += 2;
        starY4++;
        starY5++;
        lastCheck += 2;
        starY7++;
        starY8++;
        starY9 += 2;

        bitmapFont.drawString(g, ".", 50, spawnTimer, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 190, starY2, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 10, animTick, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 80, starY4, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 160, starY5, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 210, lastCheck, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 30, starY7, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 70, starY8, Graphics.HCENTER | Graphics.TOP);
        bitmapFont.drawString(g, ".", 130, starY9, Graphics.HCENTER | Graphics.TOP);

        if (spawnTimer >= SCREEN_HEIGHT) spawnTimer = 0;
        if (starY2 >= SCREEN_HEIGHT) starY2 = 0;
        if (animTick >= SCREEN_HEIGHT) animTick = 0;
        if (starY4 >= SCREEN_HEIGHT) starY4 = 0;
        if (starY5 >= SCREEN_HEIGHT) starY5 = 0;
        if (lastCheck >= SCREEN_HEIGHT) lastCheck = 0;
        if (starY7 >= SCREEN_HEIGHT) starY7 = 0;
        if (starY8 >= SCREEN_HEIGHT) starY8 = 0;
        if (starY9 >= SCREEN_HEIGHT) starY9 = 0;
    }
    @Override
    public void paint(Graphics g) {
        drawGR(g);
        draw();
    }
    // --- Programmer Note: Draw logic for current screen state ---
    public void drawGR(Graphics g){
        // stage.extra, set by moveScreen, shifts the background horizontally.
        g.drawImage(backgroundImage, stage.extra, 0, g.TOP | g.LEFT);
     
        
        if (STATE_SCREEN == 6) {
            if (stage.playerDead) {
                stage.drawReviveDialog(g, 0, utilFont, dialogChoice, bitmapFont);
            }

            stage.gaugeBar(g,0);

            g.drawImage(Source.getInstance().uiIngame, 0, 0, g.TOP | g.LEFT);
            g.setColor(0);
            bitmapFont.drawString(g, "x" + Player.LIFE, 5, 2, 0);

            g.setColor(0xF2FF00);
            // Ten 3 px slots at a 4 px pitch (i << 2) span x 20 to 59. Green covers one slot per
            // 10 HP, so HP 73 fills 7. HP above 100 draws past the tenth slot.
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
            // x = 210 minus half the text width; a 24 px score starts at 198.
            bitmapFont.drawString(g, Player.SCORE + "", 180 + (30 - (bitmapFont.stringWidth(Player.SCORE + "") / 2)), 2, 0);

            // The buttons are hidden while a dialogue shows, and the bomb button also needs at
            // least one bomb.
            if (!stage.dialogActive) {
                if (Player.BOMB > 0) {
                    g.drawImage(stage.source.bombButton, 0, 0 + SCREEN_HEIGHT - stage.source.bombButton.getHeight(), g.TOP | g.LEFT);
                }
                g.drawImage(stage.source.pauseButton, 0 + SCREEN_WIDTH - stage.source.pauseButton.getWidth(), 0 + SCREEN_HEIGHT - stage.source.pauseButton.getHeight(), g.TOP | g.LEFT);
            } else {
                stage.dialogue.render(g, 0);
            }
        }  else if (STATE_SCREEN == 19) {
             g.setColor(0x000000);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.setColor(0xFFFFFF);
                bitmapFont.drawString(g, Translator.get(63), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
                
                    bitmapFont.drawString(g, Translator.get(38), SCREEN_WIDTH - (bitmapFont.stringWidth(Translator.get(39)))+5, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    bitmapFont.drawString(g, Translator.get(37), 15, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
                }}
 }
