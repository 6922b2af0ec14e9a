/*
 * Builds a menu layer above the soft key bar from action items, dropping null entries. Its height
 * is 8 px of padding plus the first item's height times the visible rows, capped at
 * marginSizes[style]. Style 0 and the other styles differ in width and placement. With no non-null
 * entries no panel is added and mode stays 0.
 */
package unnamed;

public class MenuScreen extends BaseLayer
{
	private int mode;
	private Panel list;



	public MenuScreen(ActionItem[] entries, MenuItem main, MenuItem dialog)
	{
		this(entries, 0, 0, main, dialog);
	}

	public MenuScreen(ActionItem[] entries, final int selectedIndex, final int style, MenuItem main, MenuItem dialog)
	{
		super(new SoftKeyBar(main, dialog));

		// remove empty items
		int cnt = 0;
		// Two passes, count then copy, keep the order; [a, null, b] becomes [a, b], and
		// selectedIndex applies to the compacted array.
		for (int i = 0; i < entries.length; i++) if (entries[i] != null) cnt++;
		ActionItem[] commands = new ActionItem[cnt];
		for (int i = 0, j = 0; i < entries.length; i++)
		{
			if (entries[i] != null) commands[j++] = entries[i];
		}

		if (commands.length > 0)
		{
			// add paddings
			final int menuHeight = (4 + 4) + commands[0].getPreferredHeight() * Math.min(commands.length, impl.StyleManager.marginSizes[style]);

			// create screen
			mode = style;
			final int tx, ty, tw;
			if (mode == 0)
			{
				// Style 0 uses three quarters of the width centred in full screen mode, else the
				// full width at x 0; other styles use three quarters, right-aligned 4 px from the
				// edge and 4 px above the bar.
				tw = impl.StyleManager.fullScreen ? (impl.StyleManager.screenWidth * 3) / 4 : impl.StyleManager.screenWidth;
				tx = impl.StyleManager.fullScreen ? (impl.StyleManager.screenWidth - tw) / 2 : impl.StyleManager.screenWidth - tw;
				ty = SoftKeyBar.top - menuHeight;
			}
			else
			{
				tw = (impl.StyleManager.screenWidth * 3) / 4;
				tx = impl.StyleManager.screenWidth - tw - 4;
				ty = SoftKeyBar.top - menuHeight - 4;
			}
			list = new Panel(new Layout(mode == 0 ? 2 : 3));
			list.setBounds(tx, ty, tw, menuHeight);
			list.setItems(commands, selectedIndex);
			add(list);
		}
	}

	//------------------------------------------------------------------------------------

	public final int getRowCount()
	{
		// 1 in mode 0, otherwise 2.
		return mode == 0 ? 1 : 2;
	}
}
