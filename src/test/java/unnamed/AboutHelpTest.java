package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Terms come before the create-account form; About shows the client version from the
 * JAD and the server's from its sign-in reply; Help shows its text and the link the server sends;
 * LEFT and RIGHT move between the Contacts, Call phones and Chats tabs.
 */
public class AboutHelpTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // The JAD line that About reads the client version from.
        Phone.start(new String[] {"MIDlet-Version: 2.3.4"});
        // each request of the phone waits for the next line of the push stream it closes
        Phone.gateway.pingMillis = 100;
        SessionSteps.newAccount("helper1", "secret");
        SessionSteps.acceptNotices();
    }

    @Test
    public void termsAboutHelpAndTabs() throws Exception {
        // DOWN moves to "Create account", and FIRE opens the Terms of Service.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForText("Terms of Service");
        // RSK leaves the Terms without accepting them, back on the welcome screen.
        Phone.key(Phone.RSK);
        Phone.waitForText("For existing users");
        // UP brings the focus back to "Sign in".
        Phone.key(Phone.UP);
        SessionSteps.fillSignInForm("helper1", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());

        Phone.key(Phone.RSK);
        ChatSteps.choose("About");
        Phone.waitForText("Client version 2.3.4");
        assertTrue(Phone.text(), Phone.text().indexOf("Server version 1.0") >= 0);
        Phone.key(Phone.LSK);
        Phone.key(Phone.RSK);
        ChatSteps.choose("Help");
        Phone.waitForText("retrieving your username or password");
        Phone.waitForText(Phone.base + "/help?lang=EN");
        Phone.key(Phone.RSK);

        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        // The tabs do not wrap: LEFT on Contacts stays there, and RIGHT on Chats stays there.
        int[] keys = {Phone.LEFT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.LEFT, Phone.LEFT};
        Class[] tabs = {CallLogScreen.class, DialerScreen.class, RecentChatsScreen.class, RecentChatsScreen.class,
                DialerScreen.class, CallLogScreen.class};
        for (int i = 0; i < keys.length; i++) {
            Phone.key(keys[i]);
            Class tab = tabs[i];
            Phone.waitFor(tab.getSimpleName(), () -> tab.isInstance(Phone.top()));
        }
    }
}
