/*
 * Adds a checked-state query to KeyNavigator's two key handlers.
 */
package unnamed;

public interface Checkable extends KeyNavigator
{
	public boolean isChecked();
}
