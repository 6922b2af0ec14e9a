package unnamed;

import impl.KeyTable;
import impl.MainMIDlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen Canvas of the application. It holds the stack of shown screens: full
 * screens (BaseScreen) and, over the top one, at most one layer (menu, popup or splash). It
 * paints the top screen with its layer and turns key codes into logical keys for the top.
 */
public final class Controller extends Canvas
{
    /** milliseconds between animation frames */
    private static final int FRAME_DELAY = 100;

    private static Controller instance;

    /** top of the stack, the screen or layer that gets the keys; null while nothing is shown */
    Screen currentScreen;

    /** the timer while a repaint is pending on it; RepaintTask clears it when it fires */
    Timer repaintTimer;

    /** the one timer that runs RepaintTasks */
    private final Timer frameTimer = new Timer();

    /** shown screens, bottom first */
    private final Vector stack = new Vector();

    private Display display;

    /** true between showNotify and hideNotify */
    private boolean foreground;

    private Controller()
    {
        // The Canvas covers the whole display; the screens draw their own bars.
        setFullScreenMode(true);
    }

    public static synchronized Controller getInstance()
    {
        if (instance == null)
        {
            instance = new Controller();
        }
        return instance;
    }

    private static boolean isLayer(Screen screen)
    {
        return !(screen instanceof BaseScreen);
    }

    //------------------------------------------------------------------------------------

    /**
     * Shows a screen or a layer. A full screen takes the place of any layer; if it is already
     * in the stack, the screens above it are left (back navigation), otherwise it is pushed.
     * A layer takes the place of the layer shown, if any.
     */
    public void show(Screen screen)
    {
        Screen previous;
        boolean isNew = true;
        synchronized (stack)
        {
            previous = currentScreen;
            // Layers go first, so a new layer replaces the old one and a full screen is never
            // shown under a stale layer.
            removeLayers();
            // Layers are never searched for, so showing a layer always pushes it.
            int index = isLayer(screen) ? -1 : stack.indexOf(screen);
            if (index >= 0)
            {
                isNew = false;
                while (stack.size() > index + 1)
                {
                    remove();
                }
            }
            else
            {
                stack.addElement(screen);
                // Only a newly pushed entry is told it is shown; a screen found in the stack is
                // already shown.
                screen.getContent().show(true);
            }
            currentScreen = screen;
        }
        // The first show puts the Canvas on the display.
        if (display == null)
        {
            display = Display.getDisplay(MainMIDlet.instance);
            display.setCurrent(this);
        }
        // Called after the lock is released, so the callback does not run while holding the stack.
        screen.onEnter(previous, isNew);
        repaint();
    }

    /**
     * Same as show.
     */
    public void showScreen(Screen screen)
    {
        show(screen);
    }

    /**
     * Removes the top of the stack (a layer, or a screen that has another below it); what is
     * then on top is entered again.
     */
    public void popScreen()
    {
        Screen removed;
        Screen top;
        synchronized (stack)
        {
            removed = currentScreen;
            // A layer can always be removed. The last full screen never is, so the stack never
            // becomes empty through popScreen.
            if (removed == null || (!isLayer(removed) && getScreenBelow(stack.size() - 1) == null))
            {
                return;
            }
            remove();
            top = currentScreen;
        }
        if (top != null)
        {
            top.onEnter(removed, false);
        }
        repaint();
    }

    /**
     * Leaves the current full screen, with any layer over it, back to the screen below it.
     */
    public void exit()
    {
        Screen removed;
        Screen top;
        synchronized (stack)
        {
            removed = currentScreen;
            removeLayers();
            // The last full screen stays.
            if (getScreenBelow(stack.size() - 1) != null)
            {
                remove();
            }
            top = currentScreen;
        }
        // With a single full screen and no layer nothing was removed, so onEnter is skipped.
        if (top != null && top != removed)
        {
            top.onEnter(removed, false);
        }
        repaint();
    }

    /**
     * Removes every screen and layer.
     */
    public void reset()
    {
        synchronized (stack)
        {
            while (!stack.isEmpty())
            {
                remove();
            }
        }
        repaint();
    }

    /** Removes the top entry. Call with the stack locked. */
    private void remove()
    {
        Screen removed = (Screen) stack.lastElement();
        stack.removeElementAt(stack.size() - 1);
        removed.getContent().show(false);
        // Keeps currentScreen in step with the top of the stack.
        currentScreen = stack.isEmpty() ? null : (Screen) stack.lastElement();
    }

    /** Removes the layers over the top full screen. Call with the stack locked. */
    private void removeLayers()
    {
        while (!stack.isEmpty() && isLayer((Screen) stack.lastElement()))
        {
            remove();
        }
    }

    /**
     * @return the topmost full screen below stack index end, or null
     */
    private BaseScreen getScreenBelow(int end)
    {
        // end is exclusive and is capped at the size. For example, stack.size() - 1 leaves out the
        // top entry.
        for (int i = Math.min(end, stack.size()) - 1; i >= 0; i--)
        {
            Object screen = stack.elementAt(i);
            if (screen instanceof BaseScreen)
            {
                return (BaseScreen) screen;
            }
        }
        return null;
    }

