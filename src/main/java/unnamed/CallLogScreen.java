/*
 * Shows a searchable contact list in which an EditableField joins a T9 text buffer with an
 * ItemRenderer list, and the buffer's text is the filter passed to the core's getContacts. The
 * screen is its own list model, serving titles, subtitles and icons from the loaded ContactGroup.
 * It is also its own action listener, turning the CALL and CLEAR command values into opening the
 * selected contact or updating the field. refresh reloads the data when a redraw is pending or
 * forced and keeps the selection by name; when the login state has changed, it shows a popup
 * instead of reloading.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 通話紀錄畫面
public final class CallLogScreen extends BaseScreen implements ActionListener, ListModel {
    // 單例
    private static CallLogScreen instance = null;
    // 聯絡人集合
    private ContactGroup items;
    // 列表元件
    private ItemRenderer listView;
    // 緩衝區
    private T9TextField buffer;
    // 捲動區
    private EditableField scroller;
    // 重新載入計數
    private int refreshCount;
    // 上次是否登入
    private boolean lastLoggedIn;
    // 操作選單
    private static MenuItem callCommand;
    private static MenuItem optionsCommand;
    private static MenuItem clearCommand;
    static {
        // The value "CALL" comes back through onSubmit, which matches it by string.
        callCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.CALL), "CALL");
        optionsCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.BTN_MENU), new KeyAction(4));
        clearCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.CLEAR), "CLEAR");
    }

    // 取得單例
    public static CallLogScreen getInstance() {
        if (instance == null) {
            instance = new CallLogScreen();
        }
        return instance;
    }

    // 建構子
    private CallLogScreen() {
        super();
        // The title bar's third argument is 2 when logged in or chat is enabled, else 0;
        // handleCommand case 3 acts only in those same two states.
        int softKeyAction = 0;
        AppFacade.getInstance();
        if (AppFacade.getCore().isLoggedIn() || impl.ClientState.isChatEnabled()) {
            softKeyAction = 2;
        }
        titleBar = new Label(2, impl.LanguageSetter.getString(1, impl.LanguageSetter.TITLE_CONTACTS), softKeyAction);

        listView = new ItemRenderer(this);
        // The filter text holds at most 32 characters.
        buffer = new T9TextField(32);
        scroller = new EditableField(this, listView, buffer);
        scroller.setBounds(0, titleBar.getHeight(), impl.StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        scroller.layout();

        getContainer().setChildren(new FormItem[] { titleBar, scroller });
    }

    // 進入畫面
    public void onEnter(Screen previous, boolean animate) {
        super.onEnter(previous, animate);
        // The editor closes on every entry except a non-animated return from a SplashPopup, so
        // text typed before a splash is kept.
        if (animate || (!(previous instanceof SplashPopup))) {
            scroller.closeEditor();
        }
        // With false, the list reloads only if a redraw is pending.
        refresh(false);
    }

    // 處理指令
    public boolean handleCommand(int command) {
        switch (command) {
            // Logged in goes to NavigateTask(8), otherwise chat enabled opens OpenScreenTask(1);
            // with neither, the command is still consumed and does nothing.
            case 3:
                AppFacade.getInstance();
                if (AppFacade.getCore().isLoggedIn()) {
                    BackgroundTask.schedule(new NavigateTask(8));
                } else if (impl.ClientState.isChatEnabled()) {
                    BackgroundTask.schedule(new OpenScreenTask(1));
                }
                return true;
            case 7:
                openSelectedItem();
                return true;
            default:
                return super.handleCommand(command);
        }
    }

    // 取得目前選取項目
    public Contact2 getSelectedItem() {
        // Null when nothing is selected (negative index) or no data is loaded, for example after
        // releaseData.
        if (listView.getSelectedIndex() >= 0 && items != null) {
            return items.get(listView.getSelectedIndex());
        }
        return null;
    }

    // 開啟選取項目
    private void openSelectedItem() {
        Contact2 item = getSelectedItem();
        if (item != null) {
            BackgroundTask.schedule(new DisplayEvent(item));
        }
    }

    // 載入指定通話類別資料
    public void loadCategory(String category) {
        ContactType callLog;
        AppFacade.getInstance();
        // Logged-in users search ContactType.TYPE_ZERO, others TYPE_THREE, filtered by the given
        // text.
        callLog = AppFacade.getCore().isLoggedIn() ? ContactType.TYPE_ZERO : ContactType.TYPE_THREE;
        AppFacade.getInstance();
        items = AppFacade.getCore().getContacts(callLog, category);
        listView.load();
        // The Call soft key appears only when the list has something to call.
        if (items.size() > 0) {
            commandBar.left = callCommand;
        } else {
            commandBar.left = null;
        }
    }

    // 顯示清除選單
    public void showClearMenu() {
        // The right soft key is swapped only while impl.KeyTable is not enabled; showCallMenu
        // keeps the same rule.
        if (!impl.KeyTable.isEnabled()) {
            commandBar.right = clearCommand;
        }
    }

    // 顯示選單指令
    public void showCallMenu() {
        if (!impl.KeyTable.isEnabled()) {
            commandBar.right = optionsCommand;
        }
    }

    // 資料變更回呼
    public void onSubmit(Object data) {
        // "CALL" and "CLEAR" are the values the static commands carry; CLEAR acts only with
        // impl.KeyTable disabled, matching showClearMenu.
        if (data.equals("CALL")) {
            openSelectedItem();
        } else if (!impl.KeyTable.isEnabled() && data.equals("CLEAR")) {
            scroller.updateText();
        }
    }

    // 列表樣式
    public int getSize() {
        // Style 4 makes ItemRenderer show icons and show the subtitle only on the selected row.
        return 4;
    }

    // 項目數量
    public int getColumnCount() {
        return items.size();
    }

    // 取得標題
    public String getTitle(int index) {
        return items.get(index).getDisplayName();
    }

    // 取得子標題
    public String getSubtitle(int index) {
        return items.get(index).getDescription();
    }

    // 取得圖示
    public Image getIcon(int index) {
        return Icons.get(items.get(index).getLevel());
    }

    // 取得圖示高度
    public int getSelectedIndex() {
        // Not a selection index: ItemRenderer reads this value as the icon height when sizing
        // rows, taken from icon 0.
        return Icons.get(0).getHeight();
    }

    // 是否標記
    public boolean isMarked(int index) {
        return false;
    }

    // 開啟項目
    public boolean isEnabled(int index) {
        // Called with a row index but opens the current selection whatever the index, and reports
        // the action handled.
        openSelectedItem();
        return true;
    }

    // 重設狀態
    public void resetState() {
        // With the count back at 0, the next reload takes the login state as its baseline and
        // shows no change popup.
        refreshCount = 0;
        // The left soft key stays empty until loadCategory finds items.
        commandBar = new SoftKeyBar(null, optionsCommand);
    }

    // 釋放資料
    public void releaseData() {
        items = null;
        listView.reset();
    }

    // 是否目前畫面
    public boolean isCurrent() {
        return Controller.getInstance().getCurrentScreen().equals(this);
    }

    // 重新整理資料
    public void refresh(boolean force) {
        // With no pending redraw and no force, only the profile and title steps below run.
        if (impl.ClientState.getInstance().consumePendingRedraw() || force) {
            refreshCount++;
            AppFacade.getInstance();
            boolean loggedIn = AppFacade.getCore().isLoggedIn();
            // The first reload only records the login state; later ones compare against it.
            if (refreshCount == 1) {
                lastLoggedIn = loggedIn;
            } else if (loggedIn != lastLoggedIn) {
                lastLoggedIn = loggedIn;
                String message;
                if (loggedIn) {
                    message = impl.LanguageSetter.getString(0, impl.LanguageSetter.LOGGED_IN_NOTICE);
                } else {
                    message = impl.LanguageSetter.getString(0, impl.LanguageSetter.LOGGED_OUT_NOTICE);
                }
                // On a login change this popup takes the place of the reload; its OK pops the
                // screen.
                Controller.getInstance().show(new PopupDialog(message, 5, new SoftKeyBar(new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.OK), new PopScreenTask()), null)));
                impl.ClientState.getInstance().requestRedraw(false);
                // Returning here skips the reload, the profile check and the title refresh.
                return;
            }

            String savedName = null;
            int savedIndex = 0;
            int savedOffset = 0;
            // The selection is remembered by name, position and scroll offset so it can survive
            // the reload.
            Contact2 current = getSelectedItem();
            if (current != null) {
                savedName = current.getName();
                savedIndex = listView.getSelectedIndex();
                savedOffset = listView.getScrollPosition();
            }

            loadCategory(scroller.getText());
            if (savedName != null) {
                int index = -1;
                // Linear search by name; the first match wins.
                for (int i = 0, count = items.size(); i < count; i++) {
                    if (items.get(i).getName().equals(savedName)) {
                        index = i;
                        break;
                    }
                }
                // Example: "x" is selected at index 5 with offset 30. If it reloads at 5, both the
                // scroll and offset 30 come back; at 7, only scrollTo(7) runs. A match at index 0,
                // or no match, leaves the list as loadCategory set it.
                if (index > 0) {
                    listView.scrollTo(index);
                    if (index == savedIndex) {
                        listView.setOffset(savedOffset);
                    }
                }
            }
        }
        // Runs on every call, reload or not; any exception is swallowed so the title still
        // refreshes.
        try {
            AppFacade.getInstance();
            // Only with no popup over the list: a popup shown later would replace this one.
            if (AppFacade.getCore().hasProfile() && Controller.getInstance().currentScreen == this) {
                AppFacade.getInstance();
                UserProfile profile = AppFacade.getCore().getProfile();
                BackgroundTask.schedule(new BuddyAuthTask(1, profile));
            }
        } catch (Exception ex) {
            // 忽略例外
        }
        titleBar.refresh();
    }
}
