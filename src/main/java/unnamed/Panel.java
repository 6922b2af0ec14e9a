package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

/**
 * Container of form items: places them with its Layout, moves the focus among the focusable
 * ones on DOWN (4) and UP (5), passes other keys to the focused item and scrolls vertically.
 */
public class Panel extends FormItem
{
    /** the scroll bar painted at the right edge; its preferred height is its width */
    private static ItemRenderer2 scrollBar = new GradientBar();

    private Layout layout;

    /**
     * Never null: setItems turns null into an empty array, so the loops need no null check.
     */
    private FormItem[] items = new FormItem[0];

    /** index of the focused item, or -1 */
    private int focusIndex = -1;

    /** false if no item takes the focus; the keys then only scroll */
    private boolean selectable = true;

    private boolean scrollbarVisible = true;

    /** pixels one UP/DOWN key scrolls when no focus move is made */
    private int scrollStep = StyleManager.smallFont.getHeight();

    /** item tops relative to the top of the content, and the content height */
    private int[] offsets = new int[1];

    /** pixels the content is scrolled up */
    private int scrollOffset;

    /** true while the content is taller than the view */
    private boolean overflow;

    public Panel(Layout layout)
    {
        // The layout is never null afterwards, so layout, paint and the key handling read its
        // fields unchecked.
        this.layout = (layout != null) ? layout : new Layout(0);
    }

    //------------------------------------------------------------------------------------

    /**
     * Replaces the items; the first focusable one gets the focus.
     */
    public void setItems(FormItem[] newItems)
    {
        // The old item must lose the focus before the array is replaced, because its index means
        // nothing in the new array.
        if (focusIndex >= 0) items[focusIndex].setFocused(false);
        items = (newItems != null) ? newItems : new FormItem[0];
        focusIndex = -1;
        scrollOffset = 0;
        // Measure before moving the focus: focus scrolls to the item using the new offsets.
        layout();
        moveFocus(-1, 1);
    }

    /**
     * Replaces the items with menu rows and focuses the row at selected.
     */
    public void setItems(ActionItem[] rows, int selected)
    {
        FormItem[] newItems = new FormItem[rows.length];
        System.arraycopy(rows, 0, newItems, 0, rows.length);
        setItems(newItems);
        // An index out of range or on an unfocusable row leaves the focus where setItems put it,
        // on the first focusable row.
        if (selected >= 0 && selected < newItems.length && canFocus(selected)) focus(selected);
    }

    public final void setChildren(FormItem[] newItems)
    {
        setItems(newItems);
    }

    /**
     * Appends items after the current ones.
     */
    public void addItems(FormItem[] more)
    {
        FormItem[] newItems = new FormItem[items.length + more.length];
        System.arraycopy(items, 0, newItems, 0, items.length);
        System.arraycopy(more, 0, newItems, items.length, more.length);
        // setItems resets the focus to the first item and the scroll to the top; both are put back
        // so appending does not jump the view.
        int oldFocus = focusIndex;
        int oldOffset = scrollOffset;
        setItems(newItems);
        if (oldFocus >= 0)
        {
            focus(oldFocus);
            // Runs after focus, which may itself scroll, so the old offset wins.
            scrollTo(oldOffset);
        }
    }

    public final FormItem[] getItems()
    {
        return items;
    }

    public final FormItem getFocusedItem()
    {
        return (focusIndex >= 0) ? items[focusIndex] : null;
    }

    public final void setSelectable(boolean newValue)
    {
        selectable = newValue;
        // canFocus refuses every item once this is false, so the current focus is dropped too.
        if (!selectable && focusIndex >= 0)
        {
            items[focusIndex].setFocused(false);
            focusIndex = -1;
        }
    }

    public final void setScrollbarVisible(boolean newValue)
    {
        scrollbarVisible = newValue;
        // Re-measure: with the bar hidden, the items get its width back.
        layout();
    }

    public final void setScrollStep(int newValue)
    {
        scrollStep = newValue;
    }

    //------------------------------------------------------------------------------------

    public void setBounds(int newX, int newY, int newWidth, int newHeight)
    {
        x = newX;
        y = newY;
        width = newWidth;
        height = newHeight;
        // A size change re-measures; setPosition only shifts the items.
        layout();
    }

    public void setPosition(int newX, int newY)
    {
        x = newX;
        y = newY;
        placeItems();
    }

    public void setWidth(int newValue)
    {
        width = newValue;
        layout();
    }

    public void setHeight(int newValue)
    {
        height = newValue;
        layout();
    }

