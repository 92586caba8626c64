package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Button extends Sprite
{
    private Image image;
    private String text;
    private BitmapFont font;

    private int targetX, targetY;
    private int distX, distY;
    private int steps;
    private int stepX, stepY;
    public boolean isDoneMove;
    private boolean isMoving;

    public Button(Image image,String text)
    {
        super(image);
        this.image = image;
        this.text = text;
    }

    public void setFont(BitmapFont font)
    {
        this.font = font;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * steps must be nonzero, because update() divides the remaining distance by it each frame.
     */
    public void TweenTo(int targetX, int targetY, int steps)
    {
        this.isMoving = true;
        this.isDoneMove = false;
        this.targetX = targetX;
        this.targetY = targetY;
        this.steps = steps;
    }

    public void update()
    {
        if(this.isMoving)
        {
            // Recomputed every frame from the current position, so each move covers 1/steps of
            // what is left and the motion slows near the end. With a distance of 100 and 10 steps
            // the moves are 10, then 9 (90/10), then 8 (81/10), and so on. Once that rounds to 0,
            // the last pixels are taken one at a time.
            this.stepX = (this.targetX - getX()) / this.steps;
            this.stepY = (this.targetY - getY()) / this.steps;

            this.distX = Math.abs(this.targetX - getX());
            this.distY = Math.abs(this.targetY - getY());
            if(stepX == 0 && distX > 1)
                stepX = this.targetX > getX() ? 1 : -1;
            if(stepY == 0 && distY > 1)
                stepY = this.targetY > getY() ? 1 : -1;
        
            if(!this.isDoneMove)
            {
                // Arrival means within one pixel on both axes. The distances come from Math.abs,
                // so the >= 0 checks always hold.
                if((distX >= 0 && distX <= 1) && (distY >= 0 && distY <= 1))
                {
                    this.isDoneMove = true;
                    this.isMoving = false;
                }
                else{
                    move(stepX,stepY);
                    this.isDoneMove = false;
                }
            }
        }
    }

    /**
     * Edges are exclusive, so a press exactly on the left or top border does not count as a hit.
     */
    public boolean onClick(int mouseX,int mouseY)
    {
        if((mouseX > getX() && mouseX < (getX() + getWidth())) && (mouseY > getY() && mouseY < (getY() + getHeight())))
            return true;
        else
            return false;
    }

    public boolean onReleased(int mouseX,int mouseY)
    {
        if((mouseX > getX() && mouseX < (getX() + getWidth())) && (mouseY > getY() && mouseY < (getY() + getHeight())))
            return true;
        else
            return false;
    }

    /**
     * Sprite has no pointer handling to hand these on to, so the button takes no action of its
     * own; the canvas hit-tests it with onClick and onReleased.
     */
    public void pointerPressed(int x,int y)
    {
    }

    public void pointerReleased(int x ,int y)
    {
    }

    public void pointerDragged(int x,int y)
    {
    }

    /**
     * The text is centred on the image's size rather than the current frame's size. Call setFont
     * first, or font is null here.
     */
    public void render(Graphics g)
    {
        this.paint(g);
        g.setColor(0xffffff);
        font.drawString(g, text, getX()+(image.getWidth()/2) - (font.stringWidth(text)/2), getY()+(image.getHeight()/2)-(font.getHeight()/2), Graphics.LEFT | Graphics.TOP);
    }
}
