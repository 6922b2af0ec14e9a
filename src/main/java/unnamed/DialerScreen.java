package unnamed;

import impl.Theme;

import javax.microedition.lcdui.Graphics;

public final class DialerScreen extends AppScreen implements ActionHandler {
	
	private static SoftKey callKey = new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CALL), "CALL");
	
	private static SoftKey backKey = new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_BACK), 
								new NavigateTask(2));
	
	private InputField numberField;
	
	public DialerScreen() {
		softKeys = new SoftKeyBar(null, backKey);
		
		// Paragraph count for the header: 3 with chat enabled, otherwise 1.
		final int paragraphs = impl.Settings.isChatEnabled() ? 3 : 1;
		final String title = impl.Texts.getText(1, impl.Texts.TITLE_DIALER);
		
		header = new Header(2, title, paragraphs);
		
		// The number field is limited to 21 characters.
		numberField = new InputField(3, 21, "", impl.Texts.getText(0, impl.Texts.MSG_ENTER_NUMBER), impl.Texts.getText(7, 6));
		
		final ScrollPanel list = new ScrollPanel(new Layout(1));
		list.setBounds(0, header.getHeight(),
				Theme.screenWidth,
				SoftKeyBar.barTop - header.getHeight());
		list.setItems(new Widget[]{ numberField });
		
		getContent().setItems(new Widget[]{ header, list });
	}
	
	public static boolean isValidNumber( final String paramString )
	{
		// A number must not be empty and must not be just "+". For example, "+" is rejected and
		// "+1" is accepted.
		return ( paramString.length() > 0 ) && ( ( paramString.charAt( 0 ) != '+' ) || ( paramString.length() > 1 ) );
	}
	
	public final boolean onKey(final int paramInt) {
		switch (paramInt) {
			// Key 3 switches to chat only when chat is enabled. The key is consumed either way.
			case 3: {
				if (impl.Settings.isChatEnabled()) {
					Task.start(new SwitchTask(1));
				}
				return true;
			}
			case 2: {
				Task.start(new NavigateTask(2));
				return true;
			}
			default: {
				if (super.onKey(paramInt)) {
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	public final void paint(final Graphics g) {
		// The Call key appears only while the number is valid, and it is checked again on every
		// paint.
		if (isValidNumber(numberField.getText())) {
			softKeys.left = callKey;
		} else {
			softKeys.left = null;
		}
		
		super.paint(g);
	}
	
	public final void onAction(final Object userData) {
		Task.start(new CallTask(2,
				numberField.getText()));
	}
}
