package unnamed;

// 請求狀態管理類別
final class PendingRequest {
    // 識別碼
    private int id;
    // 名稱
    private String name;
    // 請求監聽器
    private RequestListener listener;
    // 請求類型回呼
    private Callback type;
    // 附帶物件
    private Object payload;

    // 建構子
    public PendingRequest(int procId, String className, RequestListener listener, Callback requestType, Object extra) {
        // All fields are set only once, here, and are then read only.
        id = procId;
        name = className;
        this.listener = listener;
        this.type = requestType;
        payload = extra;
    }

    // 回傳識別碼
    public final int getState() {
        return id;
    }

    // 回傳名稱
    public final String getName() {
        return name;
    }

    // 回傳監聽器
    public final RequestListener getListener() {
        return listener;
    }

    // 回傳類型回呼
    public final Callback getCallback() {
        return type;
    }

    // 回傳內容
    public final Object getContext() {
        return payload;
    }
}
