package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Image;

/**
 * Presence and status icons by id. The id is a contact's level (the status numbers the server
 * and SendStatusTask use): 0 online, 2 not available, 3 away, 5 offline, 6 waiting for
 * authorisation, 7 invisible, 8 phone number contact. Other ids show as offline.
 */
public final class Icons
{
    /**
     * Indexed by id; ids 1 and 4 are not levels and map to the offline image.
     */
    private static final String[] FILES = {
            "presence_online.png",      // 0
            "presence_offline.png",     // 1
            "presence_na.png",          // 2
            "presence_away.png",        // 3
            "presence_offline.png",     // 4
            "presence_offline.png",     // 5
            "presence_pending.png",     // 6
            "presence_invisible.png",   // 7
            "presence_phone.png"        // 8
    };

    /** the offline icon, for ids outside the table */
    private static final int OFFLINE = 5;

    private Icons()
    {
    }

    /**
     * @return the icon for id; images are loaded on first use
     */
    public static Image get(int id)
    {
        // Negative or too large ids fall back to 5, so they show as offline instead of failing
        // with an index exception.
        if (id < 0 || id >= FILES.length) id = OFFLINE;
        return StyleManager.getImage(FILES[id]);
    }
}
