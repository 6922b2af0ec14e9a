package impl;

/**
 * The text table every screen reads: picks one language bundle and returns its texts by (group,
 * index), filling {0} and {1} placeholders by argument position. Groups: 0 messages, 1 screen
 * titles, 2 soft keys, 3 menu commands, 4 status, 5 long texts, 6 chat dialogs and templates, 7
 * input prompts, 8 errors (indexed by error code).
 */
public final class LanguageSetter {

	// group 0, messages
	public static final int MSG_ADD_REQUEST_SENT = 0;        // Request to add {0} has been sent
	/**
	 * Each value is a position in group 0 of every bundle. Some positions (3, 8, 14, 34, 39, 40,
	 * 43) have no constant, and the declaration order does not follow the values.
	 */
	public static final int MSG_CONFIRM_DELETE_CONTACT = 1;
	public static final int MSG_CONTACT_DELETED = 2;
	public static final int MSG_AUTH_REQUEST = 4;            // "Hello!" from {0}. {1} wants ...
	public static final int MSG_CONTACT_ADDED = 5;           // {0} added to Contacts
	public static final int MSG_AUTH_GREETING = 6;           // {0}: \n{1}
	public static final int LABEL_AUTO_SIGN_IN = 7;          // Sign in automatically
	public static final int WELCOME_SIGN_IN = 9;             // Sign in
	public static final int WELCOME_SIGN_IN_NOTE = 10;       // For existing users
	public static final int WELCOME_CREATE = 11;             // Create account
	public static final int WELCOME_CREATE_NOTE = 12;        // For new users
	public static final int NAME_FIELD_LABEL = 13;           // name of the person to add (PstnAddForm)
	public static final int NUMBER_FIELD_LABEL = 15;
	public static final int LABEL_NAME = 18;
	public static final int LABEL_PASSWORD = 19;
	/**
	 * Declared after 18 and 19 but valued 16 and 17. Only the value selects the text.
	 */
	public static final int LOGGED_IN_NOTICE = 16;           // calling phones now usable
	public static final int LOGGED_OUT_NOTICE = 17;          // calling phones now disabled
	public static final int LABEL_CHOOSE_NAME = 20;
	public static final int LABEL_NEW_PASSWORD = 21;
	public static final int LABEL_REPEAT_PASSWORD = 22;
	public static final int MSG_PASSWORD_MISMATCH = 23;
	public static final int MSG_ACCOUNT_CREATED = 24;
	public static final int LABEL_CREDIT = 25;               // credit
	public static final int TOP_UP_TEXT = 26;                // top-up address
	public static final int MSG_ENTER_NUMBER = 27;
	public static final int ITEM_TITLE = 28;                 // add a phone-number contact
	public static final int ITEM_DESCRIPTION = 29;           // call ordinary phones
	public static final int TEXT_OR = 30;                    // "or"
	public static final int ABOUT_PREFIX = 31;
	public static final int ABOUT_ENGINE = 32;
	public static final int ABOUT_SUFFIX = 33;
	public static final int LABEL_MODE = 35;                 // Sign me in
	public static final int LABEL_MODE_OFF = 36;             // Manually
	public static final int LABEL_MODE_ON = 37;              // when the service starts
	public static final int LABEL_LANGUAGE = 38;             // Language
	public static final int MSG_SIGNING_IN = 41;             // Signing in
	public static final int MSG_CONNECTING = 42;             // Connecting...
	public static final int MSG_SIGNING_OUT = 44;
	public static final int MSG_EXITING = 45;
	public static final int MSG_CREATING_ACCOUNT = 46;
	public static final int LABEL_MOBILE_NUMBER = 47;        // Enter mobile phone number, ...
	public static final int LABEL_RECEIVE_CALLS = 48;        // Receive ... calls
	public static final int MSG_SET_NUMBER_FAILED = 49;      // Setting phone number failed.

	// group 1, screen titles
	public static final int TITLE_APP = 0;
	public static final int TITLE_TERMS = 1;                 // Terms of Service
	public static final int TITLE_HELP = 2;                  // Help
	public static final int TITLE_ADD_CONTACT = 3;           // Add a contact (PstnAddForm)
	public static final int ACCOUNT_TITLE = 4;
	public static final int TITLE_SIGN_IN_FORM = 5;          // Sign in
	public static final int TITLE_CONTACTS = 6;              // Contacts
	public static final int TITLE_ADD_PHONE_CONTACT = 7;     // phone-number contact form
	public static final int TITLE_DIALER = 8;
	public static final int TITLE_SETTINGS = 9;
	public static final int TITLE_INFORMATION = 10;          // For your information
	public static final int TITLE_NO_EMERGENCY_CALLS = 11;   // No Emergency Calls
	public static final int TITLE_SELECT_CONTACTS = 12;      // Add people
	public static final int TITLE_PARTICIPANTS = 13;         // View participants
	public static final int TITLE_CHATS = 14;
	public static final int TITLE_SIGN_IN = 16;              // Verify Mobile Info

