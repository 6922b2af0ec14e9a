package unnamed;

/**
 * The <tt>PagedSelector</tt> provides methods for selecting items in a scrollable
 * view.
 */
public abstract class PagedSelector extends ScrollModel
{
	protected boolean wrapAround;
	protected int selectedIndex;
	/** false: UP/DOWN scroll by fixedRowHeight pixels instead of moving the selection */
	protected boolean selectable;
	protected int fixedRowHeight;
	/** scroll position and visible height, in pixels */
	protected int scrollPos;
	protected int pageHeight;



	public abstract void setCurrent(int index);

	public abstract int getIndexAt(int position);

	public abstract int getItemPosition(int index);

	public abstract int getItemSize(int index);

	/** Scrolls to a pixel offset; returns true if the position changed. */
	public abstract boolean setOffset(int offset);

	//------------------------------------------------------------------------------------

	public final boolean moveNext()
	{
		// An empty selector ignores all movement.
		if (empty)
			return false;

		if (selectable)
			return scrollTo(getIndexAt(wrapAround ? ((selectedIndex + 1) % count + count) % count : Math.min(selectedIndex + 1, count - 1)));
		else
			return setOffset(scrollPos + fixedRowHeight);
	}

	public final boolean movePrevious()
	{
		if (empty)
			return false;

		if (selectable)
			return scrollTo(getIndexAt(wrapAround ? ((selectedIndex - 1) % count + count) % count : Math.max(selectedIndex - 1, 0)));
		else
			return setOffset(scrollPos - fixedRowHeight);
	}

	public final boolean scrollTo(int next)
	{
		// update state defined by derived classes
		int last = selectedIndex;
		// Subclasses update index here; a negative index means nothing is selected.
		setCurrent(next);

		if (selectedIndex >= 0)
		{
			if (next > last)
			{
				final int end;
				// Moving down scrolls just far enough to show the item's bottom edge.
				if ((end = getItemPosition(selectedIndex) + getItemSize(selectedIndex)) > scrollPos + pageHeight)
					return setOffset(end - pageHeight);
				else
					return true;
			}
			else if (next < last)
			{
				final int off;
				// Moving up scrolls so the item's top edge is the first visible line.
				if ((off = getItemPosition(selectedIndex)) < scrollPos)
					return setOffset(off);
				else
					return true;
			}
		}

		// Also returned when the index did not change.
		return false;
	}
}
