package unnamed;

import impl.Theme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal box with an icon chosen by type and a scrolling wrapped text below it.
 */
public final class PopupDialog extends Popup {
	
	private static Image okIcon = Theme.getImage( "popup_ok.png" );
	private static Image errorIcon = Theme.getImage( "popup_error.png" );
	private static Image addContactIcon = Theme.getImage( "popup_addcontact.png" );
	private static Image removeContactIcon = Theme.getImage( "popup_removecontact.png" );
	private static Image notificationIcon = Theme.getImage( "popup_notification.png" );
	private static Image creditIcon = Theme.getImage( "popup_credit.png" );
	private static Image questionIcon = Theme.getImage( "popup_question.png" );
	private static Image leaveIcon = Theme.getImage( "popup_leave.png" );
	private static Image logoAnimation = Theme.getImage( "logo_ani_big.png" );
	
	private static int boxX, boxY, boxWidth, boxHeight;
	
	static {
		// The box starts as a square sized to the shorter screen side.
		if( Theme.screenHeight >= Theme.screenWidth )
		{
			boxWidth = boxHeight = Theme.screenWidth;
		}
		else
		{
			boxHeight = boxWidth = Theme.screenHeight;
		}
		
		// It is then shrunk to keep a margin of one item height on each side. Vertically it also
		// keeps the soft key bar clear.
		boxWidth = Math.min( boxWidth, Theme.screenWidth - 2 * Theme.itemHeight );
		boxHeight = Math.min( boxHeight, Theme.screenHeight - 2 * ( Theme.itemHeight + SoftKeyBar.barHeight ) );
		
		// Centre the box. For example, on a 240x320 screen with a box width of 200, boxX = 20.
		boxX = ( Theme.screenWidth - boxWidth ) / 2;
		boxY = ( Theme.screenHeight - boxHeight ) / 2;
	}
	
	private ImageItem iconItem;
	private ScrollPanel textPanel;
	
	public PopupDialog( final String paramString, final int type, final SoftKeyBar paramKeys )
	{
		super( paramKeys );
		
		switch( type )
		{
		case 1:
			iconItem = new ImageItem( okIcon, false );
			break;
		case 2:
			iconItem = new ImageItem( errorIcon, false );
			break;
		case 3:
			iconItem = new ImageItem( addContactIcon, false );
			break;
		case 4:
			iconItem = new ImageItem( removeContactIcon, false );
			break;
		case 5:
			iconItem = new ImageItem( notificationIcon, false );
			break;
		case 6:
			iconItem = new ImageItem( creditIcon, false );
			break;
		case 7:
			iconItem = new ImageItem( questionIcon, false );
			break;
		case 8:
			iconItem = new ImageItem( leaveIcon, false );
			break;
		case 9:
			iconItem = new ImageItem( logoAnimation, true );
			break;
		// Any type outside 1..9 leaves iconItem null, and the next line then throws.
		default:
			break;
		}
		
		iconItem.setWidth( boxWidth );
		iconItem.setPosition( boxX, boxY );
		iconItem.setCentered( true );
		iconItem.setPadding( 0, Theme.lineHeight, 0, Theme.iconSpacing );
		
		final Label localLabel = new Label();
		localLabel.setFont( Theme.labelFont );
		localLabel.setColor( 0 );
		localLabel.setAlignment( 1, 0 );
		localLabel.setWrapping( true );
		localLabel.setText( paramString );
		
		// the text panel gets the remaining height, rounded down to whole lines
		final int availableHeight = boxHeight - iconItem.getHeight() - Theme.iconSize;
		final int textLineHeight = Theme.labelFont.getHeight();
		final int panelHeight = ( availableHeight / textLineHeight ) * textLineHeight;
		
		textPanel = new ScrollPanel( new Layout( 4 ) );
		textPanel.setBounds( boxX, boxY + iconItem.getHeight(), boxWidth, panelHeight );
		textPanel.setSelectable( false );
		textPanel.setScrollStep( Theme.labelFont.getHeight() );
		textPanel.setItems( new Widget[]{ localLabel } );
		
		getContent().setItems( new Widget[]{ iconItem, textPanel } );
	}
	
	public final int getType()
	{
		return 0;
	}
	
	public final void paint( final Graphics paramGraphics )
	{
		// Outer frame, then an inner frame inset by 2 pixels on every side.
		Painter.drawBox( paramGraphics, boxX, boxY, boxWidth, boxHeight, 3, 3, new int[]{
			0xE6E6E6, 0xFFFFFF
		} );
		Painter.drawBox( paramGraphics, boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4, 1, 1, new int[]{
			0xCCCCCC, 0xFFFFFF
		} );
		
		super.paint( paramGraphics );
	}
}
