package unnamed;

/**
 * Orders two items for a sort: negative if the first comes first, 0 if equal, positive otherwise.
 */
public interface ItemComparator
{
	/**
	 * Sorts need a consistent order: swapping the two arguments must flip the sign.
	 */
	public int compare(Object o1, Object o2);
}
