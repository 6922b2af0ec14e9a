/*
 * A focusable list row that draws an icon beside a wrapped title, with an optional subtitle under
 * the title. Selecting the row runs the BackgroundTask it was given. getPreferredHeight,
 * layoutWidth and paint all measure from the same band, which is the larger of the title height
 * and the icon height. The subtitle hangs below that band. layoutMode is only ever set to 0, so
 * the subtitle is shown whenever one was passed in, whether or not the row has focus.
 */
package unnamed;

import impl.StyleManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconTextItem extends FormItem implements Selectable {
    private BackgroundTask navigator;
    private Image icon;
    private TextBlock titleText;
    private TextBlock subtitleText;
    private boolean hasSubtitle;
    private int layoutMode;

    public IconTextItem(BackgroundTask backgroundTask, Image image, String str, String str2) {
        this(backgroundTask, image, str, str2, 0);
    }

    private IconTextItem(BackgroundTask backgroundTask, Image image, String str, String str2, int i) {
        this.navigator = backgroundTask;
        this.icon = image;
        this.layoutMode = 0;
        this.titleText = new TextBlock();
        this.titleText.setText(str);
        this.titleText.setFont(StyleManager.footerFont);
        this.titleText.setStyle(0);
        this.titleText.setWrap(true);
        // The subtitle block is only created for a non-null string. hasSubtitle then guards every
        // later use, so the code never touches subtitleText while it is null.
        if (str2 != null) {
            this.subtitleText = new TextBlock();
            this.subtitleText.setText(str2);
            this.subtitleText.setFont(StyleManager.footnoteFont);
            this.subtitleText.setStyle(0);
            this.subtitleText.setWrap(true);
            this.hasSubtitle = true;
        }
        this.focusable = true;
    }

    public final int getPreferredHeight() {
        // The row height is the larger of the title height and the icon height, plus the shown
        // subtitle below them, with padding above and below.
        int max = Math.max(this.titleText.getTextHeight(), this.icon.getHeight()) + (isSubtitleShown() ? this.subtitleText.getTextHeight() + 0 : 0);
        return (StyleManager.checkSize + max) + StyleManager.scrollbarWidth;
    }

    private boolean isSubtitleShown() {
        if (this.hasSubtitle && (hasFocus() || this.layoutMode == 0)) {
            return true;
        }
        return false;
    }

    public final void layoutWidth(int i) {
        super.layoutWidth(i);
        // Text gets the row width minus the left inset, the icon and both arrow sizes. For
        // example, a width of 240 with cornerRadius 4, a 16-pixel icon and arrows of 6 and 6
        // leaves 208.
        i -= (StyleManager.cornerRadius + this.icon.getWidth()) + (StyleManager.arrowWidth + StyleManager.arrowHeight);
        this.titleText.layoutWidth(i);
        if (isSubtitleShown()) {
            this.subtitleText.layoutWidth(i);
        }
    }

    public final void resetState() {
        this.titleText.resetState();
        if (isSubtitleShown()) {
            this.subtitleText.resetState();
        }
    }

    public final void paint(Graphics graphics) {
        int x = this.x;
        int y = this.y;
        // Despite its name, this is the x where the text starts: the left inset plus the icon
        // width plus the arrowWidth gap.
        int width = (x + StyleManager.cornerRadius) + (this.icon.getWidth() + StyleManager.arrowWidth);
        if (hasFocus()) {
            // The highlight box is drawn only for the focused row, across the full item width and
            // preferred height.
            Painter.drawBox(graphics, x, y, this.width, getPreferredHeight(), 5, 1, StyleManager.menuColors);
        }
        int max = Math.max(this.titleText.getTextHeight(), this.icon.getHeight());
        graphics.drawImage(this.icon, x + StyleManager.cornerRadius, y + (StyleManager.checkSize + (max / 2)), 6);
        // Centres the title vertically in the band. With a 20-pixel icon and a 12-pixel title, the
        // title sits 4 pixels below the band top.
        this.titleText.setPosition(width, (y + StyleManager.checkSize) + ((max - this.titleText.getTextHeight()) / 2));
        this.titleText.paint(graphics);
        if (isSubtitleShown()) {
            // The subtitle starts right under the band, at the same x as the title.
            this.subtitleText.setPosition(width, (y + StyleManager.checkSize) + max);
            this.subtitleText.paint(graphics);
        }
    }

    public final boolean isSelected() {
        // Returns whatever BackgroundTask.execute reports for the stored task.
        return BackgroundTask.execute(this.navigator);
    }
}
