/*
 * One entry of an OptionItem's radio list, drawn with an on or off image, that reports its own
 * index to the owner when chosen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 單選清單內的選項項目
public final class RadioOption extends ActionItem {
    // 已選取圖示
    private static Image onImage = impl.StyleManager.getImage("on_radio.png");
    // 未選取圖示
    private static Image offImage = impl.StyleManager.getImage("off_radio.png");
    // 擁有者
    private OptionItem owner;
    // 索引
    private int optionIndex;

    // 建構子
    public RadioOption(OptionItem owner, int index, String label, boolean selected) {
        super(null, label, selected ? onImage : offImage, 1, false);
        this.owner = owner;
        this.optionIndex = index;
    }

    // 設定選取
    public final void setChecked(boolean selected) {
        // Only swaps the icon; the owner's chosen index is set through isSelected.
        this.icon = selected ? onImage : offImage;
    }

    // 使用者選取
    public final boolean isSelected() {
        // Choosing the item hands its index to the owner and reports the action handled.
        owner.setSelectedIndex(optionIndex);
        return true;
    }
}
