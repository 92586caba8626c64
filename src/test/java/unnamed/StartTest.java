/*
 * Starts the game and expects the language screen first. After the main menu, expects language
 * index 1, with string 54 reading "Plane".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void languageChosenRunsThroughAdLogoStoryAndSplashToMainMenu() throws Exception {
        Game.start();
        assertEquals(ShooterCanvas.STATE_SCREEN_LANGUAGE, ShooterCanvas.STATE_SCREEN);
        Game.toMainMenu();
        assertEquals(1, ResourceManager.indexLanguage);
        assertEquals("Plane", Translator.get(54));
    }
}
