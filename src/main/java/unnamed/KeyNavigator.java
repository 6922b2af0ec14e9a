/*
 * Two key callbacks, each taking a key code and returning a boolean.
 */
package unnamed;

public interface KeyNavigator
{
	public boolean onKeyUp(int keyCode);

	public boolean onKeyDown(int keyCode);
}
