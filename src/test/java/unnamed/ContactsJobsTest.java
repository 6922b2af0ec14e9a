/*
 * End-to-end contact jobs on a phone signed in as alice1, while the other accounts act by direct
 * gateway requests under their own session ids. Before any test runs, seven accounts are created.
 * Four of them are befriended with alice1; gina01 and hank01 are left unlinked so they can later
 * send fresh requests. Each test presses keys and then waits on Accounts.rows() entries of the
 * form "name|Status" or on an account's list from Accounts.list, since presence only arrives with
 * the phone's next update. All tests share one phone and one contact list, so each works on
 * contacts of its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.StyleManager;

/**
 * Contacts, presence, status and refresh on a signed-in phone; the other accounts are played through the gateway
 * stand-in. Each test uses contacts of its own.
 */
public class ContactsJobsTest {

    /**
     * Gateway session ids of the other accounts, used to act as them.
     */
    static String bob, dave, erin, frank, gina, hank;

    @BeforeClass
    public static void signIn() throws Exception {
        Phone.start();
        String alice = Accounts.create("alice1");
        bob = Accounts.create("bobby1");
        dave = Accounts.create("david1");
        erin = Accounts.create("erin01");
        frank = Accounts.create("frank1");
        gina = Accounts.create("gina01");
        hank = Accounts.create("hank01");
        Accounts.befriend("bobby1", bob, "alice1", alice);
        Accounts.befriend("david1", dave, "alice1", alice);
        Accounts.befriend("erin01", erin, "alice1", alice);
        Accounts.befriend("frank1", frank, "alice1", alice);
        // The alice1 session opened over HTTP is ended, so alice1 is next signed in from the
        // phone.
        Phone.request("logoff.pl?sid=" + alice);
        Accounts.signIn("alice1");
    }

    /** Contacts with their presence, filtered by typed letters. */
    @Test
    public void contactsShowPresenceAndTypedLettersFilterThem() throws Exception {
        // david1 changes his own state on the gateway, and the phone shows it once its list
        // updates.
        Phone.request("change_own_state.pl?sid=" + dave + "&status=AWAY");
        Phone.waitFor("david1 away", () -> Accounts.rows().contains("david1|Away"));
        assertTrue(Accounts.rows().contains("bobby1|Online"));
        CallLogScreen contacts = CallLogScreen.getInstance();
        // assertSame checks for the very image object StyleManager returns for that name.
        assertSame(StyleManager.getImage("presence_online.png"), contacts.getIcon(Accounts.row("bobby1")));
        assertSame(StyleManager.getImage("presence_away.png"), contacts.getIcon(Accounts.row("david1")));

        // Only david1 starts with "d", so one row remains.
        Phone.digits("3"); // "d"
        Phone.waitFor("filtered", () -> Accounts.rows().size() == 1);
        assertEquals("david1|Away", Accounts.rows().elementAt(0));
        // CLEAR empties the filter, and all contacts come back.
        Phone.key(Phone.CLEAR);
        Phone.waitFor("unfiltered", () -> Accounts.row("bobby1") >= 0);
    }

    /** Add a contact by name, with the errors for the own name and a too short one. */
    @Test
    public void addContactByNameSendsTheRequest() throws Exception {
        String carol = Accounts.create("carol1");
        SessionSteps.choose("Add a contact");
        Phone.waitFor("add form", () -> Phone.top() instanceof PstnAddForm);
        assertFalse("no Done while the name is empty", Phone.text().contains("Done"));
        Phone.key(Phone.FIRE);
        Phone.type("alice1");
        // Entering the phone's own name is refused before any request is sent.
        Phone.key(Phone.LSK);
        Phone.waitForText("You cannot add yourself to the contact list");
        Phone.key(Phone.LSK);
        Phone.key(Phone.FIRE);
        // "carl" has four characters, below the six-character minimum.
        Phone.type("carl");
        Phone.key(Phone.LSK);
        Phone.waitForText("must be at least six characters long");
        Phone.key(Phone.LSK);
        Phone.key(Phone.FIRE);
        Phone.type("carol1");
        Phone.key(Phone.LSK);
        Phone.waitForText("Request to add carol1 has been sent");
        Phone.key(Phone.LSK);
        Accounts.waitForContacts();
        // carol1's list now carries alice1's pending request as auth=alice1.
        Phone.waitFor("carol1 asked", () -> Accounts.list(carol).contains("auth=alice1"));
    }

