/*
 * Shows a non-selectable participants list for one buddy. The constructor builds the contact
 * group, a title label and an ItemRenderer that reads this screen as its ListModel, and every row
 * query is answered from that group.
 */
package unnamed;

import impl.LanguageSetter;
import javax.microedition.lcdui.Image;

public final class BuddyListScreen extends BaseScreen implements ListModel
{
	private ContactGroup items;

	private ItemRenderer list;

	/**
	 * Static, so all instances share one back command, built once when the class loads.
	 */
	private static MenuItem backCommand = new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_BACK), new CommandHandler());



	public BuddyListScreen(Buddy contact)
	{
		items = contact.buildContactList();

		commandBar = new SoftKeyBar(backCommand, null);

		// create list
		titleBar = new Label(1, LanguageSetter.getString(1, LanguageSetter.TITLE_PARTICIPANTS), 0);
		list = new ItemRenderer(this);
		// The list fills the space between the bottom of the title bar and the top of the soft key
		// bar.
		list.setBounds(0, titleBar.getHeight(), impl.StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
		list.load();
		getContent().addItems(new FormItem[]{titleBar, list});
	}

	//------------------------------------------------------------------------------------

	public final int getSize()
	{
		// List style 1: icon and title rows, none selectable.
		return 1;
	}

	/**
	 * The icon is looked up by the buddy's level.
	 */
	public final Image getIcon(int index)
	{
		return Icons.get(items.getBuddy(index).getLevel());
	}

	public final int getSelectedIndex()
	{
		return Icons.get(0).getHeight();
	}

	public final boolean isMarked(int index)
	{
		return false;
	}

	public final String getTitle(int index)
	{
		return items.getBuddy(index).getDisplayName();
	}

	public final String getSubtitle(int index)
	{
		return null;
	}

	/**
	 * The number of rows comes from the group's count.
	 */
	public final int getColumnCount()
	{
		return items.getCount();
	}

	public final boolean isEnabled(int index)
	{
		return false;
	}
}
