/*
 * Orders VersionInfo objects by version strings of the form a:b:c, comparing the three parts as
 * plain strings, so "10" sorts before "9". A null object, a null or empty version, or a version
 * with fewer than two colons makes the pair compare as equal (0).
 */
package unnamed;

final class VersionComparator implements ItemComparator
{
	public VersionComparator()
	{
	}

	public final int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null || ((VersionInfo) o1).getVersion() == null || ((VersionInfo) o1).getVersion().length() == 0 || ((VersionInfo) o2).getVersion() == null || ((VersionInfo) o2).getVersion().length() == 0)
			return 0;
		else
		{
			String[] a = splitVersion(((VersionInfo) o1).getVersion());
			String[] b = splitVersion(((VersionInfo) o2).getVersion());
			// splitVersion returns null without two colons, so such pairs count as equal.
			if (a == null || b == null)
				return 0;
			else if (a[0].compareTo(b[0]) != 0)
				return a[0].compareTo(b[0]);
			else if (a[1].compareTo(b[1]) != 0)
				return a[1].compareTo(b[1]);
			else
				return a[2].compareTo(b[2]);
		}
	}

	public final boolean equals(Object o)
	{
		return o == this;
	}



	/**
	 * Splits at the first two colons, and the third part keeps any later ones: "1:2:3:4" gives
	 * "1", "2", "3:4".
	 */
	private static String[] splitVersion(String v)
	{
		int sep1 = -1, sep2 = -1;
		if ((sep1 = v.indexOf(':')) >= 0 && (sep2 = v.indexOf(':', sep1 + 1)) >= 0)
		{
			String[] results = new String[3];
			results[0] = v.substring(0, sep1);
			results[1] = v.substring(sep1 + 1, sep2);
			results[2] = v.substring(sep2 + 1);
			return results;
		}
		else
		{
			return null;
		}
	}
}
