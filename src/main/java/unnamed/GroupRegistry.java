package unnamed;

import impl.MainMIDlet;

import java.util.Vector;

/**
 * The gateway addresses to sign in with: the JAD's ServerUrl and, if set, BackupServerUrl. When
 * signing in keeps timing out, the next address is tried.
 */
final class GroupRegistry {

    private static GroupRegistry active;

    private Vector urls = new Vector();

    private int current;

    private GroupRegistry() {
        String url = MainMIDlet.instance.getAppProperty("ServerUrl");
        urls.addElement(url);
        url = MainMIDlet.instance.getAppProperty("BackupServerUrl");
        // The backup is added only when set, not blank and not the same as ServerUrl, so the list
        // holds one or two addresses.
        if (url != null && url.trim().length() > 0 && !url.equals(urls.elementAt(0))) {
            urls.addElement(url);
        }
    }

    static synchronized GroupRegistry getActive() {
        if (active == null) {
            active = new GroupRegistry();
        }
        return active;
    }

    final int size() {
        return urls.size();
    }

    /**
     * Switches to the next address, after the last one back to the first.
     */
    final synchronized void next() {
        // With one address this stays at 0; with two it alternates 0, 1, 0.
        current = (current + 1) % urls.size();
    }

    /**
     * Signing in worked with the current address, so it stays in use; nothing is stored beyond
     * this run.
     */
    final void confirm() {
    }

    /**
     * @return the address to use
     */
    final synchronized String getUrl() {
        return (String) urls.elementAt(current);
    }
}
