/*
 * Runs an in-game conversation. addDialogue loads two portraits through Source and turns a
 * "#"-separated string into Actor entries, and index picks the entry shown. render waits 30 calls,
 * then draws the portrait, the talk box, the wrapped message and a blinking cursor, all shifted by
 * pos. Once nextMessage passes the last entry, it frees everything and clears the stage's
 * dialogActive flag, and from then on render and nextMessage do nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Dialogue
{
    private Vector messages;
    private Actor currentActor;
    private BitmapFont font;
    private Stage stage;
    public int index;    
    private UtilFont utilFont;
    private int frameCounter = 0;
    
    /**
     * Counts render calls while nothing is drawn; drawing starts at 30, and dispose sets it back
     * to 0 so the next dialogue waits again.
     */
    public int muncul = 0;
    private String[] imageNames = new String[]
    {
    "/captain.png","/milla.png","/chika.png","/anastya.png","/tiger.png",
    "/miaa.png","",""
    };
    
    private String[] parts;
    
    protected boolean isFinished = false;

    public Dialogue(Stage stage,BitmapFont font,UtilFont utilFont)
    {
        messages = new Vector();
        this.font = font;
        this.utilFont = utilFont;
        this.stage = stage;
    }

    public void addDialogue(String msg)
    {
        // The first portrait is always imageNames[0] and the second follows the chosen jet, so
        // jetPlayer 2 passes imageNames[3].
        Source.getInstance().initDialogue(imageNames[0],imageNames[ResourceManager.jetPlayer+1]);
        parts = ResourceManager.split(msg,"#");
    
        // Each part and the one after it form an Actor, so "a#b#c" yields (a,b) and (b,c), and
        // fewer than two parts add nothing; entries are appended after any still in messages.
        for(int i=0;i<parts.length-1;i++)
        {
            currentActor = new Actor(parts[i],parts[i+1]);
            messages.addElement(currentActor);
        }
    
        index = 0;
    }

    public void nextMessage(int indexMessage)
    {
        if(!isFinished)
        {
            // With three entries and a step of 1, calls move index from 0 to 1 to 2, and the next
            // call finishes; an empty list finishes on the first call, since size-1 is -1.
            if(index < messages.size()-1)
                index += indexMessage;
            else
            {
                isFinished = true;
                this.dispose();
                stage.dialogActive = false;
            }
        }
    }
    
    public void dispose()
    {
        Source.getInstance().nullObjectDialogue();
        muncul = 0;
        currentActor = null;
        messages.removeAllElements();
    }

    public void setIndex()
    {
        // Sets the first entry for each level; a level outside 1 to 7 leaves index unchanged.
        switch(ResourceManager.level)
        {
            case 1 : this.index = 0;break;
           
            case 2 : this.index = 3;break;
            case 3 : this.index = 6;break;
            case 4 : this.index = 9;break;
            
            case 5: this.index = 11;break;
          
            case 6: this.index = 16;break;
            case 7: this.index = 20;break; 
           
        }
    }

    public int getIndexImage()
    {
        int result = 0;
        // Gives 0 when the actor's name matches imageNames[0] or matches nothing, and 1 for a
        // later match; render uses this both to index dialogueImages and to put the portrait on
        // the left (0) or the right (1).
        for(int i=0;i<imageNames.length;i++)
        {
            if(getActor().getName().equals(imageNames[i]))
            {
                if(i> 0)
                result = 1;
                else
                result = 0;
                break;
            }
        }
        return result;
    }

    public Actor getActor()
    {
        Actor a = null;
        // An index at or past the end, as a step larger than 1 can leave, yields a placeholder
        // Actor instead of null.
        if(index < messages.size())
        a = (Actor)messages.elementAt(index);
        
        if(a != null)
        return a;
        else
        return new Actor("missing","missing");
    }

    public void render(Graphics g,int pos)
    {
        if(!isFinished)
        {
            if(muncul>=30)
            {
                if(getIndexImage()==0)
                g.drawImage(Source.getInstance().dialogueImages[getIndexImage()], 0+pos, ShooterCanvas.SCREEN_HEIGHT - (Source.getInstance().dialogueImages[getIndexImage()].getHeight() + Source.getInstance().talkbox.getHeight()),Graphics.LEFT | Graphics.TOP);
                else
                g.drawImage(Source.getInstance().dialogueImages[getIndexImage()],(ShooterCanvas.SCREEN_WIDTH - Source.getInstance().dialogueImages[getIndexImage()].getWidth())+pos, ShooterCanvas.SCREEN_HEIGHT - (Source.getInstance().dialogueImages[getIndexImage()].getHeight() + Source.getInstance().talkbox.getHeight()),Graphics.LEFT | Graphics.TOP);
                g.setColor(0x397bbf);
                g.drawImage(Source.getInstance().talkbox,0-20+pos, ShooterCanvas.SCREEN_HEIGHT - Source.getInstance().talkbox.getHeight(),Graphics.LEFT | Graphics.TOP);

                g.setColor(0xffffff);
                utilFont.write(g,getActor().getMessage(), 15+pos, ShooterCanvas.SCREEN_HEIGHT - 65, 210 , font, Graphics.LEFT|Graphics.TOP);

                // The counter is raised before the test, so the cursor shows on counts 1 and 2,
                // hides on 3 to 7, and the counter resets at 8: it is visible 2 frames in every 8.
                frameCounter++;

                // blink the "next" cursor
                if(frameCounter < 3)
                {
                    g.drawImage(Source.getInstance().cursor,(ShooterCanvas.SCREEN_WIDTH - 25)+pos,ShooterCanvas.SCREEN_HEIGHT - 20,Graphics.LEFT | Graphics.TOP);
                }
                else if(frameCounter > 7)
                {
                    frameCounter = 0;
                }
            }
            else
            {
                muncul++;
            }
        }
    }
}
