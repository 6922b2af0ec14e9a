package unnamed;

/**
 * Scroll state for views; getItemPosition maps an item index to its pixel offset.
 */
public abstract class ScrollModel extends FormItem {
    protected boolean empty;
    protected int count;
    protected int totalSize;
    protected int firstVisible;
    protected int lastVisible;
    /** height of the visible part, and the width left for the items */
    protected int viewHeight;
    protected int contentWidth;

    public abstract int getItemPosition(int index);
}
