package unnamed;

/**
 * Orders contacts by the name shown for them, case ignored.
 */
final class NameComparator implements ItemComparator
{
	public final int compare(Object o1, Object o2)
	{
		// Both arguments must be Contact2 objects; any other type throws a ClassCastException.
		return StringUtil.compareIgnoreCase(((Contact2) o1).getDisplayName(), ((Contact2) o2).getDisplayName());
	}
}
