package unnamed;

// 請求事件監聽器
interface RequestListener {
    // 請求送出事件
    void onRequestSent(PendingRequest request, String hostAddress, String hostPort);

    // 請求失敗事件
    void onRequestFailed(PendingRequest request, String hostAddress, String hostPort);

    // 訊息事件
    void onMessage(String message);

    // 狀態事件
    void onStatus(int status);

    // 錯誤結果事件
    void onResult(ErrorInfo errorInfo);
}
