/*
 * Draws the rows of a ListModel in a PagedList. Each row may have a checkbox, an icon, a title and
 * a wrapped subtitle, laid out left to right with StyleManager spacing. The model's getSize picks
 * one of four styles in the constructor, setting which parts show and how focus is drawn.
 * getItemSize gives each row's height, paint stacks the visible rows with it, and a scroll bar is
 * drawn when the content needs scrolling. The two static text blocks are refilled for every row
 * during paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 清單項目繪製器
public final class ItemRenderer extends PagedList {
    private static int[] palette;
    private static TextBlock primaryLabel;
    private static TextBlock secondaryLabel;
    private static ItemRenderer2 iconRenderer;
    private boolean highlightSelected;
    private boolean showIcons, showCheckboxes, showSubtitles, highlightFocus;

    static {
        // Element 0 stays 0 by Java's default and element 1 is white; the array is passed to the
        // checkbox box drawing.
        int[] colors = new int[2];
        colors[1] = 0xFFFFFF;
        palette = colors;

        primaryLabel = new TextBlock();
        primaryLabel.setAlignment(0, 1);
        primaryLabel.setFont(impl.StyleManager.footerFont);

        secondaryLabel = new TextBlock();
        secondaryLabel.setFont(impl.StyleManager.footnoteFont);
        secondaryLabel.setWrap(true);
        secondaryLabel.setColor(0);

        iconRenderer = new GradientBar();
    }

    public ItemRenderer(ListModel model) {
        super(model);
        // An unlisted style leaves every flag at its default.
        switch (model.getSize()) {
            case 1:
                this.showIcons = true;
                this.showCheckboxes = false;
                this.showSubtitles = false;
                this.highlightSelected = false;
                this.selectable = false;
                this.highlightFocus = false;
                // Style 1 rows all share the preferred height, computed after the flags above are
                // set.
                this.fixedRowHeight = getItemHeight();
                break;
            case 2:
                this.showIcons = true;
                this.showCheckboxes = true;
                this.showSubtitles = false;
                this.highlightSelected = true;
                this.selectable = true;
                this.highlightFocus = true;
                break;
            case 3:
                this.showIcons = true;
                this.showCheckboxes = false;
                this.showSubtitles = true;
                this.expandSelected = false;
                this.highlightSelected = false;
                this.selectable = true;
                this.highlightFocus = true;
                break;
            case 4:
                this.showIcons = true;
                this.showSubtitles = true;
                this.showCheckboxes = false;
                this.expandSelected = true;
                this.highlightSelected = false;
                this.selectable = true;
                this.highlightFocus = true;
                break;
            default:
                break;
        }
        this.scrollBar = iconRenderer;
    }

    // 回傳指定索引的項目總高度
    public final int getItemSize(int index) {
        // Adds StyleManager.checkSize above the content, the content height, the subtitle height
        // when this row shows it, and StyleManager.scrollbarWidth below. In style 4 the selected
        // row is taller by one subtitle.
        return impl.StyleManager.checkSize + computeRowHeight() + (showsSubtitle(index) ? (0 + secondaryLabel.getHeight()) : 0) + impl.StyleManager.scrollbarWidth;
    }

    // 計算行高以容納標籤與核取方塊
    private int computeRowHeight() {
        // Takes the tallest of the checkbox size, the icon height the model reports and the title
        // line; parts not shown count as 0.
        return Math.max(showCheckboxes ? impl.StyleManager.maxTextWidth : 0, Math.max(showIcons ? model.getSelectedIndex() : 0, primaryLabel.getHeight()));
    }

    // Whether the row shows its subtitle: always, or in style 4 only on the selected row
    private boolean showsSubtitle(int index) {
        return showSubtitles && (!expandSelected || index == selectedIndex);
    }

    // 回傳偏好高度
    public final int getItemHeight() {
        // Counts the subtitle only when every row shows one, so in style 4 this is the height of
        // an unselected row.
        return impl.StyleManager.checkSize + computeRowHeight() + (showSubtitles && !expandSelected ? (0 + secondaryLabel.getHeight()) : 0) + impl.StyleManager.scrollbarWidth;
    }

    // 繪製列表內容
    public final void paint(Graphics g) {
        int currentY;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        if (!empty) {
            saveClip(g);
            g.setClip(x, y, width, viewHeight);
            // Drawing starts at the first visible row, shifted by itemShift; rows are clipped to
            // viewHeight.
            currentY = y + itemShift;
            for (int i = this.firstVisible; i <= lastVisible; i++) {
                boolean isFocused = false;
                if (highlightFocus && i == this.selectedIndex) {
                    isFocused = true;
                }
                if (isFocused) {
                    Painter.drawBox(g, x, currentY, this.contentWidth, getItemSize(i), 5, 1, impl.StyleManager.menuColors);
                }
                // The title is white only on the focused row in style 2, and black otherwise.
                primaryLabel.setColor((isFocused && highlightSelected) ? 0xFFFFFF : 0);
                int textOffset = computeRowHeight();
                int xPos = x + impl.StyleManager.cornerRadius;
                if (showCheckboxes) {
                    // The checkbox is centred in the content height: with content 20 and box 12,
                    // it sits 4 below checkSize.
                    Painter.drawBox(g, xPos,
                            currentY + impl.StyleManager.checkSize + ((textOffset - impl.StyleManager.maxTextWidth) / 2),
                            impl.StyleManager.maxTextWidth, impl.StyleManager.maxTextWidth, 3, 1, palette);
                    if (model.isMarked(i)) {
                        // Anchor 3 is HCENTER|VCENTER, centring the check mark in the box.
                        g.drawImage(CheckBoxItem.checkmark, xPos + (impl.StyleManager.maxTextWidth / 2),
                                currentY + impl.StyleManager.checkSize + (textOffset / 2), 3);
                    }
                    xPos += impl.StyleManager.maxTextWidth + impl.StyleManager.arrowWidth;
                }
                if (showIcons) {
                    Image iconImage = model.getIcon(i);
                    // Anchor 6 is LEFT|VCENTER, so the icon's left edge is at xPos and its middle
                    // is on the content's centre line.
                    g.drawImage(iconImage, xPos, currentY + impl.StyleManager.checkSize + (textOffset / 2), 6);
                    xPos += iconImage.getWidth() + impl.StyleManager.arrowWidth;
                }
                // The title takes the rest of the content width, minus StyleManager.arrowHeight at
                // the right.
                int labelWidth = contentWidth - (xPos - x) - impl.StyleManager.arrowHeight;
                primaryLabel.setBounds(xPos, currentY + impl.StyleManager.checkSize, labelWidth, textOffset);
                primaryLabel.setText(model.getTitle(i));
                primaryLabel.layout();
                primaryLabel.paint(g);
                if (showsSubtitle(i)) {
                    secondaryLabel.setPosition(xPos, currentY + impl.StyleManager.checkSize + textOffset);
                    secondaryLabel.setWidth(labelWidth);
                    secondaryLabel.setText(model.getSubtitle(i));
                    secondaryLabel.layout();
                    secondaryLabel.paint(g);
                }
                // Each row advances by its own height, which keeps the taller selected row in
                // style 4 in step with getItemSize.
                currentY += getItemSize(i);
            }
            if (needsScroll) {
                // Scroll bar values come from divideFixed rounding: viewHeight 100, totalSize 400
                // and scrollPos 200 give 10000/400 = 25 and 20000/400 = 50.
                int normalized = CommonUtils.divideFixed(viewHeight * viewHeight, totalSize);
                int highlightHeight = CommonUtils.divideFixed(scrollPos * viewHeight, totalSize);
                scrollBar.paintArea(g, x + width, y, viewHeight, highlightHeight, normalized);
            }
            restoreClip(g);
            return;
        }
    }
}