    public boolean isFocusable()
    {
        // An empty panel, or one with only unfocusable items, never takes the focus.
        if (!selectable || hidden) return false;
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].isFocusable()) return true;
        }
        return false;
    }

    public void setFocused(boolean newValue)
    {
        super.setFocused(newValue);
        // Gaining the focus with none inside picks the first focusable item. Losing it passes
        // false on but keeps the index, so the focus returns to the same item.
        if (focusIndex < 0 && newValue) moveFocus(-1, 1);
        if (focusIndex >= 0) items[focusIndex].setFocused(newValue);
    }

    public void show(boolean shown)
    {
        for (int i = 0; i < items.length; i++) items[i].show(shown);
    }

    public void invalidate()
    {
        for (int i = 0; i < items.length; i++) items[i].invalidate();
        layout();
    }

    public void resetState()
    {
        for (int i = 0; i < items.length; i++) items[i].resetState();
    }

    //------------------------------------------------------------------------------------

    /** @return the height items are shown in */
    private int getViewHeight()
    {
        // The top margin is taken twice because the same gap is kept below the items.
        return height - 2 * layout.marginTop;
    }

    /**
     * Measures the items for the current width, reserving room for the scroll bar when they
     * are taller than the panel.
     */
    public void layout()
    {
        // Unstacked layouts leave the items where they were put; placeItems also returns at once
        // for them.
        if (!layout.isStacked())
        {
            placeItems();
            return;
        }

        overflow = false;
        measure(width - 2 * layout.marginSide);
        // Measure at full width first. Only if the content overflows is it measured again,
        // narrower by the bar's width, since narrower items may grow taller. A panel with no
        // height yet never counts as overflowing.
        if (offsets[items.length] > getViewHeight() && height > 0)
        {
            overflow = true;
            if (scrollbarVisible) measure(width - 2 * layout.marginSide - scrollBar.getPreferredHeight());
        }
        // Re-clamps an offset that may now lie past shorter content, and places the items.
        scrollTo(scrollOffset);
    }

    private void measure(int itemWidth)
    {
        // The array only grows; entries beyond items.length are stale and never read.
        if (offsets.length < items.length + 1) offsets = new int[items.length + 1];

        int top = 0;
        for (int i = 0; i < items.length; i++)
        {
            offsets[i] = top;
            FormItem item = items[i];
            // A hidden item keeps the next item's top as its offset and adds no height or spacing.
            if (item.hidden) continue;

            item.layoutWidth(itemWidth);
            int h = item.getPreferredHeight();
            item.setHeight(h);
            top += h + layout.spacing;
        }
        // no spacing after the last item
        if (top > 0) top -= layout.spacing;
        offsets[items.length] = top;
    }

    /**
     * Moves the items to their places for the current scroll offset.
     */
    private void placeItems()
    {
        if (!layout.isStacked()) return;
        int left = x + layout.marginSide;
        // Content moves up by the offset; items above the view get a y above the panel and are
        // clipped in paint.
        int top = y + layout.marginTop - scrollOffset;
        for (int i = 0; i < items.length; i++)
        {
            items[i].setPosition(left, top + offsets[i]);
        }
    }

    /**
     * Scrolls so that offset pixels of content lie above the view, within the content.
     *
     * @return true if the offset changed
     */
    private boolean scrollTo(int offset)
    {
        int previous = scrollOffset;
        // max is negative when the content fits, and the outer max then pins the offset to 0.
        // Content 300 in a view of 200 allows offsets 0 to 100.
        int max = offsets[items.length] - getViewHeight();
        scrollOffset = Math.max(0, Math.min(offset, max));
        placeItems();
        return previous != scrollOffset;
    }

    /**
     * Scrolls the least needed to show item i whole, or its top if it is taller than the view.
     */
    private void scrollToItem(int i)
    {
        if (!layout.isStacked()) return;
        int top = offsets[i];
        int bottom = top + items[i].getHeight();
        int view = getViewHeight();
        if (bottom > scrollOffset + view) scrollTo(bottom - view);
        // The top check runs last, so an item taller than the view shows its top.
        if (top < scrollOffset) scrollTo(top);
    }

    //------------------------------------------------------------------------------------

    private boolean canFocus(int i)
    {
        return selectable && items[i].isFocusable();
    }

    private void focus(int i)
    {
        if (focusIndex >= 0) items[focusIndex].setFocused(false);
        focusIndex = i;
        items[i].setFocused(true);
        scrollToItem(i);
    }

    /**
     * Focuses the next focusable item after start in the direction step (1 down, -1 up).
     *
     * @return true if an item got the focus
     */
    private boolean moveFocus(int start, int step)
    {
        int next = findFocusable(start, step);
        if (next < 0) return false;
        focus(next);
        return true;
    }

    private int findFocusable(int start, int step)
    {
        // No wrap-around: the search stops at either end. A start of -1 with step 1 begins at item
        // 0.
        for (int i = start + step; i >= 0 && i < items.length; i += step)
        {
            if (canFocus(i)) return i;
        }
        return -1;
    }

    /**
     * Moves down (step 1) or up (-1). While content the focus move would pass over is hidden
     * (the rest of a tall focused item, text before the next focusable item, or the end of the
     * content), scrolls by the scroll step instead.
     */
    private boolean step(int step)
    {
        int next = findFocusable(focusIndex, step);
        // Example with view 0 to 200 and spacing 4: a next item at top 204 takes the focus, one at
        // 210 makes the key scroll first. The spacing allowance keeps a plain gap from counting as
        // hidden content.
        if (layout.isStacked() && overflow)
        {
            int viewTop = scrollOffset;
            int viewBottom = scrollOffset + getViewHeight();
            boolean passed;
            if (step > 0)
            {
                passed = (focusIndex >= 0 && offsets[focusIndex] + items[focusIndex].getHeight() > viewBottom)
                        || ((next >= 0) ? offsets[next] > viewBottom + layout.spacing : offsets[items.length] > viewBottom);
            }
            else
            {
                passed = (focusIndex >= 0 && offsets[focusIndex] < viewTop)
                        || ((next >= 0) ? offsets[next] + items[next].getHeight() < viewTop - layout.spacing : viewTop > 0);
            }
            // The scroll result is returned as it is; the focus does not move on this key.
            if (passed) return scrollTo(scrollOffset + step * scrollStep);
        }
        if (next < 0) return false;
        focus(next);
        return true;
    }

    public boolean onKey(int key)
    {
        return handleKey(key, false);
    }

    public boolean onKeyRepeat(int key)
    {
        return handleKey(key, true);
    }

    /**
     * Gives a key to an item: KeyNavigator items take presses in onKeyUp and repeats in
     * onKeyDown, other items in onKey and onKeyRepeat.
     */
    private static boolean dispatch(FormItem item, int key, boolean repeat)
    {
        if (item instanceof KeyNavigator)
        {
            return repeat ? ((KeyNavigator) item).onKeyDown(key) : ((KeyNavigator) item).onKeyUp(key);
        }
        return repeat ? item.onKeyRepeat(key) : item.onKey(key);
    }

    private boolean handleKey(int key, boolean repeat)
    {
        FormItem focused = getFocusedItem();
        if (focused != null)
        {
            if (dispatch(focused, key, repeat))
            {
                // The item may have changed size, for instance from typed text, so re-measure and
                // keep it in view.
                layout();
                scrollToItem(focusIndex);
                return true;
            }
            // A key-6 press the focused item did not take still counts as used while that item is
            // selected, after a re-measure.
            if (key == 6 && !repeat && focused instanceof Selectable)
            {
                if (((Selectable) focused).isSelected())
                {
                    layout();
                    return true;
                }
            }
        }

        if (key == 4 || key == 5)
        {
            if (step(key == 4 ? 1 : -1)) return true;
        }

        // Items that never take the focus (a chat view, a title) still get the key.
        for (int i = 0; i < items.length; i++)
        {
            FormItem item = items[i];
            // The focused item already had its turn, and focusable items only get keys while
            // focused.
            if (i == focusIndex || item.hidden || item.isFocusable()) continue;
            if (dispatch(item, key, repeat)) return true;
        }
        return false;
    }

    //------------------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        if (hidden) return;

        if (layout.framed)
        {
            // The frame always uses radius 3, a 1-pixel border and a white fill.
            Painter.drawBox(g, x, y, width, height, 3, 1, new int[]{StyleManager.popupBorderColor, 0xFFFFFF});
        }

        // The clip is narrowed to the view only for the items and is restored before the scroll
        // bar is painted.
        saveClip(g);
        if (layout.isStacked()) g.clipRect(x, y + layout.marginTop, width, getViewHeight());

        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();
        for (int i = 0; i < items.length; i++)
        {
            FormItem item = items[i];
            if (item.hidden) continue;
            // Skip items wholly outside the clip.
            if (layout.isStacked() && (item.y >= clipBottom || item.y + item.getHeight() <= clipTop)) continue;
            item.paint(g);
        }
        restoreClip(g);

        if (overflow && scrollbarVisible)
        {
            int view = getViewHeight();
            int total = offsets[items.length];
            // The thumb is proportional: view 100 of total 400 gives 25, offset 200 gives 50.
            int thumbSize = view * view / total;
            int thumbPos = scrollOffset * view / total;
            scrollBar.paintArea(g, x + width - layout.marginSide, y + layout.marginTop, view, thumbPos, thumbSize);
        }
    }
}
