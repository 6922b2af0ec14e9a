/*
 * Turns a status code into a ready-made action item.
 */
package unnamed;

public final class CategoryEntry extends ActionItem {
	
	public CategoryEntry(final int status) {
		// The task sends the given status. Codes 0, 2, 3 and 7 take text entries 0, 2, 1 and 3 of
		// group 4; any other code gets a null label.
		super(new SendStatusTask(status),
		                     (status == 0) ? impl.LanguageSetter.getText(4, 0) : (status == 2) ? impl.LanguageSetter.getText(4, 2) : (status == 3) ? impl.LanguageSetter.getText(4, 1) : (status == 7) ? impl.LanguageSetter.getText(4, 3) : null,
		                     Icons.get(status),
		                     0, false);
	}
}
