/*
 * Keeps one ChatLog per buddy in a Hashtable and tracks which chats hold unread activity, showing
 * the right soft key while any log is dirty and hiding it when none is. Events and removals either
 * redraw the chat or recent-chats screen at once when it is showing, or set the refreshPending and
 * layoutPending flags that consumeRefresh and consumeLayout read and clear. initialize creates the
 * table and shutdown drops it, so the entry methods work only between those calls. The manager
 * also serves as the Credentials callback for leaveChat, ignoring the response.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

// 聊天紀錄與未讀狀態管理器
public final class DownloadManager implements Credentials {
    // 單例實例
    private static DownloadManager instance = null;
    // 活動項目集合
    private Hashtable cache;
    // 介面重繪標記
    private boolean refreshPending;
    // 佈局更新標記
    private boolean layoutPending;

    // 取得唯一實例
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    // 無動作
    public void onResponse(Response response) {
    }

    // 載入全部項目
    public void loadAll() {
        AppFacade.getInstance();
        BuddyList list = AppFacade.getCore().getBuddyList();
        if (list != null) {
            // Each buddy's log is created if needed, then refreshed.
            for (int i = 0; i < list.size(); i++) {
                addItem(list.get(i));
            }
            // 最近聊天畫面在最上層時重新開啟
            if (RecentChatsScreen.getInstance().equals(Controller.getInstance().getTopScreen())) {
                // Recent chats is reopened only when that screen is on top after the load.
                BackgroundTask.schedule(new OpenScreenTask(1));
            }
        }
    }

    // 新增項目
    public void addItem(Buddy item) {
        if (item != null) {
            ChatLog log = getEntry(item);
            log.refresh();
        }
    }

    // 取得項目日誌
    public ChatLog getEntry(Buddy item) {
        ChatLog log = (ChatLog) cache.get(keyOf(item));
        if (log == null) {
            // A chat without a log yet (for example one the engine added since the last loadAll)
            // gets an empty one; addItem reads its messages in. The log is stored under the
            // buddy's hash code, so two buddies with equal hash codes share one entry.
            log = new ChatLog(item, 16);
            cache.put(keyOf(item), log);
        }
        return log;
    }

    // 生成項目鍵值
    private static Object keyOf(Buddy item) {
        // A new Integer each time still finds the entry, since Hashtable compares keys by equals
        // and hashCode.
        return new Integer(item.hashCode());
    }

    // 移除單一項目
    public void removeItem(Buddy item) {
        // Group chats are left and dropped; one-to-one chats stay cached but are emptied and
        // marked read.
        if (item.isGroup()) {
            discardItem(item);
        } else {
            AppFacade.getInstance();
            AppFacade.getCore().clearChat(item);
            ChatLog log = getEntry(item);
            log.clear();
            item.resetUnread();
            setItemActive(item, false);
            requestRepaint();
        }
    }

    // 移除所有項目
    public void removeAll() {
        BuddyList list;
        AppFacade.getInstance();
        list = AppFacade.getCore().getBuddyList();
        if (list != null) {
            // From the end: leaving or closing a chat drops it from the list.
            for (int i = list.size() - 1; i >= 0; i--) {
                Buddy item = list.get(i);
                if (item.isGroup()) {
                    AppFacade.getInstance();
                    AppFacade.getCore().leaveChat(item, this);
                    cache.remove(keyOf(item));
                } else {
                    AppFacade.getInstance();
                    AppFacade.getCore().clearChat(item);
                    getEntry(item).clear();
                    item.resetUnread();
                    setItemActive(item, false);
                }
                cache.remove(keyOf(item));
                updateActiveState();
            }
            requestRepaint();
        }
    }

    // 捨棄項目
    public void discardItem(Buddy item) {
        AppFacade.getInstance();
        AppFacade.getCore().leaveChat(item, this);
        cache.remove(keyOf(item));
        updateActiveState();
        requestRepaint();
    }

    // 初始化管理器狀態
    public void initialize() {
        // Must run before the add, get and remove methods, which all use this table.
        cache = new Hashtable();
        RecentChatsScreen.getInstance().onHide();
        ChatScreen.getInstance().refresh();
    }

    // 關閉並清理
    public void shutdown() {
        RecentChatsScreen.getInstance().clearItems();
        ChatScreen.getInstance().clearContact();
        refreshPending = false;
        layoutPending = false;
        BaseScreen.setRightSoftKeyVisible(false);
        // After this, initialize must run again before the entry methods are used.
        cache = null;
    }

    // 處理聊天事件
    public void onEvent(int eventCode, Buddy item) {
        // Bit 2 gates activation and is masked off before the switch. Example: code 10 gives 10 &
        // ~2 = 8, so the buddy turns active; code 8 lacks bit 2 and activates nothing; code 14
        // gives 12, which matches no case.
        if ((eventCode & 2) != 0) {
            switch (eventCode & ~2) {
                case 8:
                case 16:
                case 32:
                case 64:
                    setItemActive(item, true);
                    break;
                default:
                    break;
            }
        }
        // If the chat screen shows this buddy, it is redrawn now; otherwise a flag is left for
        // consumeRefresh.
        if (ChatScreen.getInstance().isShowingContact(item)) {
            ChatScreen.getInstance().updateView(true);
            ((Canvas) Controller.getInstance()).repaint();
        } else {
            refreshPending = true;
        }
        requestRepaint();
    }

    // 設定項目活躍狀態
    public void setItemActive(Buddy item, boolean active) {
        if (active) {
            // A chat already on screen is not marked unread.
            if (!ChatScreen.getInstance().isShowingContact(item)) {
                ChatLog log = getEntry(item);
                // Only the first mark on a log shows the soft key; repeated events leave it as is.
                if (!log.getDirty()) {
                    log.setDirty(true);
                    BaseScreen.setRightSoftKeyVisible(true);
                }
            }
        } else {
            // Clearing one log hides the soft key only if no other cached log is still dirty.
            getEntry(item).setDirty(false);
            updateActiveState();
        }
    }

    // 更新活躍狀態旗標
    private void updateActiveState() {
        // Scans the cached logs, stopping at the first dirty one.
        boolean allInactive = true;
        Enumeration values = cache.elements();
        while (values.hasMoreElements()) {
            if (((ChatLog) values.nextElement()).getDirty()) {
                allInactive = false;
                break;
            }
        }
        if (allInactive) {
            BaseScreen.setRightSoftKeyVisible(false);
        }
    }

    // 判斷是否需重繪
    public boolean consumeRefresh() {
        // Read and clear: a second call returns false until something sets the flag again.
        boolean pending = refreshPending;
        refreshPending = false;
        return pending;
    }

    // 請求介面重繪
    private void requestRepaint() {
        // If recent chats is showing, it reloads and repaints now; otherwise the flag waits for
        // consumeLayout.
        if (RecentChatsScreen.getInstance().isCurrentScreen()) {
            RecentChatsScreen.getInstance().loadItems(true);
            ((Canvas) Controller.getInstance()).repaint();
        } else {
            layoutPending = true;
        }
    }

    // 判斷是否需佈局更新
    public boolean consumeLayout() {
        boolean pending = layoutPending;
        layoutPending = false;
        return pending;
    }
}
