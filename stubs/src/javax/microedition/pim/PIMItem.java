/*
 * Stand-in for the JSR-75 PIM item (see PIM): string fields with attributes, kept in memory.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;

public class PIMItem {

    public static final int ATTR_NONE = 0;

    /** Field id to the values added under it, each value a String or String[]. */
    final Hashtable fields = new Hashtable();

    final ContactList list;

    PIMItem(ContactList list) {
        this.list = list;
    }

    public void addString(int field, int attributes, String value) {
        // Attributes are dropped and a second value replaces the first, unlike JSR-75, which
        // appends it.
        fields.put(new Integer(field), value);
    }

    public void addStringArray(int field, int attributes, String[] value) {
        fields.put(new Integer(field), value);
    }

    /** Stores the item in its list. */
    public void commit() throws PIMException {
        list.store(this);
    }

    /** True when every field of the template holds the same value in this item. */
    boolean matches(PIMItem template) {
        for (Enumeration keys = template.fields.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (!same(template.fields.get(key), fields.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof String[] && b instanceof String[]) {
            String[] x = (String[]) a, y = (String[]) b;
            if (x.length != y.length) {
                return false;
            }
            for (int i = 0; i < x.length; i++) {
                if (x[i] == null ? y[i] != null : !x[i].equals(y[i])) {
                    return false;
                }
            }
            return true;
        }
        return a != null && a.equals(b);
    }
}
