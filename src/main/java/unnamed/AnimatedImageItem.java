package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image form item.
 */
public final class AnimatedImageItem extends FormItem
{
    /** the image to show */
    private Image image;

    /** if the item should be shown */
    private boolean shown;

    /** if the item should be animated */
    private boolean animated;

    /** how many frames are stacked vertically in the image */
    private int frameCount;

    /** the current animation frame to show */
    private int currentFrame;

    /** the fill color */
    private int fillColor;

    /** if the background is filled with the fill color */
    private boolean hasBackground;

    /**
     * Constructor for a non-animated item with a filled background.
     *
     * @param image the image to show
     * @param unused not used
     * @param fillColor the fill color for the item's background
     */
    public AnimatedImageItem(Image image, boolean unused, int fillColor)
    {
        this(image, false);

        this.fillColor = fillColor;
        hasBackground = true;
    }

    /**
     * Constructor.
     *
     * @param image the underlying image to show
     * @param animated true if the item should be animated
     */
    public AnimatedImageItem(Image image, boolean animated)
    {
        this.image = image;
        this.animated = animated;

        if (animated)
        {
            // Frames are square and stacked vertically. Example: a 16x64 image gives 4 frames.
            frameCount = image.getHeight() / image.getWidth();
        }
        else
        {
            frameCount = 1;
        }
    }

    /**
     * @see FormItem#show(boolean)
     */
    public final void show(boolean showItem)
    {
        // The argument is ignored; the item is always marked as shown.
        shown = true;
    }

    /**
     * @see FormItem#getPreferredHeight()
     */
    public final int getPreferredHeight()
    {
        if (shown)
        {
            return paddingTop + (image.getHeight() / frameCount) + paddingBottom;
        }

        // Until shown, the height set by the layout is used.
        return height;
    }

    /**
     * @see FormItem#paint(Graphics)
     */
    public final void paint(Graphics g)
    {
        if (hasBackground)
        {
            // paint item's bounds
            g.setColor(fillColor);
            g.fillRect(x, y, getWidth(), getPreferredHeight());
        }

        if (image != null)
        {
            saveClip(g);

            // set main clip
            g.clipRect(x, y, getWidth(), getPreferredHeight());

            int w = image.getWidth();
            // non-animated images need just one frame
            int h = image.getHeight() / frameCount;
            // The frame is centred in the item; negative offsets occur when the image is larger
            // than the item.
            int ix = x + ((getWidth() - w) / 2);
            int iy = y + ((getPreferredHeight() - h) / 2);

            if (animated)
            {
                // set clip to frame size
                g.clipRect(ix, iy, w, h);
                // draw frame <currentFrame> (currentFrame-th frame from top)
                // translate at an offset of currentFrame frames in top
                g.drawImage(image, ix, iy - (currentFrame * h), Graphics.TOP | Graphics.LEFT);

                // advance to the next frame
                currentFrame = (currentFrame + 1) % frameCount;

                Controller.getInstance().requestRepaint();
            }
            else
            {
                g.drawImage(image, ix, iy, Graphics.TOP | Graphics.LEFT);
            }

            // The clip is restored so the clip set here does not limit later items.
            restoreClip(g);
        }
    }
}
