/*
 * Supplies the English user-interface text as nine ordered groups of strings handed to
 * BaseResourceBundle. It also formats a millisecond timestamp as 24-hour "HH:MM" text, using date
 * and calendar fields inherited from that base class. The groups, and the positions inside each
 * group, line up with the German bundle, which holds the same number of entries in every group.
 */
package impl;

import java.util.Calendar;

/**
 * Only the strings differ from GermanResources; the two formatTime bodies are identical, and no
 * fields are declared here.
 */
public class EnglishResources extends BaseResourceBundle {

	/**
	 * Builds the whole table for each instance from literals. Nothing is computed, so changing a
	 * text means editing the array below.
	 */
	public EnglishResources() {
		// Group order: messages (50), categories (17), commands (21), menu commands (28), status
		// (4: Online, Away, Not available, Invisible), terms statements (5), chat texts (15, the
		// last ten being quick replies), input labels (11), errors (33). The groups carry no keys,
		// so entries are told apart by position. New text belongs at the end of a group, with a
		// matching entry at the same position in the German bundle. Empty error strings hold their
		// slots so later errors keep their index. Texts with {0} or {1} have positional
		// placeholders, and the German entries at those positions carry them too.
		super(new String[][]{
		{ "Request to add {0} has been sent",
		  "Are you sure you want to remove {0}?",
		  "Removed!",
		  "Removing contact failed.",
		  "\"Hello!\" from {0}. {1} wants to exchange contact details with you.",
		  "{0} added to Contacts",
		  "{0}: \n{1}",
		  "Sign in automatically",
		  "Skype Name",
		  "Sign in",
		  "For existing users",
		  "Create account",
		  "For new users",
		  "Enter Skype Name of the person you want to add to your Contacts:",
  	          "Enter a new name for the contact above:",
		  "Enter the phone number of the person you want to add to your Contacts, including country code:",
		  "You can now start calling landlines and mobiles from iSkoot",
		  "SkypeOut is now disabled which means you can't call ordinary phones from iSkoot",
		  "Skype Name",
		  "Password",
		  "Choose your Skype Name",
		  "Password",
  		  "Repeat password",
  		  "Passwords don't match. Try again.",
  		  "Your Skype account is set up. Welcome!",
  		  "Skype Credit.",
  		  "Top-up at www.skype.com",
  		  "Enter an ordinary phone number to dial, including country code:",
                  "Add a SkypeOut contact",
                  "Call ordinary phones",
                  "or",
                  "iSkoot Client version",
                  "for Skype\nServer version",
                  "\n\nCopyright © 2004-2008 iSkoot Inc.  Patents Pending.\n\niSkoot, iSkoot associated logos and symbols are trademarks of iSkoot, Inc. www.iSkoot.com",
                  "Saved!",
                  "Sign me in",
                  "Manually",
                  "When Skype starts",
                  "Language",
                  "Language change requires iSkoot to restart. Restart now?",
                  "Language will be changed the next time you run iSkoot",
                  "Signing in",
		  "Connecting...",
                  "Cancelling...",
                  "Signing out...",
		  "Exiting...",
                  "Creating account...",
                  "Enter mobile phone number, including country code",
                  "Receive Skype calls",
                  "Setting phone number failed."
		},  // messages
		
		{
  		 "iSkoot",
		 "Terms of Service",
		 "Help",
                 "Add a contact",
                 "Create account",
                 "Sign in",
                 "Contacts",
                 "Add a SkypeOut contact",
                 "Call phones",
                 "Settings",
		 "For your information",
		 "No Emergency Calls",
                 "Add people",
                 "View participants",
                 "Chats",
                 "Set topic",
                 "Verify Mobile Info"
		},  // categories
		
                {
                 "Back",
                 "Menu",
                 "OK",
                 "Exit",
                 "Select",
                 "View",
                 "Yes",
                 "No",
  		 "Accept",
  		 "Reject",
  		 "Help",
  		 "Cancel",
  		 "Save",
  		 "Sign in",
                 "Call",
                 "Open",
                 "Done",
  		 "Clear",
                 "Add",
                 "Send",
                 "Compose"
  		},  // commands
  		
   		// menu commands
		{
                 "Accept",
		 "Reject",
		 "Exit",
		 "Change status",
                 "Refresh now",
                 "Sign out",
                 "Add a contact",
                 "Remove contact",
                 "Edit my Profile",
                 "Block",
		 "Rename",
                 "About",
                 "Help",
                 "Skype Credit",
                 "Settings",
                 "Back",
                 "Minimise",
                 "Call",
                 "Call phones",
                 "Start chat",
                 "Open",
                 "Set topic",
                 "View participants",
                 "Add people",
                 "Close chat",
                 "Leave chat",
		 "Clear all",
                 "Templates"
		},  // menu commands
		
		// Status
		{	
		 "Online",
		 "Away",
		 "Not available",
                 "Invisible"
		},
		
		// Tos statements
                {
               "iSkoot Terms of Service and iSkoot Privacy Statement. No Emergency Calls:  You expressly agree and understand that the iSkoot and Skype Software is not intended to support or carry emergency calls to any type of hospital, law enforcement agency, medical care unit or any other kind of Emergency Service.  The use of iSkoot Services provided by iSkoot Inc. is subject to the most updated End User License Agreement available on the iSkoot website at:  http://www.iskoot.com/enduseragreement.php.   iSkoot hereby grants You a limited, personal, non-commercial (at home or at work), non-exclusive, non-sublicensable, non-assignable license to download, install and use the iSkoot Software on Your computer, mobile phone or PDA, for the sole purpose of personally using the internet telephony applications provided by iSkoot and any other applications that may be explicitly provided by iSkoot.", 
               "For help and assistance with retrieving your username or password, please visit support.skype.com from a desktop computer.",
              "Try adding numbers to the end of your name; for example, bob501.\n\nTry placing another word before or after your name; for example, bobrocks, superbob.",
              "iSkoot will use your data connection and make phone calls. If you are roaming on international networks, this may result in additional charges to your phone bill.",
              "iSkoot is not a replacement for your telephone and cannot be used for emergency calling. I have read and accepted Skype's terms and conditions at www.skype.com/eula, www.skype.com/tos, www.skype.com/privacy"               
               }, 
		
		{
                 "Enter a topic for this chat:",
                 "Done!",
                 "Clear chat from list?",
                 "Are you sure you want to leave this chat?",
                 "Clear all chats from list?",
                 "How are you?",
                 "What's going on?",
                 "Where are you?",
                 "What are your plans later?",
                 "What are you up to this weekend?",
                 "I'll be right there.",
                 "I'm running late.",
                 "Sorry, can't talk right now.",
                 "iSkoot Me!",
                 "See you soon!"
		}, // chat messages
		
		{
	         "Enter Skype Name of the person you want to add to your Contacts",
                 "Choose your Skype Name",
                 "Password",
                 "Repeat password",
                 "Skype Name",
                 "Password",
                 "Country code and number",
                 "Enter the phone number of the person you want to add to your Contacts, including country code",
                 "Enter a topic for this chat",
                 "Write message",
                 "Enter mobile phone number"
		},
		
		// Errors
		{ 
                 "",
		 "",
		 "Currently unable to connect.",
		 "",
                 "You cannot add yourself to the contact list",
                 "{0} is already in your Contacts.",	
                 "{0} was not found. Check your spelling.",
                 "Your Skype Name must be at least six characters long.",
                 "", 
                 "Skype name contains invalid characters",
                 "Skype Names must begin with a letter",
                 "This Skype Name is already taken. Pick a different name.",
                 "We couldn't sign you in. Check your Skype Name and password.",
                 "",
                 "",
                 "",
                 "Your password must be at least four characters long.",
		 "",
                 "",
                 "Adding contact failed.",
                 "This number is too short. Check the number and try again.",
                 "We couldn't connect your call. Please try again.",
                 "No network coverage",
                 "",
                 "",
                 "Sorry, you cannot call this newly added contact. It has not been confirmed by Skype. Try again soon.",
		 "{0} added {1} to this chat",
		 "{0} changed the chat topic to {1}",
		 "{0} has left this chat",
                 "",
		 "Your session has ended, please sign in again.",
                 "This number is too long. Check the number and try again.",
                 "Cannot deliver message: {0}"
                 			
		}
	});
	}
	/**
	 * Converts l, in milliseconds since the epoch, to hours and minutes in the inherited
	 * calendar's time zone and pads each part to two digits; seconds are dropped. For example,
	 * 9:05 yields "09:05" and 14:30 yields "14:30".
	 */
	public final String formatTime(long l) { 
            // The inherited date object is reused on every call rather than created anew.
            date.setTime(l); 
            // Loading the date into the calendar is what lets HOUR_OF_DAY and MINUTE be read
            // below.
            cal.setTime(date); 
            // HOUR_OF_DAY runs from 0 to 23, so the result uses a 24-hour clock and midnight shows
            // as "00".
            int h = cal.get(Calendar.HOUR_OF_DAY); 
            // MINUTE runs from 0 to 59.
            int m = cal.get(Calendar.MINUTE); 
            // Each part gets a leading "0" only when it is below 10, so every result is exactly
            // five characters; for example, h 7 and m 3 give "07:03".
            return (h < 10 ? "0"  : "") + h + ":" + (m < 10 ? "0" : "") + m; 
    	} 
	
	
}
