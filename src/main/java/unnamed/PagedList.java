package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class PagedList extends PagedSelector implements KeyNavigator {

    protected ItemRenderer2 scrollBar;

    protected ListModel model;

    protected boolean loop;

    protected boolean needsScroll;

    /** the selected item is drawn taller, getItemSize() instead of the row height */
    protected boolean expandSelected;

    /** topOffset: pixels scrolled (0 without scrolling); itemShift: see setOffset */
    protected int topOffset;
    protected int itemShift;


    protected boolean multiSelect;


    protected boolean selectionMode;

    public PagedList(ListModel model) {
        this.model = model;
        focusable = true;
        reset();
    }

    /**
     * Takes the item count from getColumnCount and selects item 0, or -1 when empty, before laying
     * out.
     */
    public final void load() {
        count = model.getColumnCount();
        empty = count <= 0;
        setCurrent(getIndexAt(0));
        layout();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void layout() {
        if (empty) {
            totalSize = 0;
            needsScroll = false;
        } else {
            // totalSize is the pixel offset just past the last item.
            totalSize = getItemPosition(count);
            needsScroll = (totalSize > pageHeight);
            // With an expanded selection, this scrolls so the selected item's top is at the top.
            // Otherwise it keeps the current offset.
            int offset = (expandSelected && selectedIndex >= 0) ? getItemPosition(selectedIndex) : topOffset;
            setOffset(offset);
        }
        setWidth(width);
    }

//  Sets the width attribute of the PagedList object

    public final void setWidth(int width) {
        this.width = width;
        // The scroll bar's preferred height is taken from the content width only while scrolling
        // is needed.
        contentWidth = (needsScroll) ? width - scrollBar.getPreferredHeight() : width;
    }

    public final void reset() {
        empty = true;
        setCurrent(-1);
    }

//  Sets the height; the whole height is the visible page

    public final void setHeight(int height) {
        this.height = height;
        pageHeight = height;
        viewHeight = height;
    }

//  Gets the scroll position of the PagedList object

    public final int getScrollPosition() {
        return scrollPos;
    }

//  Pixel offset of the item; the expanded selected item takes getItemSize() instead of the row height

    public final int getItemPosition(int i) {
        // Items after the selection shift by the selected item's size. For example, with a row of
        // 20 and item 2 sized 50, item 3 sits at 2*20+50 = 90.
        if (expandSelected && i > selectedIndex) {
            return (i - 1) * getItemHeight() + getItemSize(selectedIndex);
        } else {
            return i * getItemHeight();
        }
    }

//  Index of the item at the given pixel offset

    private int getItemAt(int y) {
        // The result is clamped to 0..count-1. With the numbers above, y = 40..89 give 2 and
        // y = 95 gives (95-50+20)/20 = 3.
        if (y <= 0) {
            return 0;
        }
        if (y >= getItemPosition(count)) {
            return count - 1;
        }
        if (expandSelected && y >= getItemPosition(selectedIndex)) {
            return Math.max(selectedIndex, (y - getItemSize(selectedIndex) + getItemHeight()) / getItemHeight());
        }
        return y / getItemHeight();
    }

//  Scrolls to the given offset; returns true if the scroll position changed

    public final boolean setOffset(int y) {
        int oldPos = scrollPos;
        scrollPos = CommonUtils.clamp(y, 0, totalSize - pageHeight);
        topOffset = 0;
        int topIndex = 0;
        // Without scrolling, the view always starts at the top.
        if (needsScroll) {
            topIndex = topOffset = scrollPos;
        }
        firstVisible = getItemAt(topIndex);
        lastVisible = getItemAt(topIndex + pageHeight - 1);
        // itemShift is zero or negative: how far the first visible item's top sits above the view.
        // For example, with a row of 20 and scrollPos 30: item 1, shift -10.
        itemShift = getItemPosition(firstVisible) - topIndex;
        return (oldPos != scrollPos);
    }

//  Sets the current attribute of the PagedList object

    public final void setCurrent(int i) {
        selectedIndex = i;
    }

//  Gets the indexAt attribute of the PagedList object

    public final int getIndexAt(int i) {
        // Returns i unchanged, with no range check, or -1 when the list is empty.
        int idx = -1;
        if (count > 0) {
            idx = i;
        }
        return idx;
    }

//  Returns the index, or -1 if the list is empty

    public final int getItemIndex(int y) {
        return (count > 0) ? y : -1;
    }

    public final boolean onKeyUp(int key) {
        switch (key) {
            // Keys 4 and 5 move the selection; 6 only reports whether the selected item can be
            // activated.
            case 4:
                return moveNext();

            case 5:
                return movePrevious();

            case 6:
                return isItemSelectable();
        }
        return false;
    }

//  Gets the itemSelectable attribute of the PagedList object

    public final boolean isItemSelectable() {
        return !empty && selectable && selectedIndex >= 0 && model.isEnabled(selectedIndex);
    }

    protected final boolean isFocused(int i) {
        // In multi-select outside selection mode every item is focused. Otherwise only the
        // expanded selected item in selection mode is.
        return (multiSelect && !selectionMode || expandSelected && selectionMode && i ==
                selectedIndex);
    }

//  Handle shortcuts

    public final boolean onKeyDown(int key) {
        // Only 4 and 5 are forwarded; 6 is not handled here.
        switch (key) {
            case 4:
            case 5:
                return onKeyUp(key);
        }
        return false;
    }

    public abstract int getItemHeight();

    public abstract void paint(Graphics g);

}
