/*
 * A labeled item whose label shows the chosen entry of options. In single-choice mode, activation
 * opens an OptionScreen over RadioOption items built once in the constructor, each holding this
 * item and its index. Otherwise activation cycles through the entries, so index 2 of 3 wraps to 0.
 */
package unnamed;

public final class OptionItem extends LabeledItem implements Selectable
{
	private String[] options;
	private int selectedIndex;

	// if single choice
	private boolean radio;
	private RadioOption[] optionItems;



	public OptionItem(boolean singleChoice, String[] entries, int selected, String title)
	{
		super(title);
		labelText.setMargins(1, 0);

		// set values
		options = entries;
		// Runs before radio is set and needs selected to be a valid index into entries.
		selectIndex(selected);
		radio = singleChoice;

		// create items
		if (singleChoice)
		{
			optionItems = new RadioOption[options.length];
			for (int i = 0; i < optionItems.length; i++) optionItems[i] = new RadioOption(this, i, entries[i], selected == i);
		}
	}

	//------------------------------------------------------------------------------------

	private void selectIndex(int newIndex)
	{
		selectedIndex = newIndex;
		labelText.setText(options[selectedIndex]);
		labelText.invalidate();
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final boolean isSelected()
	{
		if (radio)
		{
			Controller.getInstance().showScreen(new OptionScreen(optionItems, selectedIndex, 0));
		}
		else
		{
			selectIndex((selectedIndex + 1) % options.length);
		}

		return true;
	}

	public final void setSelectedIndex(int newIndex)
	{
		selectIndex(newIndex);

		Controller.getInstance().refresh();
		// Refreshes the display, then updates the radio items so that only the new index is
		// checked.
		for (int i = 0; i < optionItems.length; i++) optionItems[i].setChecked(selectedIndex == i);
	}
}
