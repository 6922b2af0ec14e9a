/*
 * A Response carrying one text label, set within the package and read through getLabel.
 */
package unnamed;

// 短標籤訊息
public final class LabelRecord extends Response {
    // 標籤內容
    private String label = null;

    // 建構子
    public LabelRecord(byte type) {
        super(type);
    }

    // 設定標籤
    final void setLabel(String value) {
        this.label = value;
    }

    // 取得標籤
    public String getLabel() {
        // Null becomes "" on the first read, so callers never receive null.
        if (this.label == null) {
            this.label = "";
        }
        return this.label;
    }
}
