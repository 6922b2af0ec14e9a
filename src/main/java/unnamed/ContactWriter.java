package unnamed;

import impl.DeviceConfig;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;

/**
 * Writes a contact to the PIM addressbook.
 */
public final class ContactWriter implements Runnable
{
    /** the contact name */
    private String contactName;

    /** the contact phone */
    private String contactPhone;

    /** if the contact needs to be deleted */
    private boolean deleteMode;

    /**
     * Start the contact writer.
     *
     * @param contactName a <code>String</code> value
     * @param contactPhone a <code>String</code> value
     */
    public final void saveContact(String contactName, String contactPhone)
    {
        // Both values must be non-empty; otherwise no thread is started and earlier values stay.
        if (CommonUtils.isNotEmpty(contactName) && CommonUtils.isNotEmpty(contactPhone))
        {
            this.contactName = contactName;
            this.contactPhone = contactPhone;

            deleteMode = false;

            (new Thread(this)).start();
        }
    }

    /**
     * Deletes a contact from the address book.
     *
     */
    public final void deleteContact()
    {
        // Deleting uses the name and phone from the last save; before any save this does nothing.
        if ((contactName != null) && (contactPhone != null))
        {
            deleteMode = true;
            (new Thread(this)).start();
        }
    }

    /**
     * Adds the contact to the address book, or deletes the matching ones.
     *
     */
    public final void run()
    {
        ContactList pim = null;
        try
        {
            pim = (ContactList)PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
            Contact pc = pim.createContact();

            // Devices storing the name as a string array get it in element 0; others get a plain
            // string field, if supported.
            if (pim.isSupportedArrayElement(DeviceConfig.contactNameField, 0))
            {
                String[] name = new String[pim.stringArraySize(DeviceConfig.contactNameField)];
                name[0] = contactName;

                pc.addStringArray(DeviceConfig.contactNameField, PIMItem.ATTR_NONE, name);
            }
            else if (pim.isSupportedField(DeviceConfig.contactNameField))
            {
                pc.addString(DeviceConfig.contactNameField, PIMItem.ATTR_NONE, contactName);
            }

            if (pim.isSupportedField(Contact.TEL))
            {
                pc.addString(Contact.TEL, Contact.ATTR_MOBILE, contactPhone);
            }

            // The new contact acts as a match template: it is saved only when no entry matches,
            // and deletion removes all matches.
            Enumeration items = pim.items(pc);
            if (!items.hasMoreElements())
            {
                if (!deleteMode)
                {
                    pc.commit();
                }
            }
            else
            {
                if (deleteMode)
                {
                    while (items.hasMoreElements())
                    {
                        PIMItem match = (PIMItem)items.nextElement();
                        pim.removeContact((Contact)match);
                    }
                }
            }

            pim.close();
        }
        catch (Exception ex)
        {
            // Any PIM failure is logged, and the list is closed if it was opened.
            Log.error("ContactListEntry.run()", ex);
            try
            {
                if (pim != null) pim.close();
            }
            catch (Exception closeFailed)
            {
            }
        }
    }
}
