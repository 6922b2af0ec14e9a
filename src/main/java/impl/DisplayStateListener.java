/*
 * Registers one shared listener with the handset's MIDlet state registry and tracks whether the
 * MIDlet is shown. It also passes launch parameters into the client: at start they become a
 * pending message, and on each change to state 0 they are queued as a background display event
 * before a forced logout is scheduled.
 */
package impl;

import com.lge.midlet.MIDletDisplayStateListener;
import com.lge.midlet.MIDletStateRegistry;

import unnamed.BackgroundTask;
import unnamed.DisplayEvent;
import unnamed.ClientEngine;

public final class DisplayStateListener implements MIDletDisplayStateListener {
    private static DisplayStateListener instance;
    private boolean foreground;
    private boolean started;

    public static DisplayStateListener getInstance() {
        if (instance == null) {
            instance = new DisplayStateListener();
        }
        return instance;
    }

    public final void start() {
        // The started flag keeps a second call from registering the listener twice or storing the
        // launch parameters again.
        if (!started) {
            MIDletStateRegistry.addMIDletDisplayStateListener(this);
            started = true;
            String launchParams = System.getProperty("launchparameters");
            if (launchParams != null) {
                ClientState.getInstance().setPendingMessage(launchParams);
            }
        }
    }

    public final void stateChanged(int state) {
        // State 1 schedules a normal logout and state 0 a forced one. Any other value changes
        // nothing, so isForeground keeps its last value.
        if (state == 1) {
            foreground = true;
            ClientEngine.getInstance().scheduleLogout();
            return;
        }
        if (state == 0) {
            foreground = false;
            String launchParams = System.getProperty("launchparameters");
            if (launchParams != null) {
                BackgroundTask.execute(new DisplayEvent(1, launchParams));
            }
            ClientEngine.getInstance().scheduleForcedLogout();
        }
    }

    public final boolean isForeground() {
        return foreground;
    }
}