    /** Add a phone-number contact, with the error for a too short number. */
    @Test
    public void addPhoneNumberContactShowsTheCredit() throws Exception {
        SessionSteps.choose("Add a contact");
        Phone.waitFor("add form", () -> Phone.top() instanceof PstnAddForm);
        // Two rows down is the entry that opens the phone-number form.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor("number form", () -> Phone.top() instanceof PhoneContactAddForm);
        // A new account has no credit, so the form shows 0.00 EUR.
        assertTrue(Phone.text().contains("0.00 EUR"));
        // Request count before typing, so the check below looks only at requests made after it.
        int sent = Phone.gateway.requests.size();
        Phone.key(Phone.FIRE);
        Phone.type("4412");
        Phone.key(Phone.LSK);
        Phone.waitForText("This number is too short. Check the number and try again.");
        Phone.key(Phone.LSK);
        Phone.waitFor("number form", () -> Phone.top() instanceof PhoneContactAddForm);
        // The too-short number was refused on the phone, and no addbuddy request went out.
        assertFalse(Phone.gateway.requests.subList(sent, Phone.gateway.requests.size()).toString().contains("addbuddy"));
        Phone.key(Phone.FIRE);
        Phone.type("+49301234567");
        Phone.key(Phone.LSK);
        Phone.waitForText("Request to add +49301234567 has been sent");
        Phone.key(Phone.LSK);
        Accounts.waitForContacts();
        int row = Accounts.row("+49301234567");
        // A number contact gets the phone icon instead of a presence icon.
        assertSame(StyleManager.getImage("presence_phone.png"), CallLogScreen.getInstance().getIcon(row));
    }

    /** Remove a contact after confirming. */
    @Test
    public void removeContactAfterConfirming() throws Exception {
        // Filtering to "f" leaves frank1 alone at row 0, so Remove contact acts on him.
        Phone.digits("333"); // "f"
        Phone.waitFor("frank1 alone", () -> Accounts.rows().size() == 1 && Accounts.row("frank1") == 0);
        SessionSteps.choose("Remove contact");
        Phone.waitForText("Are you sure you want to remove frank1?");
        Phone.key(Phone.LSK);
        Phone.waitForText("Removed!");
        Phone.key(Phone.LSK);
        Accounts.waitForContacts();
        assertEquals(-1, Accounts.row("frank1"));
        // A second alice1 session reads the gateway's copy of her list, which must no longer hold
        // frank1.
        String own = Accounts.signInElsewhere("alice1");
        Phone.waitFor("frank1 removed", () -> !Accounts.list(own).contains("frank1"));
    }

    /** Authorisation requests: two at once, one with a greeting, are both offered in turn. */
    @Test
    public void acceptOneRequestAndDeclineAnother() throws Exception {
        // gina01 sends a greeting with msg=hi, and hank01 sends a request without one.
        Phone.request("addbuddy.pl?sid=" + gina + "&buddy=alice1&msg=hi");
        Phone.request("addbuddy.pl?sid=" + hank + "&buddy=alice1");
        // The requests are offered one at a time, gina01's first.
        Phone.waitForText("\"Hello!\" from gina01.");
        Phone.key(Phone.LSK); // View
        Phone.waitForText("gina01: \nhi");
        Phone.key(Phone.LSK); // Accept
        Phone.waitForText("gina01 added to Contacts");
        Phone.key(Phone.LSK);
        Phone.waitForText("\"Hello!\" from hank01.");
        // The right soft key rejects hank01's request.
        Phone.key(Phone.RSK); // Reject
        Accounts.waitForContacts();
        Phone.waitFor("gina01 online", () -> Accounts.rows().contains("gina01|Online"));
        String ginas = Accounts.list(gina);
        // gina01's list shows alice1 as an accepted contact, with no PENDING state left.
        assertTrue(ginas, ginas.contains("alice1:alice1:") && !ginas.contains("PENDING"));
        Phone.waitFor("hank01's request declined", () -> !Accounts.list(hank).contains("alice1"));
        assertEquals(-1, Accounts.row("hank01"));
    }

    /** A changed status is seen by the other side. */
    @Test
    public void changedStatusIsSeenByTheOtherSide() throws Exception {
        SessionSteps.choose("Change status");
        Phone.waitForText("Not available");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LSK); // Away
        Accounts.waitForContacts();
        // bobby1 sees the new state in his own buddy list from the gateway.
        Phone.waitFor("bobby1 sees alice1 away", () -> Accounts.list(bob).contains("alice1:alice1:AWAY"));
    }

    /** Refresh now: a contact removed on another device is gone once the list is refreshed. */
    @Test
    public void refreshNowFetchesTheWholeList() throws Exception {
        // erin01 must be listed first, so that the wait below shows a real removal.
        Phone.waitFor("erin01 listed", () -> Accounts.row("erin01") >= 0);
        // erin01 is removed in another session, which the phone is not told about; only a full
        // refresh can drop the row.
        Phone.request("rembuddy.pl?sid=" + Accounts.signInElsewhere("alice1") + "&buddy=erin01");
        SessionSteps.choose("Refresh now");
        Phone.waitFor("erin01 gone", () -> Accounts.row("erin01") < 0);
    }
}
