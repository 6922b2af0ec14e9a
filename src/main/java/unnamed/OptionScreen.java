package unnamed;

/**
 * The choices of a single-choice OptionItem, shown as a menu of radio options.
 */
public final class OptionScreen extends MenuScreen
{
	public OptionScreen(RadioOption[] options, int selectedIndex, int style)
	{
		// The soft keys are always Select and Cancel; callers choose only the options, selection
		// and style.
		super(options, selectedIndex, style, MenuItem.SELECT, MenuItem.CANCEL);
	}
}
