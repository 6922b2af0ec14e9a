/*
 * Checks LanguageSetter only through its static calls. setLanguage changes shared state that later
 * getText, getString and formatText calls read, so each test sets its language before it reads any
 * text. The size of each text group is found by asking for indexes until getText throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import impl.LanguageSetter;

/**
 * The rules the screens' texts rest on: which language a code picks, that every language has the
 * texts at the places the code reads them, and how arguments and times are filled in.
 */
public class TextRulesTest {

    @Test
    public void aCodePicksItsLanguageAndAMissingOrUnknownOneGivesEnglish() {
        // Each row holds the code passed in, the code getLanguage should then report, and the
        // expected welcome note. The mixed-case "SV-se" still gives "SV", while null, the unknown
        // "XX" and the one-letter "E" all fall back to "EN".
        String[][] cases = {{"de", "DE", "Für bereits bestehende Benutzer"}, {"SV-se", "SV", "För befintliga användare"},
                {null, "EN", "For existing users"}, {"XX", "EN", "For existing users"}, {"E", "EN", "For existing users"}};
        for (int i = 0; i < cases.length; i++) {
            LanguageSetter.setLanguage(cases[i][0]);
            assertEquals(cases[i][1], LanguageSetter.getLanguage());
            assertEquals(cases[i][2], LanguageSetter.getText(0, LanguageSetter.WELCOME_SIGN_IN_NOTE));
        }
    }

    @Test
    public void everyLanguageHasTheSameTextCountsAndClock() {
        Calendar time = Calendar.getInstance();
        // Calendar months count from zero, so 0 is January. The minute 7 must show as "07", so the
        // clock check expects two-digit hours and minutes, and the seconds left over from
        // getInstance do not appear in "08:07".
        time.set(2024, 0, 1, 8, 7);
        for (int language = 0; language < LanguageSetter.languageCodes.length; language++) {
            LanguageSetter.setLanguage(LanguageSetter.languageCodes[language]);
            String counts = "";
            for (int group = 0; group < 9; group++) {
                counts += " " + count(group);
            }
            // The language code is the assertion message, so a failure names the language whose
            // group sizes differ. The expected string starts with a space because each count is
            // appended after one.
            assertEquals(LanguageSetter.getLanguage(), " 50 17 21 28 4 5 15 11 33", counts);
            assertEquals("08:07", LanguageSetter.getText(time.getTime().getTime()));
        }
    }

    @Test
    public void argumentsFillTheirPlaceholders() {
        LanguageSetter.setLanguage("EN");
        assertEquals("Request to add bob has been sent", LanguageSetter.getString(0, LanguageSetter.MSG_ADD_REQUEST_SENT, "bob"));
        // A null argument is filled in as an empty string, which leaves two spaces where the name
        // would be.
        assertEquals("Request to add  has been sent", LanguageSetter.getString(0, LanguageSetter.MSG_ADD_REQUEST_SENT, null));
        assertEquals("bob: \nhi", LanguageSetter.getFormattedString(0, LanguageSetter.MSG_AUTH_GREETING, "bob", "hi"));
        // a placeholder with no argument is left as it is
        assertEquals("bob: \n{1}", LanguageSetter.formatText(0, LanguageSetter.MSG_AUTH_GREETING, "bob"));
    }

    /**
     * Asks for indexes 0, 1, 2 and so on until getText throws. For example, a group of 4 texts
     * returns 4 once index 4 fails. An exception of any other type is not caught and fails the
     * test.
     */
    private static int count(int group) {
        int n = 0;
        try {
            while (true) {
                LanguageSetter.getText(group, n);
                n++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return n;
        }
    }
}
