/*
 * Static helpers that treat null and empty strings as special, compare text case-insensitively,
 * and parse parameter strings. getValue, getDelimitedValue and splitParams all build on
 * indexOfIgnoreCase, and all of them cut values at "&" or at a given delimiter. parseEntry splits
 * a digit-led "key=first:second[:third]" entry into a fixed four-slot array.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {
    /**
     * Two nulls are equal, and so are two empty strings. A null paired with "" is not equal, and
     * neither is any null or empty string paired with real text.
     */
    public static boolean equalsIgnoreCase(String str, String str2) {
        if (str == null && str2 == null) {
            return true;
        }
        // Two empty strings are equal.
        if ("".equals(str) && "".equals(str2)) {
            return true;
        }
        if (str == null || str.length() == 0) {
            return false;
        }
        if (str2 == null || str2.length() == 0) {
            return false;
        }
        return str.equalsIgnoreCase(str2);
    }

    public static int compareIgnoreCase(String str, String str2) {
        if (str == null && str2 == null) {
            return 0;
        }
        if ("".equals(str) && "".equals(str2)) {
            return 0;
        }
        // A null or empty first argument gives -1 unless both are null or both are empty, so ("",
        // null) and (null, "") both give -1.
        if (str == null || str.length() == 0) {
            return -1;
        }
        if (str2 == null || str2.length() == 0) {
            return 1;
        }
        return str.toLowerCase().compareTo(str2.toLowerCase());
    }

    /**
     * An empty or null needle gives -1, where String.indexOf would give 0.
     */
    public static int indexOfIgnoreCase(String str, String str2) {
        if (str == null || str.length() == 0) {
            return -1;
        }
        if (str2 == null || str2.length() == 0) {
            return -1;
        }
        return str.toLowerCase().indexOf(str2.toLowerCase());
    }

    public static String getValue(String str, String str2) {
        if (str == null) {
            return "";
        }
        int indexOfIgnoreCase;
        // Only a match at the very start may omit the "&". Any other key gets "&" prepended and is
        // searched case-insensitively. In "a=1&b=2", the key "b=" becomes "&b=", is found at 3,
        // and the value is read from 6 to the end, giving "2". The key "a=" gives "1".
        if (str.startsWith(str2)) {
            indexOfIgnoreCase = 0;
        } else {
            if (!str2.startsWith("&")) {
                str2 = new StringBuffer("&").append(str2).toString();
            }
            indexOfIgnoreCase = indexOfIgnoreCase(str, str2);
        }
        // A missing key gives null, whereas a null input string gives "".
        if (-1 == indexOfIgnoreCase) {
            return null;
        }
        int indexOf = str.indexOf("&", indexOfIgnoreCase + 1);
        if (-1 != indexOf) {
            return str.substring(str2.length() + indexOfIgnoreCase, indexOf);
        }
        return str.substring(str2.length() + indexOfIgnoreCase, str.length());
    }

    public static String getDelimitedValue(String str, String str2, String str3) {
        if (str == null) {
            return "";
        }
        int indexOfIgnoreCase = indexOfIgnoreCase(str, str2);
        if (-1 == indexOfIgnoreCase) {
            return null;
        }
        // A match directly after an ASCII letter is taken as the tail of a longer key, and the
        // start is moved on using the delimiter positions. In "a=1;b=2" with "b=" and ";", the
        // match at 4 follows ";", so the value is "2".
        if (indexOfIgnoreCase > 0) {
            char charAt = str.charAt(indexOfIgnoreCase - 1);
            if ((charAt <= 'Z' && charAt >= 'A') || (charAt <= 'z' && charAt >= 'a')) {
                indexOfIgnoreCase = (indexOfIgnoreCase + indexOfIgnoreCase(str.substring(indexOfIgnoreCase(str, str3) + 1, str.length()), str3)) + 1;
            }
        }
        int indexOf = str.indexOf(str3, indexOfIgnoreCase + 1);
        if (-1 != indexOf) {
            return str.substring(str2.length() + indexOfIgnoreCase, indexOf);
        }
        return str.substring(str2.length() + indexOfIgnoreCase, str.length());
    }

    public static Vector splitAll(String str, String str2) {
        if (str == null || str.length() == 0) {
            return null;
        }
        Vector vector = new Vector(10, 10);
        int i = 0;
        int i2 = 0;
        while (-1 != i2) {
            i2 = str.indexOf(str2, i);
            if (-1 != i2) {
                vector.addElement(str.substring(i, i2));
            } else {
                vector.addElement(str.substring(i, str.length()));
            }
            // The search restarts one character past each match, and empty fields are kept: "a,,b"
            // split on "," gives a, "", b.
            i = i2 + 1;
        }
        return vector;
    }

    public static Vector splitParams(String str, String str2) {
        int i;
        String substring;
        int indexOfIgnoreCase;
        if (str == null || str.length() == 0) {
            return null;
        }
        Vector vector = new Vector(10, 10);
        int i2 = 0;
        int i3 = 0;
        // Text before the first separator is dropped, and each piece runs to the next separator.
        // With "x?a=1&b?c" and "?", the loop collects "a=1&b" and "c". A string with no separator
        // gives an empty Vector, not null.
        while (-1 != i2) {
            i2 = str.indexOf(str2, i3);
            i = str.indexOf(str2, str2.length() + i2);
            if (-1 == i2) {
                break;
            }
            if (-1 == i2 || -1 == i || i >= str.length()) {
                vector.addElement(str.substring(str2.length() + i2, str.length()));
            } else {
                vector.addElement(str.substring(str2.length() + i2, i));
            }
            i3 = i2 + str2.length();
        }
        for (i = 0; i < vector.size(); i++) {
            substring = (String) vector.elementAt(i);
            indexOfIgnoreCase = indexOfIgnoreCase(substring, "&");
            // Each piece is cut at its first "&", so "a=1&b" becomes "a=1". A piece that would
            // become empty, such as "&x", is left as it was.
            if (indexOfIgnoreCase != -1) {
                substring = substring.substring(0, indexOfIgnoreCase);
            }
            if (substring != null && substring.length() > 0) {
                vector.removeElementAt(i);
                vector.insertElementAt(substring, i);
            }
        }
        return vector;
    }

    public static String[] parseEntry(String str) {
        if (str == null) {
            return null;
        }
        String[] strArr = new String[]{"", "", "", ""};
        String str2 = str;
        // The result is null when the string contains "auth=", does not begin with a digit, or
        // lacks "=" or a ":" after it.
        if (-1 != str2.indexOf("auth=")) {
            return null;
        }
        str2 = str;
        if (!Character.isDigit(str2.charAt(0))) {
            return null;
        }
        int indexOf = str.indexOf("=");
        if (-1 == indexOf) {
            return null;
        }
        strArr[0] = str.substring(0, indexOf);
        int indexOf2 = str.indexOf(":", indexOf + 1);
        if (-1 == indexOf2) {
            return null;
        }
        strArr[1] = str.substring(indexOf + 1, indexOf2);
        indexOf = str.indexOf(":", indexOf2 + 1);
        // "1=a:b:c" gives 1, a, b, c. With no third field, "1=a:b" copies the first field into
        // slot 2 and gives 1, a, a, b.
        if (-1 != indexOf) {
            strArr[2] = str.substring(indexOf2 + 1, indexOf);
            strArr[3] = str.substring(indexOf + 1);
        } else {
            strArr[2] = strArr[1];
            strArr[3] = str.substring(indexOf2 + 1);
        }
        return strArr;
    }
}
