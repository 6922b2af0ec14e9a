/*
 * Unit checks of the engine and helpers that the contact and call screens rely on, run on a
 * started phone that is not signed in. processBuddyResponse gets raw buddy-list replies: status=3,
 * then index=key:name:state entries, auth entries and balance fields. The results are read back
 * from AppState's contact group and the engine's queue of authorisation profiles. All tests share
 * one engine and one AppState list. Tests that read that list first replace it with a whole-list
 * reply, so the order in which tests run does not matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the contact and call jobs rest on: reading the buddy list (presence codes, merging,
 * credit, authorisation requests), the type-to-filter match and the phone number checks.
 */
public class ContactRulesTest {

    private static ClientEngine engine;

    /** The engine keeps its settings in the phone's record store: a phone is started, not signed in. */
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        engine = ClientEngine.getInstance();
    }

    /**
     * Presence level of the contact with this key in the shared AppState list.
     */
    private static int level(String key) {
        return AppState.getContacts().find(key).getLevel();
    }

    @Test
    public void buddyListStatesBecomePresenceLevelsAndPartialListsMerge() {
        engine.processBuddyResponse("status=3&1=bob:Bob%20Smith:ONLINE&2=dnd1:dnd1:DND&3=na1:na1:na&4=away1:away1:AWAY"
                + "&6=inv1:inv1:INVISIBLE&7=new1:new1:PENDING&9=off1:off1:OFFLINE&pstnbalance=1205&pstncurrency=EUR&so=1",
                null, true, 0);
        int[] levels = {level("bob"), level("dnd1"), level("na1"), level("away1"), level("inv1"), level("new1"), level("off1")};
        // State words map to levels: ONLINE 0, DND 1, na 2, AWAY 3, OFFLINE 5, PENDING 6,
        // INVISIBLE 7. The lowercase "na" gives the same 2 as "NA" does below.
        assertEquals("[0, 1, 2, 3, 7, 6, 5]", java.util.Arrays.toString(levels));
        assertEquals("Bob Smith", AppState.getContacts().find("bob").getDisplayName());
        // pstnbalance=1205 is read as hundredths, so it shows as 12.05 with the currency from
        // pstncurrency.
        assertEquals("12.05 EUR", AppState.getInstance().getBalance() + " " + AppState.getInstance().getCurrency());
        assertTrue(engine.isBuyCreditsEnabled());

        // a partial list updates and adds; the whole list replaces
        engine.processBuddyResponse("status=3&1=bob:Bob%20Smith:AWAY&10=ann1:ann1:ONLINE", null, false, 0);
        assertEquals(3, level("bob"));
        assertEquals(0, level("ann1"));
        // The first list had seven contacts; bob is updated in place rather than added again, and
        // ann1 is new, so the count is 8.
        assertEquals(8, AppState.getContacts().size());
        engine.processBuddyResponse("status=3&1=bob:Bob%20Smith:NA", null, true, 0);
        // Whole-list mode drops the seven contacts missing from this reply.
        assertEquals(1, AppState.getContacts().size());
        assertEquals(2, level("bob"));
    }

    @Test
    public void eachAuthorisationRequestIsOfferedOnce() {
        String list = "status=3&auth=ann1:Ann%20A:Hello%20there&auth=ben1:ben1:";
        engine.processBuddyResponse(list, null, true, 0);
        UserProfile ann = engine.getProfile();
        assertEquals("ann1 Ann A Hello there", ann.getNumber() + " " + ann.getName() + " " + ann.getText());
        UserProfile ben = engine.getProfile();
        // An empty third field gives empty text, hence the trailing space.
        assertEquals("ben1 ben1 ", ben.getNumber() + " " + ben.getName() + " " + ben.getText());
        // The same two requests arrive again but are not queued a second time.
        engine.processBuddyResponse(list, null, true, 0);
        assertFalse(engine.hasProfile());
        assertNull(engine.getProfile());
    }

    /** The answer to a request from an international number names that number. */
    @Test
    public void authorisationAnswerEncodesTheNumber() {
        AppFacade.getInstance();
        UrlBuilder urls = new UrlBuilder(new ConfigStore());
        // The plus sign is encoded as %2B; true answers resp=11 and false answers resp=30.
        assertTrue(urls.getAuthUrl("+4930123456", true).indexOf("&id=%2B4930123456&resp=11") > 0);
        assertTrue(urls.getAuthUrl("+4930123456", false).indexOf("&id=%2B4930123456&resp=30") > 0);
    }

    @Test
    public void filterMatchesTheStartOfAnyNameWordOrTheKey() {
        ContactGroup all = new ContactGroup();
        all.add(new Contact2("zed01", "Bob Smith", "1", 0));
        all.add(new Contact2("amy001", "Amy", "2", 6));
        all.add(new Contact2("+4930123", "+4930123", "3", 8));
        // "SM" matches the start of the word "Smith" regardless of case, and "ze" matches the key
        // zed01. "mi" lies inside a word and matches nothing.
        assertEquals("Bob Smith", all.getGroup(ContactType.TYPE_ZERO, "SM").get(0).getDisplayName());
        assertEquals(1, all.getGroup(ContactType.TYPE_ZERO, "ze").size());
        assertEquals(0, all.getGroup(ContactType.TYPE_ZERO, "mi").size());
        // sorted by name; chats leave out pending and phone-number contacts
        ContactGroup sorted = all.getGroup(ContactType.TYPE_ZERO, "");
        // "+4930123" sorts before the letters.
        assertEquals("+4930123 Amy Bob Smith", sorted.get(0).getDisplayName() + " " + sorted.get(1).getDisplayName() + " "
                + sorted.get(2).getDisplayName());
        // amy001 has level 6, the PENDING level, and +4930123 is a phone-number contact, so zed01
        // is the only chat contact.
        ContactGroup chat = all.getGroup(ContactType.TYPE_THREE, null);
        assertEquals(1, chat.size());
        assertEquals("zed01", chat.get(0).getName());
    }

    @Test
    public void aContactReportsItsChange() {
        Contact2 bob = new Contact2("bob", "Bob", "1", 0);
        assertFalse(bob.isChanged());
        bob.setLevel(3);
        assertTrue(bob.isChanged());
    }

    /** The scroll bars of long lists divide in fixed point: a large quotient must not overflow. */
    @Test
    public void fixedPointDivisionKeepsLargeQuotients() {
        // 40000 divided by 1 must come back unchanged in fixed point, not wrapped by overflow.
        assertEquals(40000, CommonUtils.divideFixed(40000, 1));
    }

    @Test
    public void phoneNumbersNeedTenToThirtyOneCharactersWithThePlus() {
        // "+12345678" has nine characters and is too short.
        assertSame(NumberType.NUMBER_TOO_SHORT, engine.getNumberType("+12345678"));
        assertSame(NumberType.NUMBER_TOO_SHORT, engine.getNumberType("0012345678"));
        assertSame(NumberType.VALID, engine.getNumberType("00123456789"));
        assertSame(NumberType.VALID, engine.getNumberType("(123) 456-789"));
        // "+" followed by 30 digits is 31 characters, the longest valid number; the next line adds
        // one digit and is too long.
        assertSame(NumberType.VALID, engine.getNumberType("+" + "123456789012345678901234567890"));
        assertSame(NumberType.NUMBER_TOO_LONG, engine.getNumberType("+" + "1234567890123456789012345678901"));
    }
}
