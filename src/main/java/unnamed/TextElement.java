/*
 * Base for text widgets, holding the text, font, wrap mode and margins that subclasses lay out;
 * dirty marks that the layout must be redone.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// 基本文字顯示控制項
public abstract class TextElement extends FormItem {
    // 是否需要重新佈局
    protected boolean dirty;
    // 是否換行
    protected boolean wrap;
    // 使用字型
    protected Font font;
    // 顯示文字
    protected String text;
    // 上、左、右邊距
    protected int marginTop = 0;
    protected int marginLeft = 0;
    protected int marginRight = 0;

    // 設定文字
    public final void setText(String value) {
        this.text = value;
    }

    // 設定上邊距
    public final void setMarginTop(int value) {
        this.marginTop = value;
    }

    // 設定左右邊距
    public final void setMargins(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    // 設定是否換行 (lines wrap to the width)
    public final void setWrap(boolean state) {
        this.wrap = state;
        // Of these setters, only the wrap setter raises dirty; the text and margin setters just
        // store values.
        this.dirty = true;
    }
}
