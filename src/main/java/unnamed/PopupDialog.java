/*
 * A modal popup box that shows an icon picked by a type code, with wrapped, centred text below it
 * and soft keys supplied by the caller. The box size and position are worked out once, when the
 * class loads, from the screen size, and are shared by every dialog. The text panel gets whatever
 * height the icon leaves, cut down to whole lines, and scrolls one line at a time. paint draws an
 * outer and an inner frame and then the child items.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupDialog extends Popup {
	
	/**
	 * Images are loaded once, when the class loads, and shared by all dialogs.
	 */
	private static Image okIcon = StyleManager.getImage( "popup_ok.png" );
	private static Image errorIcon = StyleManager.getImage( "popup_error.png" );
	private static Image addContactIcon = StyleManager.getImage( "popup_addcontact.png" );
	private static Image removeContactIcon = StyleManager.getImage( "popup_removecontact.png" );
	private static Image notificationIcon = StyleManager.getImage( "popup_notification.png" );
	private static Image creditIcon = StyleManager.getImage( "popup_credit.png" );
	private static Image questionIcon = StyleManager.getImage( "popup_question.png" );
	private static Image leaveIcon = StyleManager.getImage( "popup_leave.png" );
	private static Image logoAnimation = StyleManager.getImage( "logo_ani_big.png" );
	
	private static int boxX, boxY, boxWidth, boxHeight;
	
	static {
		// The box starts as a square whose side is the shorter screen dimension, then each side is
		// clipped. For example, on 240x320 with itemHeight 20 and barHeight 30: the side is 240,
		// the width becomes 200, the height min(240, 220) = 220, boxX is 20 and boxY is 50.
		if( StyleManager.screenHeight >= StyleManager.screenWidth )
		{
			boxWidth = boxHeight = StyleManager.screenWidth;
		}
		else
		{
			boxHeight = boxWidth = StyleManager.screenHeight;
		}
		
		boxWidth = Math.min( boxWidth, StyleManager.screenWidth - 2 * StyleManager.itemHeight );
		boxHeight = Math.min( boxHeight, StyleManager.screenHeight - 2 * ( StyleManager.itemHeight + SoftKeyBar.barHeight ) );
		
		boxX = ( StyleManager.screenWidth - boxWidth ) / 2;
		boxY = ( StyleManager.screenHeight - boxHeight ) / 2;
	}
	
	private AnimatedImageItem iconItem;
	private Panel textPanel;
	
	public PopupDialog( final String paramString, final int type, final SoftKeyBar paramKeys )
	{
		super( paramKeys );
		
		// Codes 1 to 8 pick static icons; 9 is the only animated one, the logo.
		switch( type )
		{
		case 1:
			iconItem = new AnimatedImageItem( okIcon, false );
			break;
		case 2:
			iconItem = new AnimatedImageItem( errorIcon, false );
			break;
		case 3:
			iconItem = new AnimatedImageItem( addContactIcon, false );
			break;
		case 4:
			iconItem = new AnimatedImageItem( removeContactIcon, false );
			break;
		case 5:
			iconItem = new AnimatedImageItem( notificationIcon, false );
			break;
		case 6:
			iconItem = new AnimatedImageItem( creditIcon, false );
			break;
		case 7:
			iconItem = new AnimatedImageItem( questionIcon, false );
			break;
		case 8:
			iconItem = new AnimatedImageItem( leaveIcon, false );
			break;
		case 9:
			iconItem = new AnimatedImageItem( logoAnimation, true );
			break;
		default:
			break;
		}
		
		iconItem.setWidth( boxWidth );
		iconItem.setPosition( boxX, boxY );
		iconItem.show( true );
		iconItem.setPadding( 0, StyleManager.lineHeight, 0, StyleManager.iconSpacing );
		// Shown now, so that getHeight below gives the icon's real height.
		iconItem.show( true );
		
		final TextBlock localLabel = new TextBlock();
		localLabel.setFont( StyleManager.labelFont );
		localLabel.setColor( 0 );
		localLabel.setAlignment( 1, 0 );
		localLabel.setWrap( true );
		localLabel.setText( paramString );
		
		// the text panel gets the remaining height, rounded down to whole lines
		final int availableHeight = boxHeight - iconItem.getHeight() - StyleManager.iconSize;
		final int textLineHeight = StyleManager.labelFont.getHeight();
		final int panelHeight = ( availableHeight / textLineHeight ) * textLineHeight;
		
		textPanel = new Panel( new Layout( 4 ) );
		textPanel.setBounds( boxX, boxY + iconItem.getHeight(), boxWidth, panelHeight );
		textPanel.setSelectable( false );
		// Each scroll step is one text line, so the text moves by whole lines.
		textPanel.setScrollStep( StyleManager.labelFont.getHeight() );
		textPanel.setItems( new FormItem[]{ localLabel } );
		
		getContent().setItems( new FormItem[]{ iconItem, textPanel } );
	}
	
	public final int getType()
	{
		// SplashPopup reports 3 here.
		return 0;
	}
	
	public final void paint( final Graphics paramGraphics )
	{
		// The inner frame is inset by 2 pixels. Both are drawn before super.paint so the icon and
		// text sit on top of them.
		Painter.drawBox( paramGraphics, boxX, boxY, boxWidth, boxHeight, 3, 3, new int[]{
			0xE6E6E6, 0xFFFFFF
		} );
		Painter.drawBox( paramGraphics, boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4, 1, 1, new int[]{
			0xCCCCCC, 0xFFFFFF
		} );
		
		super.paint( paramGraphics );
	}
}
