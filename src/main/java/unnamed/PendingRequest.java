/*
 * Holds one request's values: the id passed as state, the URL, a RequestListener, a Callback and
 * an extra object, each returned as the constructor received it.
 */
package unnamed;

// 請求狀態管理類別
final class PendingRequest {
    // 識別碼
    private int id;
    // 網址
    private String url;
    // 請求監聽器
    private RequestListener listener;
    // 回呼
    private Callback callback;
    // 附帶物件
    private Object payload;

    // 建構子
    public PendingRequest(int state, String url, RequestListener listener, Callback callback, Object extra) {
        id = state;
        this.url = url;
        this.listener = listener;
        this.callback = callback;
        payload = extra;
    }

    // 回傳識別碼
    public final int getState() {
        // Returns the constructor's state argument.
        return id;
    }

    // 回傳網址
    public final String getUrl() {
        return url;
    }

    // 回傳監聽器
    public final RequestListener getListener() {
        return listener;
    }

    // 回傳回呼
    public final Callback getCallback() {
        return callback;
    }

    // 回傳內容
    public final Object getContext() {
        // Returns the constructor's extra argument.
        return payload;
    }
}
