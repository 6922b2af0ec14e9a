package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Form for adding a contact by name; the note and the item that opens the phone-number contact
 * form are added only when the core reports buying credits as enabled.
 */
public final class PstnAddForm extends BaseScreen implements ActionListener {
	private static Image icon = StyleManager.getImage("icon_SkypeOutAdd.png");

	private static MenuItem doneCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.DONE_LABEL), "DONE");
	private static MenuItem backCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_BACK), new CommandHandler());

	private TextField contactField;

	public PstnAddForm() {
		Panel panel;

		this.commandBar = new SoftKeyBar(null, backCommand);
		titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_ADD_CONTACT), 0);

		contactField = new TextField(1, 32, "", LanguageSetter.getText(0, LanguageSetter.NAME_FIELD_LABEL), LanguageSetter.getText(7, 0));

		FormItem[] items;
		if (AppFacade.getInstance().getCore().isBuyCreditsEnabled()) {
			TextBlock note              = new TextBlock(LanguageSetter.getText(0, LanguageSetter.TEXT_OR));
			IconTextItem buyCreditsItem = new IconTextItem(new NavigateTask(9), icon, LanguageSetter.getText(0, LanguageSetter.ITEM_TITLE), LanguageSetter.getText(0, LanguageSetter.ITEM_DESCRIPTION));
			items = new FormItem[] {contactField, note, buyCreditsItem};
		} else {
			items = new FormItem[] {contactField};
		}

		// the panel fills the screen below the title label
		(panel = new Panel(new Layout(1))).setBounds(0, titleBar.getHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
		panel.setItems(items);
		this.getContent().addItems(new FormItem[] {titleBar, panel});
	}

	/**
	 * The primary soft key is recomputed on every paint, so the done command appears only while
	 * the name field holds at least one character.
	 */
	public final void paint(Graphics g) {
		if (contactField.getText().length() > 0) {
			commandBar.left = doneCommand;
		} else {
			commandBar.left = null;
		}

		super.paint(g);
	}

	/**
	 * Asks the engine to add the contact named in the field; no check for an empty name is made
	 * here.
	 */
	public final void onSubmit(Object o) {
		BackgroundTask.schedule(new AddContactAction(contactField.getText(), false, CallLogScreen.getInstance()));
	}
}
