/*
 * Orders string items by the number after "sent:", or after "time:" when "sent:" is missing or
 * empty, each value ending at ";".
 */
package unnamed;

final class TimeComparator implements ItemComparator {
	
	private long firstTime, secondTime;
	
	public TimeComparator() {}
	
	public final int compare(final Object atom1, final Object atom2) {
		String str2 = StringUtil.getDelimitedValue((String) atom1, "sent:", ";");
		
		if ((str2 == null) || (str2.length() == 0)) {
			str2 = StringUtil.getDelimitedValue((String) atom1, "time:", ";");
		}
		
		String str3 = StringUtil.getDelimitedValue((String) atom2, "sent:", ";");
		
		if ((str3 == null) || (str3.length() == 0)) {
			str3 = StringUtil.getDelimitedValue((String) atom2, "time:", ";");
		}
		
		// When either item has no time, 0 is returned, so such items compare as equal to
		// everything.
		if ((str2 != null) && (str2.length() != 0) && (str3 != null) && (str3.length() != 0)) {
			// Parsed as an int, so a value outside the int range or one that is not numeric makes
			// Integer.valueOf throw NumberFormatException. For example, "sent:120;" against
			// "time:95;" gives 1.
			firstTime = Integer.valueOf(str2).longValue();
			secondTime = Integer.valueOf(str3).longValue();
			if (firstTime > secondTime) {
				return 1;
			}
			if (firstTime < secondTime) {
				return -1;
			}
			return 0;
		}
		return 0;
	}
	
	/**
	 * A comparator is equal only to itself.
	 */
	public final boolean equals(final Object obj) {
		return obj == this;
	}
}
