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

    public abstract int getItemPosition(int index);
}
