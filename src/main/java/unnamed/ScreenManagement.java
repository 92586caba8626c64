package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

public class ScreenManagement
{
    private Stage stage;
    private ShooterCanvas cc;
    public LanguageDialog lg;
    private String file[] = new String[]
                            {
                            "id.txt","en.txt","gr.txt","spain.txt","br.txt"
                            };

    private int languageIndex;

    /**
     * The language dialog is created after the back-menu assets are initialised.
     */
    public ScreenManagement(final Stage stage,ShooterCanvas cc)
    {
        this.stage = stage;
        this.cc = cc;

        Source.getInstance().initBackMenu();
        lg = new LanguageDialog(this);
    }

    public void loadingMenu()
    {
        ShooterCanvas.STATE_SCREEN = 7;
    }

    /**
     * Starts r on its own thread and switches to the loading state (7) at once, without waiting
     * for r to finish. r is expected to move the screen on when it is done.
     */
    public void loadingIngameToMenu(final Runnable r)
    {
        new Thread()
        {
            public void run()
            {
               Thread t = new Thread(r);
               // switched before r starts, so a quick r cannot be overtaken and left on loading
               ShooterCanvas.STATE_SCREEN = 7;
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
               ShooterCanvas.STATE_SCREEN = 7;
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
        ShooterCanvas.STATE_SCREEN = 1;
    }

    public void showChoosePlane()
    {
        Source.getInstance().initChooseScreen();
        ShooterCanvas.STATE_SCREEN = 8;
    }

    /**
     * This test must run before STATE_SCREEN is reassigned, because it decides which screen's
     * objects to release.
     */
    public void showChooseLevel()
    {
        // coming from the shop screen
        if(ShooterCanvas.STATE_SCREEN==13)
        {
            Source.getInstance().nullObjectShop();
        }
        else
            Source.getInstance().nullObjectMainMenu();

        ShooterCanvas.STATE_SCREEN = 9;
    }

    public void showLogo()
    {
        Source.getInstance().initLogo();
        ShooterCanvas.STATE_SCREEN = 2;
    }

    public void showSplashScreen()
    {

        Source.getInstance().initSplashScreen();

        Source.getInstance().nullStory();
        ShooterCanvas.STATE_SCREEN = 16;
    }

    public void showStory()
    {

        Source.getInstance().initStory(0);
        
        Source.getInstance().nullObjectLogo();
        ShooterCanvas.STATE_SCREEN = 31;
    }

    public void showEndStory()
    {
        Source.getInstance().initEndStory(0);
        ShooterCanvas.STATE_SCREEN = 32;
    }

    public void showMenuMissileBos()
    {
        ShooterCanvas.STATE_SCREEN = 10;
    }

    public void showMainMenu()
    {
        cc.bobPhase = 0;
        cc.bobOffset = 0.0F;
        Source.getInstance().nullObjectLogo();
        Source.getInstance().nullAbout();
        Source.getInstance().nullObjectSplashScreen();
        Source.getInstance().initForMainMenu();
        
        // coming from the pause screen
        if(ShooterCanvas.STATE_SCREEN == 19)
            nullIngame();
        ShooterCanvas.STATE_SCREEN = 3;
    }

    public void showIntro()
    {
        ShooterCanvas.STATE_SCREEN = 20;
    }

    public void showIngame()
    {
        ShooterCanvas.STATE_SCREEN = 6;
    }

    public void showWin()
    {
        Source.getInstance().nullObjectIcon();
        Source.getInstance().initForWin();
        ShooterCanvas.STATE_SCREEN = 15;
    }

    public void showLose()
    {
        Source.getInstance().nullObjectIcon();
        Source.getInstance().initForLose();
        ShooterCanvas.STATE_SCREEN = 21;
    }

    /**
     * Menu and in-game objects are released before the boss fight assets are loaded.
     */
    public void showFightBoss()
    {
        nullMainMenu();
        nullIngame();
        Source.getInstance().initForFightBoss();
        stage.setBullet();
        ShooterCanvas.STATE_SCREEN = 14;
    }

    /**
     * If the menu music fails to load, the error is only printed and the options screen still
     * opens.
     */
    public void showOption()
    {
        Source.getInstance().initOption();
        try {
            Source.getInstance().initializeMusicMenu("/sound/menu.mid");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException me) {
            me.printStackTrace();
        }
        ShooterCanvas.STATE_SCREEN = 4;
    }

    public void showSurvival()
    {
        Source.getInstance().nullObjectMainMenu();
        ShooterCanvas.STATE_SCREEN = 17;
    }

    /**
     * The win screen's objects are released here, so the plane shop is assumed to be entered from
     * the win screen.
     */
    public void showShopPlane()
    {
        Source.getInstance().nullObjectFromWin();
        Source.getInstance().initShopPlane();
        ShooterCanvas.STATE_SCREEN = 22;
    }

    public void showShopBullet()
    {
        Source.getInstance().initShopBullet();
        ShooterCanvas.STATE_SCREEN = 23;
    }

    public void showShopGuardian()
    {
        Source.getInstance().initShopGuardian();
        ShooterCanvas.STATE_SCREEN = 25;
    }

    public void showShopCoin()
    {
        Source.getInstance().initShopCoin();
        ShooterCanvas.STATE_SCREEN = 24;
    }

    public void showScore()
    {
        ShooterCanvas.STATE_SCREEN = 12;
    }
    
    public void showAbout()
    {
        Source.getInstance().initAbout();
        ShooterCanvas.STATE_SCREEN = 5;
    }
    
    public void showHighscore()
    {
        Source.getInstance().initHighScore();
        ShooterCanvas.STATE_SCREEN = 18;
    }
    
    public void showShop()
    {
        Source.getInstance().initShop();
        ShooterCanvas.STATE_SCREEN = 13;
    }
    
    public void showPause()
    {
        ShooterCanvas.STATE_SCREEN = 19;
    }

    public void showSubmitScore()
    {
        ShooterCanvas.STATE_SCREEN = 29;
    }
    
    /**
     * indexLanguage must be 0 to 4 to match the file table. The text is read first and the index
     * stored before the canvas re-initialises.
     */
    public void setLanguage(int indexLanguage)
    {
       Translator.readText("/language/"+file[indexLanguage]);
       languageIndex = indexLanguage;
       ResourceManager.indexLanguage = languageIndex;

       cc.initTequilla();
       cc.runTequilla();
    }

    public int getIndexLanguage()
    {
        return this.languageIndex;
    }
}
