/*
 * A single screen that lists the buddies from the core's buddy list under a title bar. The screen
 * serves as the ListModel for its own ItemRenderer, which reads titles, subtitles and icons back
 * from itemSource. onEnter calls loadItems, which reloads the list and sets the soft keys.
 * Commands and submits act on the buddy at the list's selected index: opening schedules an
 * OpenScreenTask, and command 8 schedules an ItemRemovalTask. clearItems drops the source, and
 * isCurrentScreen reports false from then until the next reload.
 */
package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;
import javax.microedition.lcdui.Image;

public final class RecentChatsScreen extends BaseScreen implements ActionListener, ListModel {
    private static Image messageIcon = StyleManager.getImage("icon_Message.png");
    private static Image missedIcon = StyleManager.getImage("icon_MessageMissed.png");
    private static MenuItem openCommand = new MenuItem(LanguageSetter.getString(2, LanguageSetter.SOFTKEY_OPEN), "OPEN");
    private static MenuItem menuCommand = new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_MENU), new KeyAction(7));
    private BuddyList itemSource;
    private ItemRenderer itemList;
    private static RecentChatsScreen instance;

    /**
     * The screen is built on the first call, and every later call returns that same object.
     */
    public static RecentChatsScreen getInstance() {
        RecentChatsScreen screen;
        if (instance == null) {
            screen = new RecentChatsScreen();
            instance = screen;
        }
        return instance;
    }

    protected RecentChatsScreen() {
        super(null);
        this.titleBar = new Label(2, LanguageSetter.getString(1, LanguageSetter.TITLE_CHATS), 1);
        this.itemList = new ItemRenderer(this);
        // The list fills the screen area below the title bar.
        this.itemList.setBounds(0, this.titleBar.getPreferredHeight(), StyleManager.screenWidth, SoftKeyBar.top - this.titleBar.getPreferredHeight());
        getContainer().setItems(new FormItem[]{this.titleBar, this.itemList});
    }

    public final void onEnter(Screen screen, boolean z) {
        super.onEnter(screen, z);
        loadItems(false);
    }

    /**
     * Returns null before any load, after clearItems, or when the list is empty. Otherwise it maps
     * the renderer's selected index into itemSource.
     */
    public final Buddy getSelectedItem() {
        Buddy buddy = null;
        if (!(itemSource == null || itemSource.getCount() == 0)) {
            buddy = itemSource.getItem(itemList.getSelectedIndex());
        }
        return buddy;
    }

    private void openSelectedItem() {
        Buddy selectedItem = getSelectedItem();
        if (selectedItem != null) {
            BackgroundTask.schedule(new OpenScreenTask(5, selectedItem));
        }
    }

    /**
     * Command 2 schedules NavigateTask(8) when the core is ready and NavigateTask(2) when it is
     * not. Commands 2 and 8 return true even when nothing is scheduled, so the base screen never
     * sees them.
     */
    public final boolean handleCommand(int i) {
        switch (i) {
            case 2:
                AppFacade.getInstance();
                if (AppFacade.getCore().isReady()) {
                    BackgroundTask.schedule(new NavigateTask(8));
                } else {
                    BackgroundTask.schedule(new NavigateTask(2));
                }
                return true;
            case 8:
                Buddy selectedItem = getSelectedItem();
                if (selectedItem != null) {
                    BackgroundTask.schedule(new ItemRemovalTask(selectedItem, this, true, false));
                }
                return true;
            default:
                return super.handleCommand(i);
        }
    }

    public final void onSubmit(Object obj) {
        openSelectedItem();
    }

    public final int getSize() {
        return 3;
    }

    public final int getSelectedIndex() {
        return messageIcon.getHeight();
    }

    public final Image getIcon(int i) {
        // A buddy whose download entry is dirty gets the missed icon, and every other buddy gets
        // the plain message icon.
        if (DownloadManager.getInstance().getEntry(itemSource.getItem(i)).getDirty()) {
            return missedIcon;
        }
        return messageIcon;
    }

    public final boolean isMarked(int i) {
        return false;
    }

    public final String getTitle(int i) {
        return itemSource.getItem(i).getDisplayName();
    }

    public final String getSubtitle(int i) {
        return itemSource.getItem(i).getLastErrorText();
    }

    /**
     * Needs itemSource to be set by loadItems. The same holds for getTitle, getSubtitle and
     * getIcon.
     */
    public final int getColumnCount() {
        return itemSource.getCount();
    }

    public final boolean isEnabled(int i) {
        openSelectedItem();
        return true;
    }

    public final void onHide() {
        this.itemList.show(false);
        // Replaces the bar with an empty one. The next reload in loadItems writes its commands
        // into this new bar.
        commandBar = new SoftKeyBar(null, null);
    }

    public final void clearItems() {
        this.itemSource = null;
    }

    public final boolean isCurrentScreen() {
        return this.itemSource == null ? false : Controller.getInstance().getCurrentScreen().equals(this);
    }

    public final void loadItems(boolean z) {
        // consumeLayout is evaluated first, so it is called even when z forces a reload. onEnter
        // passes false, so entering the screen again with no layout change keeps the old list and
        // soft keys.
        if (DownloadManager.getInstance().consumeLayout() || z) {
            AppFacade.getInstance();
            this.itemSource = AppFacade.getCore().getBuddyList();
            this.itemList.load();
            RecentChatsScreen recentChatsScreen = this;
            // The soft key commands are only offered while there are items to act on.
            if (this.itemSource.getCount() > 0) {
                recentChatsScreen.commandBar.left = openCommand;
                recentChatsScreen.commandBar.right = menuCommand;
                return;
            }
            recentChatsScreen.commandBar.left = null;
            recentChatsScreen.commandBar.right = null;
        }
    }
}
