package unnamed;

import javax.microedition.lcdui.Canvas;

public class BaseScreen extends Screen {
    protected Label titleBar;

    /** the title bar of ChatScreen and DialerScreen, which name it so */
    protected Header header;

    public BaseScreen() {
        this(null);
    }

    public BaseScreen(SoftKeyBar bounds) {
        super(bounds);
    }

    public void onEnter(Screen screen, boolean z) {
        if (this.titleBar != null) {
            this.titleBar.refresh();
        }
    }

    /**
     * Repaints only when a BaseScreen is showing, because only those screens draw the title bar.
     */
    public static void setNotificationsEnabled(boolean z) {
        Label.setLeftVisible(z);
        if (Controller.getInstance().currentScreen instanceof BaseScreen) {
            ((Canvas) Controller.getInstance()).repaint();
        }
    }

    public static void setRightSoftKeyVisible(boolean z) {
        Label.setRightVisible(z);
        if (Controller.getInstance().currentScreen instanceof BaseScreen) {
            ((Canvas) Controller.getInstance()).repaint();
        }
    }
}
