/*
 * Places a phone call through the platform in one of three modes. Mode 0 calls a Contact2. Mode 1
 * calls a phone number silently, with no splash and no popups. Mode 2 dials a callee id. run asks
 * the core to validate the call and passes itself as the ResultListener. handle then builds a tel:
 * URI from the result and passes it to the MIDlet's platformRequest, or shows an error popup when
 * not silent.
 */
package unnamed;

import impl.DeviceConfig;
import impl.LanguageSetter;
import impl.MainMIDlet;

import javax.microedition.midlet.MIDlet;

public final class DisplayEvent extends BackgroundTask implements ResultListener {


    /**
     * 0, 1 or 2. It selects both the core request in run and the id appended to the URI in handle.
     */
    private int callType;

    private Contact2 contact;

    private String phoneNumber;

    private String calleeId;

    private boolean silent;

    public DisplayEvent(Contact2 contact) {
        super(false);
        this.contact = contact;
        this.callType = 0;
        this.silent = false;
    }

    /**
     * Mode 1 stores the string as a phone number and runs silently. Any other mode stores it as a
     * callee id. This constructor leaves contact null.
     */
    public DisplayEvent(int callType, String str) {
        super(false);
        this.callType = callType;
        if (callType == 1) {
            this.phoneNumber = str;
            this.silent = true;
        } else {
            this.calleeId = str;
            this.silent = false;
        }
    }

    public final void run() {
        if (!silent) {
            Controller controller = Controller.getInstance();
            controller.show(new SplashPopup());
        }
        // A callType other than 0, 1 or 2 sends no request, so handle is never called.
        switch (callType) {
            case 0:
                AppFacade.getInstance();
                AppFacade.getCore().callContact(contact, this);
                break;

            case 1:
                AppFacade.getInstance();
                AppFacade.getCore().callContactNumber(phoneNumber, null, this);
                break;

            case 2:
                AppFacade.getInstance();
                AppFacade.getCore().dialNumber(calleeId, false, this);
                break;
        }

    }


    /**
     * A null result or code 15 is ignored, and for mode 0 the splash stays on screen.
     */
    public final void handle(ValidationResult result) {
        if (result == null) {
            return;
        }
        if (result.getCode() == 15) {
            return;
        }
        if (result.isSuccess()) {
            String prefix = result.getExtension();
            String number = result.getNumber();
            // The extension is appended only when the device supports it and the extension is not
            // blank. For example, number "123" with extension "45" gives "123", then
            // DeviceConfig.separator, then "45".
            if (DeviceConfig.supportsSms && prefix != null && prefix.trim().length() > 0) {
                number += DeviceConfig.separator + prefix;
            }
            String uri = "tel:" + number;
            // The id appended matches the mode: the contact's name, the phone number or the callee
            // id.
            if (DeviceConfig.addCallTypeParam) {
                String id = null;
                switch (callType) {
                    case 0:
                        id = contact.getName();
                        break;
                    case 1:
                        id = phoneNumber;
                        break;
                    case 2:
                        id = calleeId;
                        break;
                }
                uri += ";call-type=skype;skype_id=" + id;
            }
            // The splash is dismissed before platformRequest; a failure there is logged and, unless
            // silent, shown as a call error.
            if (!silent) {
                Controller.getInstance().popScreen();
            }
            try {
                ((MIDlet) MainMIDlet.instance).platformRequest(uri);
            } catch (Exception e) {
                Log.error("CallAction.processResponse()", e);
                if (!silent) {
                    Controller.getInstance().show(new PopupDialog("CALL ERROR", 2, new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK), new PopScreenTask()), null)));
                }
            }
        } else if (!silent) {
            String message = CommonUtils.isNotEmpty(result.getErrorMessage()) ? result.getErrorMessage() : "CALL ERROR";

            PopupDialog alert = new PopupDialog(message,
                    2, new SoftKeyBar(
                    new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK),
                            new PopScreenTask()), null));
            Controller.getInstance().show(alert);
        }
    }
}
