/*
 * Stand-in for the JSR-75 contact (see PIM).
 */
package javax.microedition.pim;

public class Contact extends PIMItem {

    public static final int TEL = 115;

    public static final int ATTR_MOBILE = 16;

    Contact(ContactList list) {
        super(list);
    }
}
