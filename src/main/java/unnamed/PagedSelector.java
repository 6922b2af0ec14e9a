package unnamed;

/**
 * The <tt>PagedSelector</tt> provides methods for selecting items in a scrollable
 * view.
 */
public abstract class PagedSelector extends ScrollModel
{
	protected boolean wrapAround;
	protected int index;



	public abstract void setCurrent(int index);

	public abstract int getIndexAt(int position);

	public abstract int getItemPosition(int index);

	public abstract int getItemSize(int index);

	//------------------------------------------------------------------------------------

	public final boolean moveNext()
	{
		// A locked selector ignores all movement.
		if (locked)
			return false;

		if (indexed)
			return scrollTo(getIndexAt(wrapAround ? ((index + 1) % count + count) % count : Math.min(index + 1, count - 1)));
		else
			return setOffset(position + stepSize);
	}

	public final boolean movePrevious()
	{
		if (locked)
			return false;

		if (indexed)
			return scrollTo(getItemPosition(wrapAround ? ((index - 1) % count + count) % count : Math.max(index - 1, 0)));
		else
			return setOffset(position - stepSize);
	}

	public final boolean scrollTo(int next)
	{
		// update state defined by derived classes
		int last = index;
		// Subclasses update index here; a negative index means nothing is selected.
		setCurrent(next);

		if (index >= 0)
		{
			if (next > last)
			{
				final int end;
				// Moving down scrolls just far enough to show the item's bottom edge.
				if ((end = getItemOffset(index) + getItemSize(index)) > position + visibleSize)
					return setOffset(end - visibleSize);
				else
					return true;
			}
			else if (next < last)
			{
				final int off;
				// Moving up scrolls so the item's top edge is the first visible line.
				if ((off = getItemOffset(index)) < position)
					return setOffset(off);
				else
					return true;
			}
		}

		// Also returned when the index did not change.
		return false;
	}
}
