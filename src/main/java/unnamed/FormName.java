package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.tqm.tqp.TequilaPlanetApplication;

/**
 * Asks for the nick the score is sent under. OK with a nick stores it in the TQP application and
 * returns to the game, which then sends the score; OK with an empty field does nothing. Cancel
 * returns to the canvas without a nick.
 */
public class FormName extends Form implements CommandListener
{
    private ShooterMidlet midlet;
    private TequilaPlanetApplication app;
    /**
     * Holds at most 20 characters of any kind.
     */
    private TextField nick = new TextField("Nick", "", 20, TextField.ANY);
    private Command ok = new Command("OK", Command.OK, 1);
    private Command cancel = new Command("Cancel", Command.CANCEL, 2);

    public FormName(String title, ShooterMidlet midlet, TequilaPlanetApplication app, ScreenManagement sm)
    {
        super(title);
        this.midlet = midlet;
        this.app = app;
        append(nick);
        addCommand(ok);
        addCommand(cancel);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d)
    {
        // Cancel leaves without storing a nick. OK trims the field, so a field of spaces counts as
        // empty and the form stays open.
        if (c == cancel)
            midlet.backToShop();
        else if (nick.getString().trim().length() > 0)
        {
            app.setTQPNick(nick.getString().trim());
            midlet.backToGame();
        }
    }
}
