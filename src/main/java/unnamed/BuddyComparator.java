/*
 * Sorts buddies by rank first, with favorites 1, plain buddies 2 and groups 3, then by display
 * name ignoring case. Each compare call overwrites the four fields, so they only hold the last
 * pair compared.
 */
package unnamed;

final class BuddyComparator implements ItemComparator
{
	private String name1;
	private String name2;
	private byte rank1;
	private byte rank2;



	public final int compare(Object o1, Object o2)
	{
		this.name1 = ((Buddy) o1).getDisplayName();
		this.name2 = ((Buddy) o2).getDisplayName();
		this.rank1 = getRank((Buddy) o1);
		this.rank2 = getRank((Buddy) o2);
		// when ranks are different, only compare ranks
		if (rank1 > rank2) return 1;
		if (rank1 < rank2) return -1;
		return StringUtil.compareIgnoreCase(name1, name2);
	}

	public final boolean equals(Object o)
	{
		return o == this;
	}



	/**
	 * The favorite test comes first, so a favorite group gets rank 1, not 3.
	 */
	private static byte getRank(Buddy b)
	{
		if (b.favorite)
			return 1;
		else if (b.isGroup())
			return 3;
		else
			return 2;
	}
}
