package impl;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the language bundles: holds one array of texts per group and looks entries up by
 * (group, index). Every bundle uses the same group order and lengths.
 */
public abstract class BaseResourceBundle {

	/** Scratch date for formatTime; shared, so formatting is not thread-safe. */
	protected Date date = new Date();

	/** Calendar in the device's default time zone, used by formatTime. */
	protected Calendar cal = Calendar.getInstance();

	/** The same calendar as cal, under the name some bundles use. */
	protected Calendar calendar = cal;

	/**
	 * Indexed [group][index]. The array passed in is kept as is, so its shape decides which
	 * (group, index) pairs exist.
	 */
	private String[][] groups;

	protected BaseResourceBundle(String[][] groups) {
		this.groups = groups;
	}

	/**
	 * Formats a time in milliseconds as the bundle's clock text, e.g. "08:07".
	 */
	public abstract String formatTime(long time);

	/**
	 * Returns the text at index of group.
	 */
	public String getString(int group, int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException. There is no fallback
		// text.
		return groups[group][index];
	}
}
