/*
 * Switches the game between screens. A show method usually asks the Source singleton to load what
 * the next screen needs and to release what the last one held, then writes the new state into the
 * static ShooterCanvas.STATE_SCREEN. Where the release depends on the screen being left,
 * STATE_SCREEN is tested before it is overwritten. The loading methods show the loading screen and
 * run the given Runnable on its own thread, and setLanguage loads a text file and restarts the
 * canvas.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

public class ScreenManagement
{
    private Stage stage;
    private ShooterCanvas canvas;
    public LanguageDialog languageDialog;
    private String languageFiles[] = new String[]
                            {
                            "id.txt","en.txt","gr.txt","spain.txt","br.txt"
                            };

    /**
     * Stores the chosen language, which setLanguage also copies into ResourceManager.indexLanguage
     * so other code can read it statically.
     */
    private int languageIndex;

    public ScreenManagement(final Stage stage,ShooterCanvas canvas)
    {
        this.stage = stage;
        this.canvas = canvas;

        // Loads the back-menu resources once here, at construction, rather than in a show method.
        Source.getInstance().initBackMenu();
        languageDialog = new LanguageDialog(this);
    }

    public void loadingMenu()
    {
        // Only the state changes; nothing is loaded or released.
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
    }

    public void loadingIngameToMenu(final Runnable r)
    {
        // The outer thread lets the caller return at once, and r then runs on a second thread.
        // This method itself never moves STATE_SCREEN off the loading screen.
        new Thread()
        {
            public void run()
            {
               Thread t = new Thread(r);
               // switched before r starts, so a quick r cannot be overtaken and left on loading
               ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
               t.start();
            }
        }.start();
    }

    public void loadingIngame(final Runnable r)
    {
        new Thread()
        {
            public void run()
            {
               Thread t = new Thread(r);
               // switched before r starts, so a quick r cannot be overtaken and left on loading
               ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOADING;
               // r starts a level: the last level's data and tiles go, so it loads its own
               stage.nullObject();
               nullIngame();
               t.start();
            }
        }.start();
    }

    public void nullMainMenu()
    {
        Source.getInstance().nullObjectMainMenu();
    }

    public void nullIngame()
    {
        Source.getInstance().nullObjectIngame();
    }

    public void showLanguage()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LANGUAGE;
    }

    public void showChoosePlane()
    {
        Source.getInstance().initChooseScreen();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_CHOOSE_PLANE;
    }

    public void showChooseLevel()
    {
        // coming from the shop screen
        if(ShooterCanvas.STATE_SCREEN==ShooterCanvas.STATE_SCREEN_SHOP)
        {
            Source.getInstance().nullObjectShop();
        }
        else
            Source.getInstance().nullObjectMainMenu();

        // Assigned last, because the test above needs the screen being left.
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_CHOOSE_LEVEL;
    }

    public void showLogo()
    {
        Source.getInstance().initLogo();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOGO;
    }

    public void showSplashScreen()
    {

        Source.getInstance().initSplashScreen();

        Source.getInstance().nullStory();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SPLASH;
    }

    public void showStory()
    {

        Source.getInstance().initStory(0);
        
        Source.getInstance().nullObjectLogo();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_STORY;
    }

    public void showEndStory()
    {
        Source.getInstance().initEndStory(0);
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_END_STORY;
    }

    public void showMenuMissileBos()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_BOS_MISSILE;
    }

    public void showMainMenu()
    {
        // Resets the canvas's bob phase and offset to zero. The logo, about and splash resources
        // are dropped whichever screen this is called from.
        canvas.bobPhase = 0;
        canvas.bobOffset = 0.0F;
        Source.getInstance().nullObjectLogo();
        Source.getInstance().nullAbout();
        Source.getInstance().nullObjectSplashScreen();
        Source.getInstance().initForMainMenu();
        
        // coming from the pause screen
        if(ShooterCanvas.STATE_SCREEN == ShooterCanvas.STATE_SCREEN_PAUSE)
            nullIngame();
        // Set only after the pause test, which reads the old state.
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_MAINMENU;
    }

    public void showIntro()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_INTRO;
    }

    public void showIngame()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_INGAME;
    }

    public void showWin()
    {
        // Win and lose both drop the icon resources before loading their own.
        Source.getInstance().nullObjectIcon();
        Source.getInstance().initForWin();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_WIN;
    }

    public void showLose()
    {
        Source.getInstance().nullObjectIcon();
        Source.getInstance().initForLose();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_LOSE;
    }

    public void showFightBoss()
    {
        // Menu and in-game resources are both released before the boss resources load, and
        // stage.setBullet runs before the boss state is set.
        nullMainMenu();
        nullIngame();
        Source.getInstance().initForFightBoss();
        stage.setBullet();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_FIGHT_BOSS;
    }

    public void showOption()
    {
        Source.getInstance().initOption();
        // A failure to load the music is printed and then ignored, so the option screen still
        // opens.
        try {
            Source.getInstance().initializeMusicMenu("/sound/menu.mid");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException me) {
            me.printStackTrace();
        }
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_OPTION;
    }

    public void showSurvival()
    {
        Source.getInstance().nullObjectMainMenu();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SURVIVAL;
    }

    public void showShopPlane()
    {
        // Releases the win screen's objects whatever screen is current.
        Source.getInstance().nullObjectFromWin();
        Source.getInstance().initShopPlane();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_PLANE;
    }

    public void showShopBullet()
    {
        // The bullet, guardian and coin shops only load their own resources, and none of them
        // releases the screen being left.
        Source.getInstance().initShopBullet();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_BULLET;
    }

    public void showShopGuardian()
    {
        Source.getInstance().initShopGuardian();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_GUARDIAN;
    }

    public void showShopCoin()
    {
        Source.getInstance().initShopCoin();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP_COIN;
    }

    public void showScore()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SCORE;
    }
    
    public void showAbout()
    {
        Source.getInstance().initAbout();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_ABOUT;
    }
    
    public void showHighscore()
    {
        Source.getInstance().initHighScore();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_HIGHSCORE;
    }
    
    public void showShop()
    {
        Source.getInstance().initShop();
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_SHOP;
    }
    
    public void showPause()
    {
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_SCREEN_PAUSE;
    }

    public void showSubmitScore()
    {
        // Only the state changes; nothing is loaded.
        ShooterCanvas.STATE_SCREEN = ShooterCanvas.STATE_TQP_APP_SCORE_PAYMENT_DIALOG;
    }
    
    /**
     * indexLanguage must be 0 to 4 to match the languageFiles table. The text is read first and
     * the index stored before the canvas re-initialises.
     */
    public void setLanguage(int indexLanguage)
    {
       // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException here, before either index
       // field changes. Index 1 reads "/language/en.txt".
       Translator.readText("/language/"+languageFiles[indexLanguage]);
       languageIndex = indexLanguage;
       ResourceManager.indexLanguage = languageIndex;

       canvas.initTequilla();
       canvas.runTequilla();
    }

    public int getIndexLanguage()
    {
        return this.languageIndex;
    }
}
