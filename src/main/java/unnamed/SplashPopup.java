/*
 * A full-screen popup with an empty soft-key bar that paints only the looping logo animation.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashPopup extends Popup {
	
	private static Image logo = StyleManager.getImage("logo_ani_big.png");
	
	private AnimatedImageItem animation = new AnimatedImageItem(logo, true);
	
	public SplashPopup() {
		super(SoftKeyBar.empty);
		
		animation.setBounds(0, 0, StyleManager.screenWidth, StyleManager.screenHeight);
	}
	
	public final void paint(final Graphics paramGraphics) {
		animation.paint(paramGraphics);
	}
	
	public final int getType() {
		// PopupDialog reports 0 here.
		return 3;
	}
}
