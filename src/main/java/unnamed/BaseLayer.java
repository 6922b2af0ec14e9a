/*
 * Abstract Screen built on a given soft key bar, whose subclasses report their row count.
 */
package unnamed;

// 基本圖層抽象類別
public abstract class BaseLayer extends Screen {
    // 建構子
    public BaseLayer(SoftKeyBar newArea) {
        super(newArea);
    }

    // 回傳列數
    public abstract int getRowCount();
}
