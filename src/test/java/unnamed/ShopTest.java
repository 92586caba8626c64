package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sourceforge.floggy.persistence.PersistableManager;
import org.junit.Test;

public class ShopTest {
    @Test
    public void coinsBuyUpgradesAndItemsButNotTooDearAnItemOrAnUnpaidCoinPack() throws Exception {
        Emu.start();
        Record saved = new Record();
        saved.coin = 5000;
        saved.score = new int[] {100, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        saved.levelUnlock = new int[] {1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
        saved.shiplv = new int[] {1, 1, 1, 1, 1, 1, 1};
        saved.isunlock = new boolean[] {true, true, true, false, false, false, false};
        saved.guardianLevel = 1;
        // Saved before the menu is reached, so the game's load picks up these values.
        PersistableManager.getInstance().save(saved);

        // Play, first plane, level 2: a level after a played one opens the shop.
        Game.toMainMenu();
        assertEquals(5000, Player.COIN);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL);
        Game.key(-2);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);

        // Plane tab: the upgrade to level 2 of plane 1 costs 600.
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_PLANE);
        Game.key(-5);
        Game.key(-5);
        assertEquals(2, ResourceManager.shipLevel[0]);
        // 5000 - 600.
        assertEquals(4400, Player.COIN);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);

        // Guardian tab: level 2 costs 1000.
        Game.key(-4);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_GUARDIAN);
        Game.key(-5);
        Game.key(-5);
        assertEquals(2, ResourceManager.guardLevel);
        // 4400 - 1000.
        assertEquals(3400, Player.COIN);
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);

        // Item tab: the first item (700) is bought and then sold out; a second try takes nothing.
        Game.key(-4);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_BULLET);
        Game.key(-5);
        Game.key(-5);
        // 3400 - 700; the purchase also sets the fire mode.
        assertEquals(2700, Player.COIN);
        assertEquals(2, Player.stateFire);
        assertFalse(ShooterCanvas.flag_soldout[0]);
        Game.key(-5);
        Game.key(-5);
        // The second try changes nothing.
        assertEquals(2700, Player.COIN);

        // The guardian item (5500) is above the coins: refused, and the prompt leads to the coin shop.
        for (int i = 0; i < 5; i++) {
            Game.key(-4);
        }
        Game.key(-5);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_COIN);
        assertEquals(2700, Player.COIN);
        assertTrue(ShooterCanvas.flag_soldout[5]);

        // A coin pack goes through the platform's payment, which answers unpaid: no coins.
        Game.key(-5);
        Game.waitFor(28);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_COIN);
        assertEquals(2700, Player.COIN);

        // A second bomb costs twice its 2500: tapped with 2700 coins it is refused, and the prompt leads to the
        // coin shop with nothing charged.
        Game.key(-6);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP);
        Game.key(-5);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_BULLET);
        // The next bomb costs 2 × 2500 = 5000, more than the 2700 held.
        Game.canvas.bombPurchaseCount = 2;
        Game.tap(70, 185);
        // 57 px below the top of the popup, which is centred on y 160.
        Game.tap(120, 160 - Source.getInstance().popup.getHeight() / 2 + 57);
        Game.waitFor(ShooterCanvas.STATE_SCREEN_SHOP_COIN);
        assertEquals(2700, Player.COIN);
    }
}
