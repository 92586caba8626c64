/*
 * Runs a boss enemy built from this body sprite, four part sprites, a head sprite on level 10, and
 * three pools of enemy bullets. setBodyParts must come before set(level), which builds the part
 * sprites, health values and bullet pools from the stored images; setPlayer must also come before
 * the first update, because every visible bullet is tested against the player. Each update stores
 * the frame time, advances any part or body explosion, steps an active tween, counts down a hit
 * flash, moves and collides bullets, then applies the movement branch chosen by movePattern. shoot
 * refills bullets from the pools when shootClock allows, and render draws the pieces in a
 * level-specific order before the bullets.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Boss extends Sprite
{
    /**
     * Unflashed images for parts 0 to 3. set builds the part sprites from them, and
     * setDefaultImage puts them back after setColor has swapped in a recolored copy, so they must
     * keep the original images.
     */
    private Image partImage0;
    private Image partImage1;
    private Image partImage2;
    private Image partImage3;
    /**
     * Pixels moved per update while a tween runs. Each update recomputes them from the remaining
     * distance and tweenTime.
     */
    public int stepX;
    public int stepY;
    public int dx;
    public int dy;
    public boolean debug;
    /**
     * Four extra sprites that walk and the tween move together with the body. Parts 0 and 1 also
     * gate the side cannons in shoot cases 2 and 5, so a part hidden by blow stops its cannon.
     * Parts 0, 1 and 2 are used without null checks; part 3 is null-checked only in walk, the
     * tween step and blow.
     */
    public Sprite[] parts;
    /**
     * Built only by set(10) and null on other levels. walk and the tween test it before moving it,
     * while setPositionLastBoss and the level-10 branch of render use it directly.
     */
    public Sprite partBody;
    /**
     * Pool of 18 bullets shared by the full fan of shoot case 1 and the one-at-a-time stream of
     * case 3, so a new volley of either kind can take over bullets still in flight.
     */
    private Peluru[] bulletsWide;
    /**
     * Side pools of 10 bullets each. bulletsLeft is fired only by cases 2 and 5; bulletsRight is
     * fired by cases 2, 4, 5, 6 and 7, and cases 5, 6 and 7 replace its image, so case 4 reuses
     * whatever image the last of those left.
     */
    private Peluru[] bulletsLeft;
    private Peluru[] bulletsRight;
    /**
     * First setSpeed argument for each of the 18 bullets of shoot case 1, indexed by pool slot.
     * The values run from 0 to 340 in steps of 20, the same spacing that case 3 walks through one
     * bullet at a time.
     */
    private int[] wideSpreadX;
    /**
     * Eight first setSpeed arguments for the fans of shoot cases 4 and 5, in two groups, 0 to 60
     * and 300 to 360. Those loops run over these eight entries, so cases 4 and 5 never fire slots
     * 8 and 9 of the side pools.
     */
    private int[] sideSpreadX;
    /**
     * Delay before the next volley. Nothing in this class lowers it; each shoot case fires only
     * once it is negative, then sets its own delay, from 3 (case 3) up to 120 (cases 1 and 7).
     */
    public int shootClock;
    /**
     * Recolored image built by the latest setColor call. It replaces one piece's frame image until
     * setDefaultImage restores the originals.
     */
    private Image colorImage;
    /**
     * Image passed to the constructor. setColor(1) recolors a copy of it, and setDefaultImage
     * reinstates it as the body's image.
     */
    private Image baseImage;
    /**
     * Updates left before a flash ends. It starts at 1; update lowers it to 0 on the first update
     * after setColor and calls setDefaultImage on the second, which sets it back to 1.
     */
    private int colorFrames;
    private boolean colorChanged;
    /**
     * Chooses the movement branch in update. Values 0 to 6 are handled, and any other value leaves
     * the boss still. Changing it resets moveState, as moveStatePattern describes.
     */
    public int movePattern;
    /**
     * Next pool slot for the single-shot cases 2 and 3. It is shared: case 3 wraps it at 18 and
     * case 2 at 10, so case 2 first pulls it back into range.
     */
    private int bulletIndex;
    /**
     * Speeds that walk multiplies by frameTime. Patterns 0 and 1 flip the sign of speedx at the
     * screen edges and the flip persists, so later patterns that use speedx move in whichever
     * direction it was left.
     */
    public float speedx;
    public float speedy;
    /**
     * Step within the current movement pattern. Pattern 6 overwrites it with a random draw on each
     * update instead of using it as a step.
     */
    private int moveState;
    /**
     * The pattern moveState belongs to. When movePattern changes, the new pattern starts at step 0.
     */
    private int moveStatePattern;
    private Random random;
    /**
     * TweenTo sets tweening and clears tweenArrived, and update reverses both when the target is
     * reached. Once TweenTo has been called, the two always hold opposite values.
     */
    private boolean tweening;
    private boolean tweenArrived;
    private int targetX;
    private int targetY;
    /**
     * Divisor for each tween step. update divides by it while tweening, so it must not be 0.
     */
    private int tweenTime;
    private int distX;
    private int distY;
    /**
     * Set by setPlayer. update uses it for every visible bullet, so it must be set before the
     * first update.
     */
    private Player player;
    /**
     * Loop counters are fields rather than locals and are shared by shoot and update. A call into
     * shoot from inside one of update's loops would change that loop's counter.
     */
    private int loopIndex;
    private int loopIndexB;
    private int loopIndexC;
    /**
     * Health of the body and of parts 0 to 3, set per level by set. A value below 0, not 0 itself,
     * starts that piece's explosion in blow, and blow sets a part to 1 when its explosion ends.
     * Movement in update needs bodyHealth above 0.
     */
    protected int bodyHealth;
    protected int partHealth0;
    protected int partHealth1;
    protected int partHealth2;
    protected int partHealth3;
    /**
     * Frame time stored by update for walk, which multiplies the pattern speeds by it.
     */
    private long frameTime;
    /**
     * Shared explosion sprite, its sheet cut into six frames of equal width. blow moves it over
     * whichever piece is dying.
     */
    private Sprite explosionSprite;
    /**
     * Updates spent on the current explosion. blow ends the explosion when this reaches 100.
     */
    private int blowCount;
    /**
     * Advancing first setSpeed argument for shoot case 3.
     */
    private float shotAngle;
    /**
     * Base damage of one boss bullet before the player's DEF is applied. It is 60 from the
     * constructor and set replaces it with 30, 35 or 40 for levels 3, 7 and 10.
     */
    private int bulletDamage;
    
    /**
     * Fixes the pool sizes, spread tables and starting speeds but builds no part or bullet
     * sprites; set(level) does that. The frame size passed to Sprite cuts base into frames, while
     * setColor and setDefaultImage later treat the full image size as one frame.
     */
    public Boss(final Image base, final int width, final int height) {
        super(base, width, height);
        this.debug = true;
        this.parts = new Sprite[4];
        this.bulletsWide = new Peluru[18];
        this.bulletsLeft = new Peluru[10];
        this.bulletsRight = new Peluru[10];
        this.wideSpreadX = new int[] { 0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 320, 340 };
        this.sideSpreadX = new int[] { 0, 20, 40, 60, 300, 320, 340, 360 };
        this.shootClock = 0;
        this.colorFrames = 1;
        this.movePattern = 0;
        this.bulletIndex = 0;
        this.speedx = 0.05f;
        this.speedy = 0.1f;
        this.moveState = 0;
        this.random = new Random();
        this.shotAngle = 0.0f;
        this.bulletDamage = 60;
        this.baseImage = base;
        this.explosionSprite = new Sprite(Source.getInstance().explosion, Source.getInstance().explosion.getWidth() / 6, Source.getInstance().explosion.getHeight());
    }
    
    /**
     * Starts a move to (x, y) that update carries out one step per update, with steps that shrink
     * as the boss nears the target. A later call replaces the target at once. time must be nonzero
     * because update divides by it.
     */
    public void TweenTo(final int x, final int y, final int time) {
        this.tweening = true;
        this.tweenArrived = false;
        this.targetX = x;
        this.targetY = y;
        this.tweenTime = time;
    }
    
    /**
     * Stores the images that set turns into part sprites. A null legRight keeps whatever
     * partImage3 already held.
     */
    public void setBodyParts(final Image armLeft, final Image armRight, final Image legLeft, final Image legRight) {
        this.partImage0 = armLeft;
        this.partImage1 = armRight;
        this.partImage2 = legLeft;
        if (legRight != null) {
            this.partImage3 = legRight;
        }
    }
    
    /**
     * Moves the body to (x, y) and puts the head and four parts at the same offsets that set(10)
     * uses, so set(10) must have built them first.
     */
    public void setPositionLastBoss(final int x, final int y) {
        this.setPosition(x, y);
        this.partBody.setPosition(this.getX() - 28, this.getY() - 100);
        this.parts[0].setPosition(this.getX() + 90, this.getY() - 115);
        this.parts[1].setPosition(this.getX() - 80, this.getY() - 115);
        this.parts[2].setPosition(this.getX() + 110, this.getY() - 18);
        this.parts[3].setPosition(this.getX() - 50, this.getY() - 20);
    }
    
    /**
     * Builds the pieces for a level: health, damage and part sprites for levels 3, 7 and 10, then
     * the start position and fresh bullet pools for any level. setBodyParts must come first, since
     * each part sprite is made from a stored image.
     */
    public void set(final int level) {
        // Levels other than 3, 7 and 10 change no health and no part; they keep whatever earlier
        // calls left.
        switch (level) {
            case 3: {
                this.bodyHealth = 500;
                this.partHealth0 = 150;
                this.partHealth1 = 150;
                this.partHealth2 = 100;
                this.partHealth3 = 100;
                this.bulletDamage = 30;
                (this.parts[0] = new Sprite(this.partImage0)).setPosition(this.getX() + 30, this.getY() - 125);
                (this.parts[1] = new Sprite(this.partImage1)).setPosition(this.getX() + 160, this.getY() - 125);
                (this.parts[2] = new Sprite(this.partImage2)).setPosition(this.getX() + 50, this.getY() - 180);
                (this.parts[3] = new Sprite(this.partImage3)).setPosition(this.getX() + 120, this.getY() - 180);
                break;
            }
            // Level 7 builds parts[3] hidden and gives it no position. render does not draw it on
            // this level, but it still gets health and walk still moves it.
            case 7: {
                this.bodyHealth = 1000;
                this.partHealth0 = 300;
                this.partHealth1 = 300;
                this.partHealth2 = 200;
                this.partHealth3 = 200;
                this.bulletDamage = 35;
                (this.parts[0] = new Sprite(this.partImage0)).setPosition(this.getX() + 15, this.getY() - 145);
                (this.parts[1] = new Sprite(this.partImage1)).setPosition(this.getX() + 130, this.getY() - 145);
                (this.parts[2] = new Sprite(this.partImage2)).setPosition(this.getX() + 94, this.getY() - 195);
                (this.parts[3] = new Sprite(this.partImage3)).setVisible(false);
                break;
            }
            case 10: {
                this.bodyHealth = 3500;
                this.partHealth0 = 800;
                this.partHealth1 = 800;
                this.partHealth2 = 500;
                this.partHealth3 = 500;
                // The head and parts 1 and 3 are drawn flipped left to right.
                this.bulletDamage = 40;
                (this.partBody = new Sprite(Source.getInstance().bossHead)).setTransform(Sprite.TRANS_MIRROR);
                this.partBody.setPosition(this.getX() - 28, this.getY() - 100);
                (this.parts[0] = new Sprite(this.partImage0)).setPosition(this.getX() + 90, this.getY() - 115);
                (this.parts[1] = new Sprite(this.partImage1)).setTransform(Sprite.TRANS_MIRROR);
                this.parts[1].setPosition(this.getX() - 80, this.getY() - 115);
                (this.parts[2] = new Sprite(this.partImage2)).setPosition(this.getX() + 110, this.getY() - 18);
                (this.parts[3] = new Sprite(this.partImage3)).setTransform(Sprite.TRANS_MIRROR);
                this.parts[3].setPosition(this.getX() - 50, this.getY() - 20);
                break;
            }
        }
        // Centers the body horizontally and puts it 100 pixels above the top edge. Example: screen
        // width 240 and body width 100 give x = 70. The part offsets above were taken from the
        // position before this move, and the parts are not moved with it.
        this.setPosition((ShooterCanvas.SCREEN_WIDTH - this.getWidth()) / 2, -100);
        // Each call replaces the pool with new bullets that start hidden, so update skips them and
        // render draws nothing for them until shoot shows them.
        for (int i = 0; i < this.bulletsWide.length; ++i) {
            (this.bulletsWide[i] = new Peluru(Source.getInstance().bossBullet, Source.getInstance().bossBullet.getWidth(), Source.getInstance().bossBullet.getHeight())).setVisible(false);
        }
        // The side sheet is cut into five frames of equal width. Each bullet gets a random start
        // frame from nextInt(length - 1), which with five frames is 0 to 3 and never the last
        // frame. Both pools read the length from bulletsLeft[0].
        for (this.loopIndex = 0; this.loopIndex < this.bulletsLeft.length; ++this.loopIndex) {
            (this.bulletsLeft[this.loopIndex] = new Peluru(Source.getInstance().bossLaserBullet, Source.getInstance().bossLaserBullet.getWidth() / 5, Source.getInstance().bossLaserBullet.getHeight())).setVisible(false);
            this.bulletsLeft[this.loopIndex].setFrame(this.random.nextInt(this.bulletsLeft[0].getFrameSequenceLength() - 1));
            (this.bulletsRight[this.loopIndex] = new Peluru(Source.getInstance().bossLaserBullet, Source.getInstance().bossLaserBullet.getWidth() / 5, Source.getInstance().bossLaserBullet.getHeight())).setVisible(false);
            this.bulletsRight[this.loopIndex].setFrame(this.random.nextInt(this.bulletsLeft[0].getFrameSequenceLength() - 1));
        }
    }
    
    /**
     * Drops the part and head sprites and, when the ring image drawn on level 10 is loaded, clears
     * both shared level-10 images in Source. set must rebuild the pieces before update, render or
     * walk runs again.
     */
    public void dispose() {
        if (this.partBody != null) {
            this.partBody = null;
        }
        this.parts[0] = null;
        this.parts[1] = null;
        this.parts[2] = null;
        this.parts[3] = null;
        if (Source.getInstance().bossRing != null) {
            Source.getInstance().bossRing = null;
            Source.getInstance().heroDark = null;
        }
    }
    
    public void setImage(final int image) {
    }
    
    public void setPlayer(final Player player) {
        this.player = player;
    }
    
    /**
     * Fires one volley, chosen by type (1 to 7; other values do nothing). Each case reuses pool
     * bullets, moving them to the firing point and showing them even if they were still in flight,
     * then sets shootClock so later calls wait.
     */
    public void shoot(final int type) {
        switch (type) {
            case 1: {
                if (this.shootClock < 0) {
                    // All 18 bullets start from one point and differ only in the wideSpreadX value
                    // of their slot, so they leave as one fan. Level 10 fires from getX() - 5
                    // instead of getX() + 65, and lower.
                    for (this.loopIndex = 0; this.loopIndex < this.bulletsWide.length; ++this.loopIndex) {
                        if (ResourceManager.level == 10) {
                            this.bulletsWide[this.loopIndex].setPosition(this.getX() - 5, this.getY() + 100);
                        }
                        else {
                            this.bulletsWide[this.loopIndex].setPosition(this.getX() + 65, this.getY() + 70);
                        }
                        this.bulletsWide[this.loopIndex].active = true;
                        this.bulletsWide[this.loopIndex].setVisible(true);
                        this.bulletsWide[this.loopIndex].setSpeed(this.wideSpreadX[this.loopIndex], -0.1f);
                    }
                    this.shootClock = 120;
                    break;
                }
                break;
            }
            case 2: {
                if (this.shootClock < 0) {
                    // A side cannon fires only while its part is still visible. Both sides use the
                    // same slot index, which pattern 3 may have left past the side pools.
                    if (this.bulletIndex >= this.bulletsLeft.length) {
                        this.bulletIndex = 0;
                    }
                    // The pools advance together. A shot skipped because its part is hidden still
                    // uses up the slot index, so both sides stay on the same slot number.
                    if (this.parts[0].isVisible()) {
                        this.bulletsLeft[this.bulletIndex].setPosition(this.getX() - 12, this.getY() + 75);
                        this.bulletsLeft[this.bulletIndex].active = true;
                        this.bulletsLeft[this.bulletIndex].setVisible(true);
                        this.bulletsLeft[this.bulletIndex].setSpeed(0.0f, -0.2f);
                    }
                    if (this.parts[1].isVisible()) {
                        this.bulletsRight[this.bulletIndex].setPosition(this.getX() + 140, this.getY() + 75);
                        this.bulletsRight[this.bulletIndex].active = true;
                        this.bulletsRight[this.bulletIndex].setVisible(true);
                        this.bulletsRight[this.bulletIndex].setSpeed(0.0f, -0.2f);
                    }
                    // The index wraps after slot 9, so a side bullet fired ten shots earlier is
                    // pulled back and fired again.
                    if (this.bulletIndex < this.bulletsLeft.length - 1) {
                        ++this.bulletIndex;
                    }
                    else {
                        this.bulletIndex = 0;
                    }
                    this.shootClock = 15;
                    break;
                }
                break;
            }
            case 3: {
                if (this.shootClock < 0) {
                    // The value goes 20, 40, and so on up to 340 and 360; the call after 360
                    // resets it to 0, so 360 and 0 are both used before 20 comes round again. A
                    // full turn takes 19 shots.
                    if (this.shotAngle < 360.0f) {
                        this.shotAngle += 20.0f;
                    }
                    else {
                        this.shotAngle = 0.0f;
                    }
                    // Each call sends one bullet from the shared index. With shootClock set to 3,
                    // the 18 slots are reused in turn, and the oldest bullet is always the one
                    // pulled back.
                    if (ResourceManager.level == 10) {
                        this.bulletsWide[this.bulletIndex].setPosition(this.getX(), this.getY() + 80);
                    }
                    else {
                        this.bulletsWide[this.bulletIndex].setPosition(this.getX() + 50, this.getY() + 30);
                    }
                    this.bulletsWide[this.bulletIndex].active = true;
                    this.bulletsWide[this.bulletIndex].setVisible(true);
                    this.bulletsWide[this.bulletIndex].setSpeed(this.shotAngle, -0.2f);
                    if (this.bulletIndex < this.bulletsWide.length - 1) {
                        ++this.bulletIndex;
                    }
                    else {
                        this.bulletIndex = 0;
                    }
                    this.shootClock = 3;
                    break;
                }
                break;
            }
            case 4: {
                if (this.shootClock < 0) {
                    // Fans the first eight right-pool bullets from one point without checking part
                    // 1. It keeps their current image, which may be the fire or crescent image
                    // that case 6 or 7 left.
                    for (this.loopIndex = 0; this.loopIndex < this.sideSpreadX.length; ++this.loopIndex) {
                        this.bulletsRight[this.loopIndex].setPosition(this.getX() + 65, this.getY() + 70);
                        this.bulletsRight[this.loopIndex].active = true;
                        this.bulletsRight[this.loopIndex].setVisible(true);
                        this.bulletsRight[this.loopIndex].setSpeed(this.sideSpreadX[this.loopIndex], -0.15f);
                    }
                    this.shootClock = 30;
                    break;
                }
                break;
            }
            case 5: {
                if (this.shootClock < 0) {
                    // Each side fires a full eight-bullet fan only while its part is visible. The
                    // right fan first sets the laser sheet back, undoing cases 6 and 7. On level
                    // 10 it starts at getX() + 30 instead of getX() + 140. Nothing in this class
                    // changes the left pool's image.
                    if (this.parts[1].isVisible()) {
                        for (this.loopIndex = 0; this.loopIndex < this.sideSpreadX.length; ++this.loopIndex) {
                            if (ResourceManager.level == 10) {
                                this.bulletsRight[this.loopIndex].setImage(Source.getInstance().bossLaserBullet, Source.getInstance().bossLaserBullet.getWidth() / 5, Source.getInstance().bossLaserBullet.getHeight());
                                this.bulletsRight[this.loopIndex].setPosition(this.getX() + 30, this.getY() + 70);
                                this.bulletsRight[this.loopIndex].active = true;
                                this.bulletsRight[this.loopIndex].setVisible(true);
                                this.bulletsRight[this.loopIndex].setSpeed(this.sideSpreadX[this.loopIndex], -0.1f);
                            }
                            else {
                                this.bulletsRight[this.loopIndex].setImage(Source.getInstance().bossLaserBullet, Source.getInstance().bossLaserBullet.getWidth() / 5, Source.getInstance().bossLaserBullet.getHeight());
                                this.bulletsRight[this.loopIndex].setPosition(this.getX() + 140, this.getY() + 70);
                                this.bulletsRight[this.loopIndex].active = true;
                                this.bulletsRight[this.loopIndex].setVisible(true);
                                this.bulletsRight[this.loopIndex].setSpeed(this.sideSpreadX[this.loopIndex], -0.1f);
                            }
                        }
                    }
                    if (this.parts[0].isVisible()) {
                        for (this.loopIndex = 0; this.loopIndex < this.sideSpreadX.length; ++this.loopIndex) {
                            this.bulletsLeft[this.loopIndex].setPosition(this.getX() - 12, this.getY() + 70);
                            this.bulletsLeft[this.loopIndex].active = true;
                            this.bulletsLeft[this.loopIndex].setVisible(true);
                            this.bulletsLeft[this.loopIndex].setSpeed(this.sideSpreadX[this.loopIndex], -0.1f);
                        }
                    }
                    // Level 10 waits 100 instead of 90 before the next fan.
                    if (ResourceManager.level == 10) {
                        this.shootClock = 100;
                        break;
                    }
                    this.shootClock = 90;
                    break;
                }
                break;
            }
            case 6: {
                if (this.shootClock < 0) {
                    // All ten right-pool bullets switch to the fire image and start from the same
                    // point, centered on the body, with the same speed.
                    for (this.loopIndex = 0; this.loopIndex < this.bulletsRight.length; ++this.loopIndex) {
                        this.bulletsRight[this.loopIndex].setPosition(this.getX() + this.getWidth() / 2 - Source.getInstance().bossFireBullet.getWidth() / 2, this.getY() + 70);
                        this.bulletsRight[this.loopIndex].setImage(Source.getInstance().bossFireBullet, Source.getInstance().bossFireBullet.getWidth(), Source.getInstance().bossFireBullet.getHeight());
                        this.bulletsRight[this.loopIndex].active = true;
                        this.bulletsRight[this.loopIndex].setVisible(true);
                        this.bulletsRight[this.loopIndex].setSpeed(0.0f, -0.3f);
                    }
                    this.shootClock = 50;
                    break;
                }
                break;
            }
            case 7: {
                if (this.shootClock < 0) {
                    for (this.loopIndex = 0; this.loopIndex < this.bulletsRight.length; ++this.loopIndex) {
                        // Works like case 6 but with the crescent image. x subtracts the
                        // crescent's whole width from the body's center, so the crescent's right
                        // edge starts at that center.
                        this.bulletsRight[this.loopIndex].setPosition(this.getX() + this.getWidth() / 2 - Source.getInstance().bossCrescentBullet.getWidth(), this.getY() + 70);
                        this.bulletsRight[this.loopIndex].setImage(Source.getInstance().bossCrescentBullet, Source.getInstance().bossCrescentBullet.getWidth(), Source.getInstance().bossCrescentBullet.getHeight());
                        this.bulletsRight[this.loopIndex].active = true;
                        this.bulletsRight[this.loopIndex].setVisible(true);
                        this.bulletsRight[this.loopIndex].setSpeed(0.0f, -0.2f);
                    }
                    this.shootClock = 120;
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Swaps one piece's image for a recolored copy as a short flash: 1 is the body and 2 to 5 are
     * parts 0 to 3. The copy is one frame the size of the whole image. The flash ends through
     * update and colorFrames.
     */
    public void setColor(final int part) {
        switch (part) {
            case 1: {
                this.colorImage = Helper.getInstance().changeColor(this.baseImage, 0xFFFFFF, 0xFFFFFF);
                this.setImage(this.colorImage, this.colorImage.getWidth(), this.colorImage.getHeight());
                break;
            }
            case 2: {
                this.colorImage = Helper.getInstance().changeColor(this.partImage0, 0xFFFFFF, 0xFFFFFF);
                this.parts[0].setImage(this.colorImage, this.colorImage.getWidth(), this.colorImage.getHeight());
                break;
            }
            case 3: {
                this.colorImage = Helper.getInstance().changeColor(this.partImage1, 0xFFFFFF, 0xFFFFFF);
                this.parts[1].setImage(this.colorImage, this.colorImage.getWidth(), this.colorImage.getHeight());
                break;
            }
            case 4: {
                this.colorImage = Helper.getInstance().changeColor(this.partImage2, 0xFFFFFF, 0xFFFFFF);
                this.parts[2].setImage(this.colorImage, this.colorImage.getWidth(), this.colorImage.getHeight());
                break;
            }
            case 5: {
                this.colorImage = Helper.getInstance().changeColor(this.partImage3, 0xFFFFFF, 0xFFFFFF);
                this.parts[3].setImage(this.colorImage, this.colorImage.getWidth(), this.colorImage.getHeight());
                break;
            }
        }
        // Set for any value, including one that recolored nothing, so update still restores every
        // piece on the second update after this call.
        this.colorChanged = true;
    }
    
    /**
     * Puts the stored images back on the body and all four parts and ends the flash. It reaches
     * parts[3] and partImage3 without checks, so both must exist.
     */
    public void setDefaultImage() {
        this.setImage(this.baseImage, this.baseImage.getWidth(), this.baseImage.getHeight());
        this.parts[0].setImage(this.partImage0, this.partImage0.getWidth(), this.partImage0.getHeight());
        this.parts[1].setImage(this.partImage1, this.partImage1.getWidth(), this.partImage1.getHeight());
        this.parts[2].setImage(this.partImage2, this.partImage2.getWidth(), this.partImage2.getHeight());
        this.parts[3].setImage(this.partImage3, this.partImage3.getWidth(), this.partImage3.getHeight());
        this.colorFrames = 1;
        this.colorChanged = false;
    }
    
    /**
     * Runs one step of at most one explosion per call, in fixed order: part 0, part 1, part 2,
     * part 3, then the body, taking the first whose health is below 0. A later piece waits until
     * the earlier ones finish. Each explosion lasts 100 calls and then hides its piece.
     */
    public void blow() {
        if (this.partHealth0 < 0) {
            if (this.explosionSprite.getFrame() <= this.explosionSprite.getFrameSequenceLength() - 1) {
                if (this.blowCount < 100) {
                    ++this.blowCount;
                    // nextFrame wraps to frame 0 after the last frame, so the six frames repeat
                    // over the 100 calls while the sprite jumps to a new random point inside the
                    // part on each call.
                    this.explosionSprite.nextFrame();
                    this.explosionSprite.setVisible(true);
                    this.explosionSprite.setPosition(this.parts[0].getX() + this.random.nextInt(this.parts[0].getWidth()), this.parts[0].getY() + this.random.nextInt(this.parts[0].getHeight()));
                }
                else {
                    this.explosionSprite.setVisible(false);
                    this.parts[0].setVisible(false);
                    // Setting 1 rather than 0 removes the part from the below-zero test here and
                    // in render while keeping its health positive. blowCount is cleared for the
                    // next piece.
                    this.partHealth0 = 1;
                    this.blowCount = 0;
                }
            }
        }
        else if (this.partHealth1 < 0) {
            if (this.explosionSprite.getFrame() <= this.explosionSprite.getFrameSequenceLength() - 1) {
                if (this.blowCount < 100) {
                    ++this.blowCount;
                    this.explosionSprite.nextFrame();
                    this.explosionSprite.setVisible(true);
                    this.explosionSprite.setPosition(this.parts[1].getX() + this.random.nextInt(this.parts[1].getWidth()), this.parts[1].getY() + this.random.nextInt(this.parts[1].getHeight()));
                }
                else {
                    this.explosionSprite.setVisible(false);
                    this.parts[1].setVisible(false);
                    this.partHealth1 = 1;
                    this.blowCount = 0;
                }
            }
        }
        else if (this.partHealth2 < 0) {
            if (this.explosionSprite.getFrame() <= this.explosionSprite.getFrameSequenceLength() - 1) {
                if (this.blowCount < 100) {
                    ++this.blowCount;
                    this.explosionSprite.nextFrame();
                    this.explosionSprite.setVisible(true);
                    this.explosionSprite.setPosition(this.parts[2].getX() + this.random.nextInt(this.parts[2].getWidth()), this.parts[2].getY() + this.random.nextInt(this.parts[2].getHeight()));
                }
                else {
                    this.explosionSprite.setVisible(false);
                    this.parts[2].setVisible(false);
                    this.partHealth2 = 1;
                    this.blowCount = 0;
                }
            }
        }
        else if (this.partHealth3 < 0) {
            // Part 3 also needs its sprite to exist before its explosion runs.
            if (this.explosionSprite.getFrame() <= this.explosionSprite.getFrameSequenceLength() - 1 && this.parts[3] != null) {
                if (this.blowCount < 100) {
                    ++this.blowCount;
                    this.explosionSprite.nextFrame();
                    this.explosionSprite.setVisible(true);
                    this.explosionSprite.setPosition(this.parts[3].getX() + this.random.nextInt(this.parts[3].getWidth()), this.parts[3].getY() + this.random.nextInt(this.parts[3].getHeight()));
                }
                else {
                    this.explosionSprite.setVisible(false);
                    this.parts[3].setVisible(false);
                    this.partHealth3 = 1;
                    this.blowCount = 0;
                }
            }
        }
        else if (this.bodyHealth < 0 && this.isVisible() && this.explosionSprite.getFrame() <= this.explosionSprite.getFrameSequenceLength() - 1) {
            // The body explodes only while visible. At the end the body and head are hidden, but
            // bodyHealth stays negative and blowCount is not cleared, so this branch stops only
            // because isVisible turns false.
            if (this.blowCount < 100) {
                ++this.blowCount;
                this.explosionSprite.nextFrame();
                this.explosionSprite.setVisible(true);
                if (ResourceManager.level != 10) {
                    this.explosionSprite.setPosition(this.getX() + this.random.nextInt(this.getWidth()), this.getY() + this.random.nextInt(this.getHeight()));
                }
                else {
                    // On level 10 the explosion covers the body's width to the left of getX(),
                    // from getX() - width up to getX() - 1.
                    this.explosionSprite.setPosition(this.getX() - this.getWidth() + this.random.nextInt(this.getWidth()), this.getY() + this.random.nextInt(this.getHeight()));
                }
            }
            else {
                this.explosionSprite.setVisible(false);
                this.setVisible(false);
                if (this.partBody != null) {
                    this.partBody.setVisible(false);
                }
            }
        }
    }
    
    /**
     * Advances the boss by one frame. frametime feeds walk and each bullet's own update. blow runs
     * before any movement, and pattern movement stops once bodyHealth is not above 0.
     */
    public void update(final long frametime) {
        this.frameTime = frametime;
        this.blow();
        if (this.tweening) {
            // Each step covers the remaining distance divided by tweenTime, rounded toward zero.
            // Example: 100 px away with time 25 gives 4 px per step. Once that rounds to 0, the
            // last pixels are taken one at a time.
            this.stepX = (this.targetX - this.getX()) / this.tweenTime;
            this.stepY = (this.targetY - this.getY()) / this.tweenTime;
            this.distX = Math.abs(this.targetX - this.getX());
            this.distY = Math.abs(this.targetY - this.getY());
            // When division rounds a step to 0 but more than 1 pixel is left, a 1-pixel step
            // toward the target is used instead. Example: 20 px left with time 25 gives 20 / 25 =
            // 0, so the step becomes 1.
            if (this.stepX == 0 && this.distX > 1) {
                this.stepX = this.targetX > this.getX() ? 1 : -1;
            }
            if (this.stepY == 0 && this.distY > 1) {
                this.stepY = this.targetY > this.getY() ? 1 : -1;
            }
            if (!this.tweenArrived) {
                // The target counts as reached within 1 pixel on each axis, so a tween can stop 1
                // pixel short; tweening then ends with no last step.
                if (this.distX >= 0 && this.distX <= 1 && this.distY >= 0 && this.distY <= 1) {
                    this.tweenArrived = true;
                    this.tweening = false;
                }
                else {
                    // The tween step moves every existing piece. The pattern movement further down
                    // still runs in the same update, so both moves add up.
                    this.move(this.stepX, this.stepY);
                    this.parts[0].move(this.stepX, this.stepY);
                    this.parts[1].move(this.stepX, this.stepY);
                    this.parts[2].move(this.stepX, this.stepY);
                    if (this.parts[3] != null) {
                        this.parts[3].move(this.stepX, this.stepY);
                    }
                    if (this.partBody != null) {
                        this.partBody.move(this.stepX, this.stepY);
                    }
                    this.tweenArrived = false;
                }
            }
        }
        if (this.colorChanged) {
            if (this.colorFrames > 0) {
                --this.colorFrames;
            }
            else {
                this.setDefaultImage();
            }
        }
        // Each visible bullet moves and is then tested against the player. A hit flashes the
        // player, deals damage and hides the bullet so it counts only once. All three pools follow
        // the same rules.
        for (this.loopIndex = 0; this.loopIndex < this.bulletsWide.length; ++this.loopIndex) {
            if (this.bulletsWide[this.loopIndex].isVisible()) {
                this.bulletsWide[this.loopIndex].update(frametime);
                if (this.player.collidesWith(this.bulletsWide[this.loopIndex], true)) {
                    this.player.setColor();
                    if (Player.HP > 0) {
                        // Damage is bulletDamage minus (DEF + 2 * (DEF - 5)), truncated to int.
                        // Example: damage 30 and DEF 10 give 30 - (10 + 10) = 10 HP lost, while
                        // DEF 5 leaves the full 30. HP is tested only before the hit, so it can
                        // end below 0.
                        Player.HP = (int)(Player.HP - (this.bulletDamage - (Player.DEF + (Player.DEF - 5.0f) * 2.0f)));
                    }
                    this.bulletsWide[this.loopIndex].setVisible(false);
                }
            }
        }
        for (this.loopIndexB = 0; this.loopIndexB < this.bulletsLeft.length; ++this.loopIndexB) {
            if (this.bulletsLeft[this.loopIndexB].isVisible()) {
                this.bulletsLeft[this.loopIndexB].update(frametime);
                if (this.player.collidesWith(this.bulletsLeft[this.loopIndexB], true)) {
                    this.player.setColor();
                    if (Player.HP > 0) {
                        Player.HP = (int)(Player.HP - (this.bulletDamage - (Player.DEF + (Player.DEF - 5.0f) * 2.0f)));
                    }
                    this.bulletsLeft[this.loopIndexB].setVisible(false);
                }
            }
        }
        for (this.loopIndexC = 0; this.loopIndexC < this.bulletsRight.length; ++this.loopIndexC) {
            if (this.bulletsRight[this.loopIndexC].isVisible()) {
                this.bulletsRight[this.loopIndexC].update(frametime);
                if (this.player.collidesWith(this.bulletsRight[this.loopIndexC], true)) {
                    this.player.setColor();
                    if (Player.HP > 0) {
                        Player.HP = (int)(Player.HP - (this.bulletDamage - (Player.DEF + (Player.DEF - 5.0f) * 2.0f)));
                    }
                    this.bulletsRight[this.loopIndexC].setVisible(false);
                }
            }
        }
        // Pattern movement runs only while the body's top is at or below SCREEN_HEIGHT / 2 -
        // height and bodyHealth is above 0. Otherwise the boss moves only by tween.
        if (this.getY() >= ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight() && this.bodyHealth > 0) {
            if (this.movePattern != this.moveStatePattern) {
                this.moveStatePattern = this.movePattern;
                this.moveState = 0;
            }
            switch (this.movePattern) {
                // Pattern 0 walks sideways at speedx and reverses at the right edge (x at least
                // SCREEN_WIDTH - width) or when x is 10 or less. Example: speedx 0.05 and
                // frameTime 40 give 2 pixels per update.
                case 0: {
                    this.walk(this.speedx, 0.0f);
                    if (this.getX() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth()) {
                        this.speedx = -this.speedx;
                    }
                    if (this.getX() <= 10) {
                        this.speedx = -this.speedx;
                        break;
                    }
                    break;
                }
                // Pattern 2 goes round a rectangle at speedx and 0.1. It moves along x until the
                // right-edge test passes, then down (y grows down the screen) until y passes
                // SCREEN_HEIGHT - (height + 20), then left to x 1, then up. Step 3 tests x, which
                // is already at most 1 when that step starts, so it makes one upward step and
                // hands over to step 4, which climbs until y is above the middle line.
                case 2: {
                    if (this.moveState == 0) {
                        this.walk(this.speedx, 0.0f);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth()) {
                            this.moveState = 1;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 1) {
                        this.walk(0.0f, 0.1f);
                        if (this.getY() > ShooterCanvas.SCREEN_HEIGHT - (this.getHeight() + 20)) {
                            this.moveState = 2;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 2) {
                        this.walk(-0.1f, 0.0f);
                        if (this.getX() <= 1) {
                            this.moveState = 3;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 3) {
                        this.walk(0.0f, -0.1f);
                        if (this.getX() <= 1) {
                            this.moveState = 4;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 4) {
                        this.walk(0.0f, -0.1f);
                        if (this.getY() < ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight()) {
                            this.moveState = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
                // Pattern 1 drops at speedy, rises to the middle line, then bounces between the
                // side edges until it reaches the left edge, then walks back to center and drops
                // again.
                case 1: {
                    // Reaching the band 20 pixels above the bottom switches to step 1 from any
                    // step, which is also the only way to leave step 0.
                    if (this.getY() >= ShooterCanvas.SCREEN_HEIGHT - (this.getHeight() + 20)) {
                        this.moveState = 1;
                    }
                    if (this.moveState == 0) {
                        this.walk(0.0f, this.speedy);
                        break;
                    }
                    if (this.moveState == 1) {
                        this.walk(0.0f, -this.speedy);
                        if (this.getY() < ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight()) {
                            this.moveState = 2;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 2) {
                        this.walk(this.speedx, 0.0f);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth()) {
                            this.speedx = -this.speedx;
                            break;
                        }
                        if (this.getX() <= 1) {
                            this.speedx = -this.speedx;
                            this.moveState = 3;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 3) {
                        this.walk(this.speedx, 0.0f);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH / 2 - this.getWidth() / 2) {
                            this.moveState = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
                // Pattern 3 walks against speedx to the left edge, then moves diagonally at speedx
                // and speedy until centered. It then moves with y reversed until it is at the
                // right edge with y at 48 or less.
                case 3: {
                    if (this.moveState == 0) {
                        this.walk(-this.speedx, 0.0f);
                        if (this.getX() <= 1) {
                            this.moveState = 1;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 1) {
                        this.walk(this.speedx, this.speedy);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH / 2 - this.getWidth() / 2) {
                            this.moveState = 2;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 2) {
                        this.walk(this.speedx, -this.speedy);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth() && this.getY() <= 48) {
                            this.moveState = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
                // Pattern 6 draws 0 to 129 on every update. Only 5, 25, 50, 75 and 100 start a
                // tween, so each update has a 5 in 130 chance of a new target. The pattern that
                // follows starts again from step 0.
                case 6: {
                    this.moveState = this.random.nextInt(130);
                    if (this.moveState == 5) {
                        this.TweenTo(this.getWidth() / 2, -20, 25);
                        break;
                    }
                    if (this.moveState == 25) {
                        this.TweenTo(ShooterCanvas.SCREEN_WIDTH - this.getWidth() / 2 + 20, ShooterCanvas.SCREEN_HEIGHT / 2, 25);
                        break;
                    }
                    if (this.moveState == 50) {
                        this.TweenTo(this.getWidth() / 2, ShooterCanvas.SCREEN_HEIGHT / 2, 25);
                        break;
                    }
                    if (this.moveState == 75) {
                        this.TweenTo(ShooterCanvas.SCREEN_WIDTH / 2 - this.getWidth() / 2, ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight() / 2, 25);
                        break;
                    }
                    if (this.moveState == 100) {
                        this.TweenTo(ShooterCanvas.SCREEN_WIDTH - this.getWidth() / 2 + 20, -20, 25);
                        break;
                    }
                    break;
                }
                // Pattern 4 uses fixed speeds instead of speedx and speedy: left at 0.1 to the
                // left edge, diagonally at 0.2 on both axes to the center, then at 0.2 with y
                // reversed to the right edge. Level 10 compares getX() - getWidth() instead of
                // getX(), the same shift that blow uses for its level-10 explosion area.
                case 4: {
                    if (ResourceManager.level == 10) {
                        if (this.moveState == 0) {
                            this.walk(-0.1f, 0.0f);
                            if (this.getX() - this.getWidth() <= 1) {
                                this.moveState = 1;
                            }
                        }
                        else if (this.moveState == 1) {
                            this.walk(0.2f, 0.2f);
                            if (this.getX() - this.getWidth() >= ShooterCanvas.SCREEN_WIDTH / 2 - this.getWidth() / 2) {
                                this.moveState = 2;
                            }
                        }
                        else if (this.moveState == 2) {
                            this.walk(0.2f, -0.2f);
                            if (this.getX() - this.getWidth() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth()) {
                                this.moveState = 0;
                            }
                        }
                        break;
                    }
                    if (this.moveState == 0) {
                        this.walk(-0.1f, 0.0f);
                        if (this.getX() <= 1) {
                            this.moveState = 1;
                        }
                    }
                    else if (this.moveState == 1) {
                        this.walk(0.2f, 0.2f);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH / 2 - this.getWidth() / 2) {
                            this.moveState = 2;
                        }
                    }
                    else if (this.moveState == 2) {
                        this.walk(0.2f, -0.2f);
                        if (this.getX() >= ShooterCanvas.SCREEN_WIDTH - this.getWidth()) {
                            this.moveState = 0;
                        }
                    }
                    break;
                }
                // Pattern 5 zigzags between the middle line and the bottom band in four legs. x
                // moves against speedx on the first descent and the last climb, and with speedx on
                // the climb and descent in between.
                case 5: {
                    if (this.moveState == 0) {
                        this.walk(-this.speedx, this.speedy);
                        if (this.getY() > ShooterCanvas.SCREEN_HEIGHT - (this.getHeight() + 20)) {
                            this.moveState = 1;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 1) {
                        this.walk(this.speedx, -this.speedy);
                        if (this.getY() < ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight()) {
                            this.moveState = 2;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 2) {
                        this.walk(this.speedx, this.speedy);
                        if (this.getY() > ShooterCanvas.SCREEN_HEIGHT - (this.getHeight() + 20)) {
                            this.moveState = 3;
                            break;
                        }
                        break;
                    }
                    else if (this.moveState == 3) {
                        this.walk(-this.speedx, -this.speedy);
                        if (this.getY() < ShooterCanvas.SCREEN_HEIGHT / 2 - this.getHeight()) {
                            this.moveState = 0;
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Turns a velocity into whole pixels as v * frameTime truncated toward zero and moves the body
     * and every existing piece by that amount. Example: 0.05 with frameTime 40 gives 2 pixels, but
     * with frameTime 19 it gives 0.95, which truncates to 0, so the boss does not move.
     */
    public void walk(final float vx, final float vy) {
        this.move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        this.parts[0].move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        this.parts[1].move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        this.parts[2].move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        if (this.parts[3] != null) {
            this.parts[3].move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        }
        if (this.partBody != null) {
            this.partBody.move((int)(vx * this.frameTime), (int)(vy * this.frameTime));
        }
    }
    
    /**
     * Draws the pieces in a per-level order, with later draws covering earlier ones, then the
     * explosion and every bullet; hidden sprites draw nothing. On levels other than 3, 7 and 10 no
     * boss pieces are drawn, only the explosion and the bullets.
     */
    public void render(final Graphics g) {
        // On level 3, parts 2 and 3 go under the body and parts 0 and 1 go over it.
        if (ResourceManager.level == 3) {
            this.parts[2].paint(g);
            this.parts[3].paint(g);
            this.paint(g);
            this.parts[0].paint(g);
            this.parts[1].paint(g);
        }
        else if (ResourceManager.level == 7) {
            // Part 3 is not drawn on level 7.
            this.paint(g);
            this.parts[2].paint(g);
            this.parts[0].paint(g);
            this.parts[1].paint(g);
        }
        else if (ResourceManager.level == 10) {
            // The two level-10 images are drawn only while the body is visible, so they vanish
            // with it when blow ends the body's explosion. The head is drawn last, over all other
            // boss pieces.
            if (this.isVisible()) {
                // The ring is centered horizontally on getX().
                g.drawImage(Source.getInstance().bossRing, this.getX() - Source.getInstance().bossRing.getWidth() / 2, this.getY(), Graphics.TOP | Graphics.LEFT);
                g.drawImage(Source.getInstance().heroDark, this.getX() - 15, this.getY() + 100, Graphics.TOP | Graphics.LEFT);
            }
            this.parts[2].paint(g);
            this.parts[0].paint(g);
            this.parts[1].paint(g);
            this.parts[3].paint(g);
            this.paint(g);
            this.partBody.paint(g);
        }
        // The explosion is drawn while any health is below 0. A part whose explosion has finished
        // gets health 1 and drops out of this test.
        if (this.partHealth0 < 0 || this.partHealth1 < 0 || this.partHealth2 < 0 || this.partHealth3 < 0 || this.bodyHealth < 0) {
            this.explosionSprite.paint(g);
        }
        // Both side pools are drawn in one loop, which relies on their having the same length.
        for (int i = 0; i < this.bulletsWide.length; ++i) {
            this.bulletsWide[i].paint(g);
        }
        for (int i = 0; i < this.bulletsLeft.length; ++i) {
            this.bulletsLeft[i].paint(g);
            this.bulletsRight[i].paint(g);
        }
    }
}
