/*
 * A Response that carries nothing beyond its type byte.
 */
package unnamed;

// 無額外欄位的回應
public final class ByteTag extends Response {
    // 建構子
    public ByteTag(byte type) {
        super(type);
    }
}
