package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

import javax.microedition.lcdui.Image;

/**
 * Lets the user pick contacts that the buddy does not have yet.
 */
public final class ContactSelectScreen extends BaseScreen implements ActionListener, ListModel
{
    /** the contacts to select from */
    private ContactGroup contacts;

    /** the checked contacts */
    private boolean[] selected;

    /** the rendered list */
    private ItemRenderer list;

    /** the buddy the contacts are for */
    private Buddy source;

    /** the add button */
    private static MenuItem addButton = new MenuItem(LanguageSetter.getText(2, LanguageSetter.CMD_ADD), "ADD");

    /** the more menu button */
    private static MenuItem backButton = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_BACK), new CommandHandler());

    /**
     * Constructor.
     * Creates a new <code>ContactSelectScreen</code> object.
     *
     * @param source the buddy the contacts are for
     */
    public ContactSelectScreen(Buddy source)
    {
        this.source = source;
        AppFacade.getInstance();

        // Contacts the buddy already has are removed, so only new ones can be selected.
        contacts = AppFacade.getCore().getContacts(ContactType.TYPE_THREE, "");
        ContactGroup myContacts = source.buildContactList();

        for (int i = 0; i < myContacts.size(); i++)
        {
            // remove contact
            contacts.remove(myContacts.elementAt(i).getId());
        }

        // The check marks are indexed like the filtered list, so it must not change after this
        // point.
        selected = new boolean[contacts.size()];
        commandBar = new SoftKeyBar(addButton, backButton);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_SELECT_CONTACTS), 0);

        list = new ItemRenderer(this);
        list.setBounds(0, titleBar.getPreferredHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getPreferredHeight());
        list.load();

        getContainer().setItems(new FormItem[]{titleBar, list});
    }

    /**
     * @see ActionListener#onSubmit(Object)
     */
    public final void onSubmit(Object param)
    {
        StringBuffer ids = new StringBuffer();

        // comma separated ids of the checked contacts
        for (int i = 0; i < selected.length; i++)
        {
            if (selected[i])
            {
                if (ids.length() > 0)
                {
                    ids.append(",");
                }

                ids.append(contacts.elementAt(i).getId());
            }
        }

        String targetId;
        // With nothing checked, only the highlighted contact is sent.
        if ((targetId = ids.toString()).length() == 0)
        {
            // none checked: use the highlighted contact, if the list has any
            if (list.getSelectedIndex() < 0) return;
            targetId = contacts.elementAt(list.getSelectedIndex()).getId();
        }

        BackgroundTask.execute(
            new ServiceRequestTask(
                    source,
                    targetId,
                    Controller.getInstance().getPreviousScreen()
                    )
            );
    }

    /**
     * @see ListModel#getSize()
     */
    public final int getSize()
    {
        return 2;
    }

    /**
     * @see ListModel#getIcon(int)
     */
    public final Image getIcon(int index)
    {
        return Icons.get(contacts.elementAt(index).getLevel());
    }

    /**
     * @see ListModel#getSelectedIndex()
     */
    public final int getSelectedIndex()
    {
        return Icons.get(0).getHeight();
    }

    /**
     * @see ListModel#isMarked(int)
     */
    public final boolean isMarked(int i)
    {
        return selected[i];
    }

    /**
     * @see ListModel#getTitle(int)
     */
    public final String getTitle(int i)
    {
        return contacts.elementAt(i).getName();
    }

    /**
     * @see ListModel#getSubtitle(int)
     */
    public final String getSubtitle(int i)
    {
        return null;
    }

    /**
     * @see ListModel#getColumnCount()
     */
    public final int getColumnCount()
    {
        return contacts.size();
    }

    /**
     * Toggles the check mark of an entry.
     *
     * @see ListModel#isEnabled(int)
     */
    public final boolean isEnabled(int i)
    {
        boolean[] marks = this.selected;
        marks[i] = !marks[i];
        return true;
    }
}
