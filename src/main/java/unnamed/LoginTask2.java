package unnamed;

// 登入工作
public final class LoginTask2 extends BackgroundTask implements Credentials {
    // 使用者名稱
    private String userName = "";
    // 自動登入旗標
    private boolean autoLogin = false;
    // 登入回應
    private Response response;
    // 錯誤對話框
    private PopupDialog errorDialog = null;
    /** Runs when the number is set; by default it opens Contacts. */
    private BackgroundTask next = new NavigateTask(2);
    /** Runs after the failure message; by default it opens the number form again. */
    private BackgroundTask retry = new NavigateTask(14);

    // 建構子
    public LoginTask2(String userName, boolean autoLogin) {
        super(false);
        this.userName = userName;
        this.autoLogin = autoLogin;
    }

    /**
     * @param next what follows the reply, also a failed one, instead of Contacts and the number
     *             form (Settings saves its other choices)
     */
    public LoginTask2(String userName, boolean autoLogin, BackgroundTask next) {
        this(userName, autoLogin);
        this.next = next;
        this.retry = next;
    }

    // 執行登入
    public final void run() {
        // The splash screen stays up until onResponse navigates away or shows an error.
        Controller.getInstance().show(new SplashPopup());
        AppFacade.getInstance();
        AppFacade.getCore().setDoNotDisturb(this.userName, this.autoLogin, this);
    }

    // 回應回呼
    public final void onResponse(Response response2) {
        this.response = response2;
        String errorMessage;
        if (!this.response.isSuccess()) {
            // An empty or missing server message falls back to the localized login failure text.
            if (this.response.getMessage() == null || this.response.getMessage().length() == 0) {
                errorMessage = impl.LanguageSetter.getString(0, impl.LanguageSetter.MSG_SET_NUMBER_FAILED);
            } else {
                errorMessage = this.response.getMessage();
            }
            errorDialog = new PopupDialog(errorMessage, 2,
                    new SoftKeyBar(new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.OK), retry), null));
            Controller.getInstance().show(errorDialog);
            return;
        }
        BackgroundTask.schedule(next);
    }
}
