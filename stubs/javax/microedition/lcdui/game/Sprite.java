package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Our stand-in for MicroEmulator 2.0.4's Sprite, written from the MIDP 2.0 API's description with
 * the members this game calls. As a class of stubs/ it stands ahead of microemu-midp on the class
 * path, because MicroEmulator's own pixel-level collidesWith takes a frame's place in the image by
 * the number of rows: any frame but the first of a strip is read outside the image and throws.
 * Frames are cut left to right, then top to bottom; the frame sequence is always the default one.
 */
public class Sprite extends Layer
{
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;

    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int frame;
    private int transform;
    private int refX;
    private int refY;

    public Sprite(Image image)
    {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight)
    {
        // Unlike MIDP, which throws IllegalArgumentException when a frame size is below 1 or does
        // not divide the image evenly, this stub checks no frame size.
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** A new image and frame size; the current frame stays unless the new image has fewer frames. */
    public void setImage(Image img, int frameWidth, int frameHeight)
    {
        int frames = getFrameSequenceLength();
        image = img;
        reshape(transform, frameWidth, frameHeight);
        if (getFrameSequenceLength() < frames) {
            frame = 0;
        }
    }

    public void defineReferencePixel(int x, int y)
    {
        refX = x;
        refY = y;
    }

    /** The frame is drawn turned or mirrored; the reference pixel stays where it is on screen. */
    public void setTransform(int transform)
    {
        reshape(transform, frameWidth, frameHeight);
    }

    public void setFrame(int frame)
    {
        // This stub stores any number, unlike MIDP, which throws IndexOutOfBoundsException for a
        // frame outside the sequence.
        this.frame = frame;
    }

    public final int getFrame()
    {
        return frame;
    }

    public void nextFrame()
    {
        frame = (frame + 1) % getFrameSequenceLength();
    }

    public int getFrameSequenceLength()
    {
        return (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
    }

    public void paint(Graphics g)
    {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Both sprites visible and their boxes overlapping; with pixelLevel, some pixel of the overlap
     * must also be opaque in both frames as they are drawn.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel)
    {
        if (!isVisible() || !s.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), s.getX());
        int top = Math.max(getY(), s.getY());
        int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = drawnPixels(left - getX(), top - getY(), width, height);
        int[] theirs = s.drawnPixels(left - s.getX(), top - s.getY(), width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /** The ARGB pixels of the current frame as drawn, in a part of the sprite's box. */
    private int[] drawnPixels(int x, int y, int width, int height)
    {
        Image drawn = Image.createImage(image, frameX(), frameY(), frameWidth, frameHeight, transform);
        int[] argb = new int[width * height];
        drawn.getRGB(argb, 0, width, x, y, width, height);
        return argb;
    }

    private int frameX()
    {
        return frame % (image.getWidth() / frameWidth) * frameWidth;
    }

    private int frameY()
    {
        return frame / (image.getWidth() / frameWidth) * frameHeight;
    }

    /** Sets the transform and frame size, and moves the box so the reference pixel keeps its place. */
    private void reshape(int transform, int frameWidth, int frameHeight)
    {
        int x = getX() + drawnRefX();
        int y = getY() + drawnRefY();
        this.transform = transform;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // the quarter turns (the transforms with bit 4) swap width and height
        if ((transform & 4) != 0) {
            setSize(frameHeight, frameWidth);
        } else {
            setSize(frameWidth, frameHeight);
        }
        setPosition(x - drawnRefX(), y - drawnRefY());
    }

    /** Where the reference pixel lies across the frame as drawn with the transform. */
    private int drawnRefX()
    {
        switch (transform) {
        case TRANS_MIRROR:
        case TRANS_ROT180:
            return frameWidth - 1 - refX;
        case TRANS_ROT90:
        case TRANS_MIRROR_ROT90:
            return frameHeight - 1 - refY;
        case TRANS_ROT270:
        case TRANS_MIRROR_ROT270:
            return refY;
        default:
            return refX;
        }
    }

    /** Where the reference pixel lies down the frame as drawn with the transform. */
    private int drawnRefY()
    {
        switch (transform) {
        case TRANS_MIRROR_ROT180:
        case TRANS_ROT180:
            return frameHeight - 1 - refY;
        case TRANS_ROT90:
        case TRANS_MIRROR_ROT270:
            return refX;
        case TRANS_ROT270:
        case TRANS_MIRROR_ROT90:
            return frameWidth - 1 - refX;
        default:
            return refY;
        }
    }
}
