/*
 * Shows the chat with one Buddy: a header with the contact's display name above a MessageView that
 * reads the contact's ChatLog from DownloadManager. A single screen instance is reused, and
 * setContact must run before onEnter or updateView, because updateView reads the contact's name.
 * onSubmit opens a native TextBox to compose text. Its send command starts a SendMessageTask in
 * the background, and both of its commands then return to the previous screen.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class ChatScreen
	extends BaseScreen
	implements ActionListener, CommandListener {
	/**
	 * Shared by the one TextBox that onSubmit builds; commandAction tells send apart from cancel
	 * by comparing against this object.
	 */
	private static Command sendCommand = new Command(
			impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK),
			Command.OK, 0);
	
	private static Command cancelCommand = new Command(
			impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_CANCEL),
			Command.CANCEL, 1);
	
	/**
	 * The left soft key holds the action string "SEND" instead of a task, while the menu key runs
	 * a MenuTask built with 8.
	 */
	private static MenuItem writeKey = new MenuItem(
			impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_WRITE),
			"SEND");
	
	private static MenuItem menuKey = new MenuItem(
			impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_MENU),
			new MenuTask(
					8));
	
	private Buddy contact;
	
	private MessageView messageView;
	
	private TextBox textBox;
	
	/**
	 * Built on the first getInstance call and then reused for every contact.
	 */
	private static ChatScreen instance;
	
	public static ChatScreen getInstance() {
		if (instance == null) {
			instance = new ChatScreen();
		}
		return instance;
	}
	
	protected ChatScreen() {
		commandBar = new SoftKeyBar(writeKey, menuKey);
		
		header = new Header(2, "", 0);
		
		messageView = new MessageView();
		// The view fills the space between the bottom of the header and the top of the soft-key
		// bar; for example, a 30-pixel header with the bar at 290 leaves a height of 260.
		messageView.setBounds(0, header.getHeight(),
				StyleManager.screenWidth,
				SoftKeyBar.top - header.getHeight());
		
		getContent().setItems(new FormItem[]{ header, messageView });
	}
	
	public final Buddy getContact() {
		return contact;
	}
	
	/**
	 * Marks the contact's item in DownloadManager as inactive, points the view at that contact's
	 * log, and then forces a relayout and a title update.
	 */
	public final void setContact(final Buddy paramContact) {
		contact = paramContact;
		
		DownloadManager.getInstance().setItemActive(paramContact, false);
		
		messageView.setModel(DownloadManager.getInstance().getEntry(contact));
		
		updateView(true);
	}
	
	public final void onEnter(final Screen paramDisplayable, final boolean paramBoolean) {
		super.onEnter(paramDisplayable, paramBoolean);
		
		// Passes false, so the view is rebuilt only when DownloadManager reports a pending
		// refresh, and the title is left as it is.
		updateView(false);
	}
	
	public final void onSubmit(final Object paramObject) {
		// The text box is built once and limited to 60 characters; constraint 0 is TextField.ANY.
		// Later calls reuse it.
		if (textBox == null) {
			textBox = new TextBox(impl.LanguageSetter.getText(7, 9), null, 60, 0);
			textBox.addCommand(sendCommand);
			textBox.addCommand(cancelCommand);
			textBox.setCommandListener(this);
		}
		
		// Cleared on every open, so text from the last send does not show up again.
		textBox.setString("");
		
		Controller.getInstance().showDisplayable(textBox);
	}
	
	public final void commandAction(Command paramCommand, Displayable paramDisplayable) {
		if (paramCommand.equals(sendCommand)) {
			// The text is read here, before restoreScreen hides the box. The cancel command, or
			// any other command, only restores the screen.
			final SendMessageTask task = new SendMessageTask(contact, textBox.getString());
			
			BackgroundTask.start(task);
		}
		
		Controller.getInstance().restoreScreen();
	}
	
	public final void refresh() {
		// Only sets the flag, so the view paints as blank until the next resetScroll finds
		// messages.
		messageView.markEmpty();
	}
	
	public final void clearContact() {
		contact = null;
		
		messageView.setModel((ChatLog) null);
	}
	
	/**
	 * Returns true only when a contact is set, it equals the argument, and this screen is the
	 * current one.
	 */
	public final boolean isShowingContact(final Buddy paramContact) {
		if (contact != null) {
			if (contact.equals(paramContact)) {
				if (Controller.getInstance().getCurrentScreen().equals(this)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public final void updateView(final boolean updateTitle) {
		// consumeRefresh comes first in the ||, so it runs on every call, even when updateTitle is
		// already true. resetScroll lays the log out again and jumps to its end.
		if (DownloadManager.getInstance().consumeRefresh() || updateTitle) {
			messageView.resetScroll();
			header.setText(contact.getDisplayName());
		}
	}
}
