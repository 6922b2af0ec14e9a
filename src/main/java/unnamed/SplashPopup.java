package unnamed;

import impl.Theme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen animated logo with no soft keys.
 */
public final class SplashPopup extends Popup {
	
	private static Image logo = Theme.getImage("logo_ani_big.png");
	
	private ImageItem animation = new ImageItem(logo, true);
	
	public SplashPopup() {
		// SoftKeyBar.empty is used so that no keys are shown.
		super(SoftKeyBar.empty);
		
		animation.setBounds(0, 0, Theme.screenWidth, Theme.screenHeight);
	}
	
	public final void paint(final Graphics paramGraphics) {
		animation.paint(paramGraphics);
	}
	
	public final int getType() {
		return 3;
	}
}
