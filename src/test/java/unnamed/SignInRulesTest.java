package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;
import impl.LanguageSetter;

/**
 * The rules the first-run, account and sign-in jobs rest on: the status codes of the buddy-list
 * poll that ends a sign-in, the "DATA" record, the sign-in URLs and the sign-in reply.
 */
public class SignInRulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        AppFacade.getInstance();
    }

    /** Status 1 waits for the next poll; 3 signs in; 5 (name taken), 6 (bad credentials), 7 fail. */
    @Test
    public void buddyListPollStatusCodes() throws Exception {
        ConfigStore account = new ConfigStore();
        LoginSession waiting = new LoginSession(account, new UrlBuilder(account), false, r -> {
            throw new AssertionError("told at status 1");
        }, new LoginResult((byte) 15), new HttpRequestQueue());
        waiting.onRequestSent(new PendingRequest(113, "", waiting, null, null), "status=1&fg=600", null);
        assertTrue(LoginSession.getTimer(waiting) != null);
        // Cancelled so that the poll it scheduled never runs against the account the rest of the
        // test reuses.
        LoginSession.getTimer(waiting).cancel();

        LoginResult signedIn = poll(account, "status=3&fg=60", "");
        assertTrue(signedIn.isSuccess());

        // Status 5 clears the session key set after construction, as the check on "" below shows.
        LoginResult taken = poll(account, "status=5", "k");
        assertFalse(taken.isSuccess());
        assertEquals(11, taken.getCode());
        assertEquals(LanguageSetter.getText(8, 11), taken.getMessage());
        assertEquals("", account.getSessionKey());

        // Status 6 also clears the saved token and password, so they are set first to see them
        // emptied.
        account.setLoginToken("t");
        account.setPassword("p");
        LoginResult refused = poll(account, "status=6&msg=Wrong%20password", "k");
        assertEquals(12, refused.getCode());
        // The text of a refusal is the decoded msg value; for status 5 it comes from text group 8,
        // index 11.
        assertEquals("Wrong password", refused.getMessage());
        assertEquals("", account.getToken());
        assertEquals("", account.getPassword());

        LoginResult failed = poll(account, "status=7", "");
        assertFalse(failed.isSuccess());
        assertEquals(2, failed.getCode());
        // A reply with no status at all fails the same way as status 7, with code 2.
        assertEquals(2, poll(account, "fg=60", "").getCode());
    }

    /** The result a poll reply gives; the session key is set after the session made no request. */
    private static LoginResult poll(ConfigStore account, String reply, String sessionKey) {
        LoginResult[] told = new LoginResult[1];
        account.setSessionKey("");
        LoginSession session = new LoginSession(account, new UrlBuilder(account), false, r -> told[0] = r,
                new LoginResult((byte) 15), new HttpRequestQueue());
        account.setSessionKey(sessionKey);
        session.onRequestSent(new PendingRequest(113, "", session, null, null), reply, null);
        // Stays null if the reply never reached the listener.
        return told[0];
    }

    /** A session made without a result still tells its listener of a twice failed poll and of a cancel. */
    @Test
    public void sessionWithoutResultTellsItsListener() {
        ConfigStore account = new ConfigStore();
        account.setSessionKey("");
        LoginResult[] told = new LoginResult[1];
        LoginSession session = new LoginSession(account, new UrlBuilder(account), false, r -> told[0] = r, null,
                new HttpRequestQueue());
        PendingRequest poll = new PendingRequest(113, "", session, null, null);
        session.onRequestFailed(poll, null, null);
        HttpRequestQueue.cancel(113);
        session.onRequestFailed(poll, null, null);
        // The result for the failed poll is code 2 even though the session was made with a null
        // result.
        assertEquals(2, told[0].getCode());
        // A cancel reports code 23, again with no result given to the session.
        LoginSession.cancelLoginFor(new LoginSession(account, new UrlBuilder(account), false, r -> told[0] = r, null,
                new HttpRequestQueue()));
        assertEquals(23, told[0].getCode());
    }

    /** A refused or unanswered sign-in started without a listener ends quietly. */
    @Test
    public void failedSignInWithoutListener() throws Exception {
        Method handle = ClientEngine.class.getDeclaredMethod("handleResponse", boolean.class, int.class, String.class,
                Callback.class);
        handle.setAccessible(true);
        // Passes if neither call throws: "status=fail" is a refused sign-in and the null reply an
        // unanswered one, both with a null Callback.
        handle.invoke(ClientEngine.getInstance(), false, 100, "status=fail", null);
        handle.invoke(ClientEngine.getInstance(), false, 100, null, null);
    }

    /** The settings survive a new start; saving again replaces the one record. */
    @Test
    public void dataRecordRoundTrip() throws Exception {
        ClientState state = ClientState.getInstance();
        state.setCredentials("roundtrip", "pa ss", true);
        state.setReady();
        state.setState(2);
        state.saveToRecordStore();
        state.setPassword("");
        // The second save carries an empty password; loading shows it replaced the first rather
        // than adding to it.
        state.saveToRecordStore();

        // Drops the state in memory so that getInstance has to read the "DATA" record again.
        SessionSteps.forgetState();
        ClientState loaded = ClientState.getInstance();
        assertEquals("roundtrip", loaded.getUserName());
        assertEquals("", loaded.getPassword());
        assertTrue(loaded.isAutoSignIn());
        assertTrue(loaded.isReady());
        assertEquals(2, loaded.getState());
        RecordStore store = RecordStore.openRecordStore("DATA", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    /** Name and password whose bytes fill whole groups of three encode with nothing after them. */
    @Test
    public void credentialsEncodeInBase64() {
        // Eight characters are six bytes: three of name, two of password and one between them, so
        // no padding.
        assertEquals("YWJjOmRl", Base64Encoder.encodeBase64("abc", "de"));
    }

    /** Name, password and mobile number are encoded; only account creation asks for a new account. */
    @Test
    public void signInUrls() {
        ConfigStore account = new ConfigStore();
        account.setBaseUrl("http://gw");
        account.setDial("a b&c");
        account.setPassword("p+w=d");
        account.setLoginToken("77");
        account.setSessionKey("55");
        account.setForwardNumber("+46701234567");
        // The 1 here comes back as act=1 in both the account and call-forward URLs.
        account.setDndEnabled(1);
        UrlBuilder urls = new UrlBuilder(account);

        String create = urls.getRegKeyUrl(true);
        // Space, '&', '+' and '=' are percent-encoded, so they cannot be read as separators in the
        // query.
        assertTrue(create, create.startsWith("http://gw/script/get_reg_key.pl?name=a%20b%26c&pass=p%2Bw%3Dd&"));
        // The login token 77 is the sid of the account URL; the session key 55 is the sid of the
        // later ones.
        assertTrue(create, create.indexOf("&sid=77&") > 0 && create.indexOf("&new=1&") > 0);
        assertTrue(create, create.indexOf("&fwdnbr=%2B46701234567&act=1&") > 0);
        assertEquals(-1, urls.getRegKeyUrl(false).indexOf("new=1"));
        assertTrue(urls.getCallForwardUrl().startsWith("http://gw/script/set_call_fwd.pl?sid=55&act=1&nbr=%2B46701234567&"));
        assertTrue(urls.getLogoffUrl().startsWith("http://gw/script/logoff.pl?sid=55&"));
    }

    /**
     * The sign-in reply: an upgrade notice wins over a plain one and gets the caption "Upgrade";
     * the link is decoded after its scheme; keys are not found inside other keys' names.
     */
    @Test
    public void signInReplyParsing() throws Exception {
        Method parse = ClientEngine.class.getDeclaredMethod("parseResult", byte.class, String.class);
        parse.setAccessible(true);
        LoginResult upgrade = (LoginResult) parse.invoke(ClientEngine.getInstance(), (byte) 15,
                "status=good&key=1&baseurl=http://gw&msg=Hello&upg_msg=Version%202.0&upg_url=http://gw%2Fdownload"
                        + "&in_num=+15550100&in_name=Gateway%20calls&match=0");
        assertEquals("Version 2.0", upgrade.getMessage());
        assertEquals("http://gw/download", upgrade.getDetail());
        assertEquals("Upgrade", upgrade.getLabel());
        // in_num and in_name are read back through getPassword and getUserName.
        assertEquals("+15550100", upgrade.getPassword());
        assertEquals("Gateway calls", upgrade.getUserName());
        // match=0 in the reply leaves the result incomplete.
        assertFalse(upgrade.isComplete());

        // upg_url_x must not be taken for upg_url, so getDetail stays null.
        LoginResult plain = (LoginResult) parse.invoke(ClientEngine.getInstance(), (byte) 15,
                "status=good&baseurl=http://gw&upg_url_x=1&msg=Hi%21");
        assertEquals("Hi!", plain.getMessage());
        assertNull(plain.getDetail());
        assertNull(plain.getLabel());
        assertTrue(plain.isComplete());
    }
}