	// group 2, soft keys
	public static final int BACK = 0;
	/**
	 * Names that share a value are aliases of one text. For example, BACK and BTN_BACK both read
	 * soft key 0.
	 */
	public static final int BTN_BACK = 0;
	public static final int BTN_MENU = 1;
	public static final int OK = 2;
	public static final int BTN_OK = 2;
	public static final int CMD_OK = 2;
	public static final int BTN_EXIT = 3;                    // Exit
	public static final int BTN_SELECT = 4;
	public static final int BTN_VIEW = 5;                    // View
	public static final int YES = 6;
	public static final int BTN_YES = 6;
	public static final int CMD_YES = 6;
	public static final int NO = 7;
	public static final int BTN_NO = 7;
	public static final int CMD_NO = 7;
	public static final int BTN_ACCEPT = 8;                  // Accept
	public static final int BTN_REJECT = 9;                  // Reject
	public static final int BTN_HELP = 10;                   // Help
	public static final int BTN_CANCEL = 11;
	public static final int CMD_SAVE = 12;
	public static final int BTN_SIGN_IN = 13;
	public static final int CALL = 14;
	public static final int BTN_CALL = 14;
	public static final int SOFTKEY_OPEN = 15;
	public static final int DONE = 16;
	public static final int DONE_LABEL = 16;
	public static final int CLEAR = 17;
	public static final int CMD_ADD = 18;
	/**
	 * Value 19 has no constant here.
	 */
	public static final int BTN_WRITE = 20;                  // Compose

	/** Language codes; languageCodes[i] is the language named languageNames[i]. */
	public static final String[] languageCodes = {"EN", "DE", "FR", "IT", "DA", "SV"};

	/** Each language's own name, for the language option in Settings. */
	public static String[] languageNames = {"English", "Deutsch", "Fran\u00e7ais", "Italiano", "Dansk", "Svenska"};

	/**
	 * Null until setLanguage runs. bundle() sets English on first use if nothing was chosen. Not
	 * synchronized.
	 */
	private static BaseResourceBundle bundle;
	/**
	 * Position in languageCodes of the active language.
	 */
	private static int language;

	private LanguageSetter() {
	}

	/**
	 * Picks the bundle for a language code such as "EN" or "de" (only the first two letters
	 * count). A missing or unknown code gives English.
	 */
	public static void setLanguage(String code) {
		// Reset first, so a code that matches nothing gives English rather than keeping the
		// previous language.
		language = 0;
		if (code != null && code.length() >= 2) {
			// Example: "de-CH" gives "DE" and "fr" gives "FR". A code shorter than two letters
			// skips the search.
			String prefix = code.substring(0, 2).toUpperCase();
			for (int i = 0; i < languageCodes.length; i++) {
				if (languageCodes[i].equals(prefix)) {
					language = i;
				}
			}
		}
		// Case values are positions in languageCodes: 1 German, 2 French, 3 Italian, 4 Danish, 5
		// Swedish. A new language needs both an array entry and a case here. Every call makes a
		// new bundle object.
		switch (language) {
			case 1:
				bundle = new GermanResources();
				break;
			case 2:
				bundle = new FrenchStrings();
				break;
			case 3:
				bundle = new ItalianResources();
				break;
			case 4:
				bundle = new DanishResources();
				break;
			case 5:
				bundle = new SwedishBundle();
				break;
			default:
				bundle = new EnglishResources();
		}
	}

	/**
	 * The upper-case code of the active language, as sent to the server; "EN" by default.
	 */
	public static String getLanguage() {
		return languageCodes[language];
	}

	/**
	 * Lets texts be read before any setLanguage call, in English.
	 */
	private static BaseResourceBundle bundle() {
		if (bundle == null) {
			setLanguage(null);
		}
		return bundle;
	}

	public static String getText(int group, int index) {
		return bundle().getString(group, index);
	}

	public static String getString(int group, int index) {
		return getText(group, index);
	}

	/**
	 * A message time as the active language shows it ("HH:mm").
	 */
	public static String getText(long time) {
		return bundle().formatTime(time);
	}

	/**
	 * The text with {0} replaced by a.
	 */
	public static String getString(int group, int index, String a) {
		// Example: text "{0} added to Contacts" with a = "555" gives "555 added to Contacts".
		return format(getText(group, index), new String[] {a});
	}

	public static String getFormattedString(int group, int index, String a) {
		return getString(group, index, a);
	}

	/**
	 * The text with {0} replaced by a and {1} by b.
	 */
	public static String getFormattedString(int group, int index, String a, String b) {
		return format(getText(group, index), new String[] {a, b});
	}

	public static String formatText(int group, int index, String a) {
		return getString(group, index, a);
	}

	/**
	 * Replaces each {n} (one digit) by args[n]; a null argument gives an empty string, and a
	 * placeholder without an argument stays as it is.
	 */
	private static String format(String text, String[] args) {
		StringBuffer out = new StringBuffer();
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			// Only one-digit placeholders count. "{10}" is copied unchanged, and a "{" within the
			// last two characters is plain text.
			if (c == '{' && i + 2 < length && text.charAt(i + 2) == '}') {
				// Any character gives a number here; for example, "{a}" gives 49. The range check
				// below keeps such text literal.
				int n = text.charAt(i + 1) - '0';
				if (n >= 0 && n < args.length) {
					if (args[n] != null) {
						// A null argument drops the placeholder and adds nothing.
						out.append(args[n]);
					}
					// Skips the digit and the closing brace. The loop's own increment moves past
					// the "{".
					i += 2;
					continue;
				}
			}
			// Also reached for a placeholder without an argument, so "{1}" with one argument stays
			// "{1}".
			out.append(c);
		}
		return out.toString();
	}
}
