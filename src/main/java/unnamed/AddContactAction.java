/*
 * Adds a contact for an account on the calling thread: run shows a splash popup and passes the
 * account to the core, with itself as the callback. The core reports back through onResponse,
 * which turns the Response into a popup. On success the popup's OK key runs NavigateTask2 with the
 * listener given to the constructor. On failure it shows the server's message, and OK pops the
 * screen.
 */
package unnamed;

import impl.ClientState;
import impl.LanguageSetter;

public final class AddContactAction extends BackgroundTask implements Credentials {

    private String account;
    private boolean newAccount;
    private BaseScreen listener;


    /**
     * The false passed to super makes BackgroundTask.execute run this action at once on the
     * caller's thread.
     */
    public AddContactAction(String account, boolean newCall, BaseScreen listener) {
        super(false);
        this.account = account;
        this.newAccount = newCall;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final Controller controller = Controller.getInstance();

        controller.show(new SplashPopup());
        // newAccount selects addBuddyWithName. Otherwise addBuddy is used, which also calls
        // requestRedraw(true); onResponse later calls requestRedraw(false).
        if (newAccount) {
            String accountId = account;
            AppFacade.getInstance();
            AppFacade.getCore().addBuddyWithName(accountId, "", this);
        } else {
            String accountId = account;
            AppFacade.getInstance();
            AppFacade.getCore().addBuddy(accountId, "", this);

            ClientState.getInstance().requestRedraw(true);
        }

    }

    // handle add task response
    public final void onResponse(Response response) {
        // A null response is dropped without any popup, and so is code 15. In both cases the
        // redraw flag set in run stays as it was.
        if (response == null) {
            return;
        }
        if (response.getCode() == 15) {
            return;
        }

        ClientState.getInstance().requestRedraw(false);

        PopupDialog alert;
        if (response.isSuccess()) {

            // The success text is built from the account that was requested, not from anything in
            // the response.
            alert = new PopupDialog(LanguageSetter.getString(
                    0, LanguageSetter.MSG_ADD_REQUEST_SENT, account),
                    3, new SoftKeyBar(
                    new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK),
                            new NavigateTask2(listener)), null));
        } else {
            alert = new PopupDialog(response.getMessage(),
                    2, new SoftKeyBar(
                    new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK),
                            new PopScreenTask()), null));
        }
        Controller.getInstance().show(alert);
    }
}
