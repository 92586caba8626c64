/*
 * Runs every Source init method across five language indexes, seven jets and ten levels. A Source
 * subclass makes cari assert that each image path loads and records it. The recorded images are
 * then checked: sprite sheets must split into whole frames, and tile sheets and an icon must meet
 * minimum sizes. Both music files must also read as format 0 MIDI.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.sound.midi.MidiSystem;
import org.junit.Test;

public class SourceResourcesTest {
    /**
     * Maps each path passed to cari to its image, for the size checks after loading.
     */
    private final Map<String, Image> loaded = new HashMap<>();

    @Test
    public void everyInitLoadsEveryImageAndSheetsSplitAsTheCodeCutsThem() throws Exception {
        Emu.start();
        // Image.createImage reads through the current MIDlet's class, as under ShooterMidlet.
        new MIDlet() {
            protected void startApp() { }
            protected void pauseApp() { }
            protected void destroyApp(boolean unconditional) { }
        };
        Source s = new Source() {
            public Image cari(String path) {
                Image image = super.cari(path);
                assertNotNull(path, image);
                loaded.put(path, image);
                return image;
            }
        };
        // Each static field of type Source is pointed at the checking instance, so init code that
        // reaches Source through such a field also loads through the asserting cari.
        for (Field f : Source.class.getDeclaredFields()) {
            if (f.getType() == Source.class) {
                f.setAccessible(true);
                f.set(null, s);
            }
        }
        s.initLogo(); s.initSplashScreen(); s.initForMainMenu(); s.initChooseScreen(); s.initPlaneArray();
        s.initAbout(); s.initAchievement(); s.initDailyReward(); s.initHighScore(); s.initOption();
        s.initShopPlane(); s.initTransition(); s.initMissileBos(); s.initForFightBoss(); s.initForIngame();
        s.initBulletBoss(); s.initCargoImage();
        // Endings load for indexes 0 to 4 and stories only for 0 to 3. The shop, win and lose
        // screens load once per language index and are released after each, so the next index
        // loads its own images.
        for (int i = 0; i < 5; i++) {
            s.initEndStory(i);
            if (i < 4) s.initStory(i);
            ResourceManager.indexLanguage = i;
            s.initShopBullet(); s.initShopCoin(); s.initShopGuardian(); s.initShop();
            s.initForWin(); s.nullObjectFromWin(); s.initForLose(); s.nullObjectFromWin(); s.nullObjectShop();
        }
        // initHeroImage takes 1 to 7 while jetPlayer runs 0 to 6. A two-part dialogue is built and
        // disposed for each jet.
        for (int jet = 0; jet < 7; jet++) {
            s.initHeroImage(jet + 1);
            ResourceManager.jetPlayer = jet;
            Dialogue d = new Dialogue(null, null, null);
            d.addDialogue("a#b");
            d.dispose();
        }
        for (int level = 1; level <= 10; level++) {
            ResourceManager.level = level;
            s.initEnemy(); s.initBoss(); s.nullObjectIngame(); s.initTileImage();
        }
        for (String p : new String[] {"/sound/menu.mid", "/sound/g.mid"}) {
            s.initializeMusicMenu(p);
            assertNotNull(p, s.music);
            s.music = null;
            // the emulator's player takes even a missing stream, so read the file as a format 0 MIDI
            assertEquals(p, 0, MidiSystem.getMidiFileFormat(new BufferedInputStream(Source.class.getResourceAsStream(p))).getType());
        }
        // Frame counts of Source, Stage, Boss and the item shop; Sprite throws unless the size divides.
        String[] sheets = {"explosion-small 6", "ledakan 6", "bullet-bosslaser 5", "item 5", "bullet 2",
                "miaa-bullet 2", "bullet-spread 2", "laser 2", "minebomb 2"};
        // Each entry is a path stem and a frame count. For example, "item 5" with an image 100
        // wide gives frames 20 wide.
        for (String e : sheets) {
            Image i = loaded.get("/sprite/" + e.split(" ")[0] + ".png");
            new Sprite(i, i.getWidth() / Integer.parseInt(e.split(" ")[1]), i.getHeight());
        }
        // The two tile sheets must be at least 80 by 40 pixels.
        for (String t : new String[] {"water", "terrain-map04"}) {
            Image i = loaded.get("/sprite/" + t + ".png");
            assertTrue(t, i.getWidth() >= 80 && i.getHeight() >= 40);
        }
        assertTrue(loaded.get("/ui/icon_stats.png").getWidth() >= 48);
    }
}
