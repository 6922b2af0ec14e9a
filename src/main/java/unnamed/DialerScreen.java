/*
 * A number-entry screen. The CALL soft key appears only while the field holds a valid number, and
 * that check is made again on every paint. Submitting starts a DisplayEvent carrying the text.
 * Command 3 opens screen 1 only when chat is enabled, and command 2 navigates to 2.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

public final class DialerScreen extends BaseScreen implements ActionListener {
	
	private static MenuItem callKey = new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_CALL), "CALL");
	
	private static MenuItem backKey = new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_BACK), 
								new NavigateTask(2));
	
	private TextField numberField;
	
	public DialerScreen() {
		commandBar = new SoftKeyBar(null, backKey);
		
		// The header gets 3 paragraphs when chat is enabled and 1 when it is not.
		final int paragraphs = impl.ClientState.isChatEnabled() ? 3 : 1;
		final String title = impl.LanguageSetter.getText(1, impl.LanguageSetter.TITLE_DIALER);
		
		header = new Header(2, title, paragraphs);
		
		numberField = new TextField(3, 21, "", impl.LanguageSetter.getText(0, impl.LanguageSetter.MSG_ENTER_NUMBER), impl.LanguageSetter.getText(7, 6));
		
		final Panel list = new Panel(new Layout(1));
		list.setBounds(0, header.getHeight(),
				StyleManager.screenWidth,
				SoftKeyBar.top - header.getHeight());
		list.setItems(new FormItem[]{ numberField });
		
		getContent().setItems(new FormItem[]{ header, list });
	}
	
	public static boolean isValidNumber( final String paramString )
	{
		// The text must be non-empty and must not be a lone "+"; for example, "+" fails while "+1"
		// and "5" pass. The characters are not checked to be digits.
		return ( paramString.length() > 0 ) && ( ( paramString.charAt( 0 ) != '+' ) || ( paramString.length() > 1 ) );
	}
	
	public final boolean handleCommand(final int paramInt) {
		switch (paramInt) {
			case 3: {
				// Returns true even when chat is disabled, so command 3 never reaches the base
				// class.
				if (impl.ClientState.isChatEnabled()) {
					BackgroundTask.start(new OpenScreenTask(1));
				}
				return true;
			}
			case 2: {
				BackgroundTask.start(new NavigateTask(2));
				return true;
			}
			default: {
				if (super.handleCommand(paramInt)) {
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	public final void paint(final Graphics g) {
		if (isValidNumber(numberField.getText())) {
			// Set on every paint so that the key follows what has been typed since the last
			// repaint.
			commandBar.left = callKey;
		} else {
			commandBar.left = null;
		}
		
		super.paint(g);
	}
	
	public final void onSubmit(final Object userData) {
		BackgroundTask.start(new DisplayEvent(2,
				numberField.getText()));
	}
}