    //------------------------------------------------------------------------------------

    /**
     * @return the topmost full screen (layers over it are not counted), or null
     */
    public BaseScreen getCurrentScreen()
    {
        synchronized (stack)
        {
            return getScreenBelow(stack.size());
        }
    }

    /**
     * @return the top of the stack, a screen or a layer, or null
     */
    public Screen getTopScreen()
    {
        return currentScreen;
    }

    /**
     * @return the full screen below the current one: where to go back to
     */
    public BaseScreen getPreviousScreen()
    {
        synchronized (stack)
        {
            BaseScreen current = getCurrentScreen();
            // The current screen's own index is used as end, so it is excluded from the search.
            return (current == null) ? null : getScreenBelow(stack.indexOf(current));
        }
    }

    public boolean isForeground()
    {
        return foreground;
    }

    protected void showNotify()
    {
        foreground = true;
    }

    protected void hideNotify()
    {
        foreground = false;
    }

    //------------------------------------------------------------------------------------

    /**
     * Shows a native Displayable (a TextBox) in place of the Canvas; restoreScreen comes back.
     */
    public void showDisplayable(Displayable displayable)
    {
        if (display == null)
        {
            display = Display.getDisplay(MainMIDlet.instance);
        }
        display.setCurrent(displayable);
    }

    /**
     * Shows the Canvas again after showDisplayable.
     */
    public void restoreScreen()
    {
        if (display == null)
        {
            display = Display.getDisplay(MainMIDlet.instance);
        }
        display.setCurrent(this);
        repaint();
    }

    /**
     * Repaints now.
     */
    public void refresh()
    {
        repaint();
    }

    /**
     * Repaints after one animation frame; requests made while one is pending are merged.
     */
    public void requestRepaint()
    {
        synchronized (frameTimer)
        {
            // A non-null repaintTimer means a repaint is pending. Requests within the next 100 ms
            // add nothing, and RepaintTask clears it when it fires.
            if (repaintTimer == null)
            {
                repaintTimer = frameTimer;
                repaintTimer.schedule(new RepaintTask(this), FRAME_DELAY);
            }
        }
    }

    /**
     * Paints the top full screen, then the layer over it.
     */
    protected void paint(Graphics g)
    {
        Screen[] shown;
        synchronized (stack)
        {
            BaseScreen screen = getScreenBelow(stack.size());
            // Painting starts at the topmost full screen, so screens below it are never painted.
            // The entries are copied under the lock and painted outside it.
            int first = (screen == null) ? 0 : stack.indexOf(screen);
            shown = new Screen[stack.size() - first];
            for (int i = 0; i < shown.length; i++)
            {
                shown[i] = (Screen) stack.elementAt(first + i);
            }
        }

        int width = getWidth();
        int height = getHeight();
        g.setClip(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < shown.length; i++)
        {
            // The clip is reset before each entry, so one screen's clip cannot cut the next.
            g.setClip(0, 0, width, height);
            shown[i].paint(g);
        }
    }

    //------------------------------------------------------------------------------------

    protected void keyPressed(int keyCode)
    {
        handleKey(KeyTable.indexOfCode(keyCode), false);
    }

    protected void keyRepeated(int keyCode)
    {
        handleKey(KeyTable.indexOfCode(keyCode), true);
    }

    /**
     * Soft keys (0, 1) activate the top's bar slots; other keys go to the top screen or layer
     * and on to its focused item. Repeats skip the soft keys and the screens' own handling.
     */
    private void handleKey(int key, boolean repeat)
    {
        Screen top = currentScreen;
        if (top == null)
        {
            return;
        }

        if (key == 0 || key == 1)
        {
            if (!repeat)
            {
                activate(top, key);
            }
        }
        else if (repeat)
        {
            top.getContent().onKeyRepeat(key);
        }
        else
        {
            select(top, key);
        }
        repaint();
    }

    /**
     * Runs the soft key in the slot. A key with nothing to run (MenuItem.SELECT, OK, CANCEL)
     * selects the focused row when it is on the left and closes a layer when it is on the right.
     */
    private void activate(Screen top, int slot)
    {
        MenuItem item = top.commandBar.get(slot);
        // activate() returning true means the item did its own work.
        if (item == null || item.activate())
        {
            return;
        }
        if (slot == 0)
        {
            // A left soft key with nothing to run acts as the select key (6).
            select(top, 6);
        }
        else if (isLayer(top))
        {
            popScreen();
        }
    }

    /**
     * Passes a key to the top. A menu that is still shown after a row was chosen with it
     * (SELECT, or RIGHT on an arrow row) is closed.
     */
    private void select(Screen top, int key)
    {
        // If the command already changed the top, for example by opening another screen, nothing
        // is popped.
        if (top.handleCommand(key) && (key == 6 || key == 3) && top instanceof BaseLayer && currentScreen == top)
        {
            popScreen();
        }
    }
}
