package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The URL encoding used between client and server: UTF-8 bytes, percent-encoded.
 */
public final class TextUtils
{
    private static final String HEX = "0123456789ABCDEF";

    private TextUtils()
    {
    }

    /**
     * Percent-encodes everything but letters, digits and "-_.!~*'()". A space becomes %20 and
     * '+' becomes %2B, since '+' separates fields in the server's lists.
     *
     * @param text the text, or null
     * @return the encoded text; "" for null
     */
    public static String encode(String text)
    {
        if (text == null)
        {
            return "";
        }
        byte[] bytes = toBytes(text);
        StringBuffer sb = new StringBuffer(bytes.length + 16);
        for (int i = 0; i < bytes.length; i++)
        {
            // Bytes are signed: without the mask a UTF-8 byte such as 0xC3 would be negative.
            int b = bytes[i] & 0xFF;
            // Only ASCII values reach the indexOf test as unreserved; every byte of a multi-byte
            // character is escaped.
            if (((b >= 'a') && (b <= 'z')) || ((b >= 'A') && (b <= 'Z')) || ((b >= '0') && (b <= '9'))
                    || ("-_.!~*'()".indexOf(b) != -1))
            {
                sb.append((char) b);
            }
            else
            {
                // High nibble, then low: '+' (0x2B) gives "%2B", and 'é' gives "%C3%A9".
                sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
            }
        }
        return sb.toString();
    }

    /**
     * Turns %XX sequences back into characters (read as UTF-8). '+' is kept as it is; a '%'
     * without two hex digits is kept literally.
     *
     * @param text the encoded text, or null
     * @return the decoded text; null for null
     */
    public static String decode(String text)
    {
        // With no '%' the text comes back as it is, '+' included.
        if ((text == null) || (text.indexOf('%') == -1))
        {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        int i = 0;
        while (i < text.length())
        {
            char c = text.charAt(i);
            int high;
            int low;
            // A '%' needs two more characters and both must be hex digits; otherwise it is copied
            // literally.
            if ((c == '%') && (i + 2 < text.length())
                    && ((high = Character.digit(text.charAt(i + 1), 16)) != -1)
                    && ((low = Character.digit(text.charAt(i + 2), 16)) != -1))
            {
                // For example, "%2B" gives 0x2B.
                out.write((high << 4) | low);
                i += 3;
            }
            else
            {
                // Literal characters go in as UTF-8 too, so they mix with the decoded bytes into
                // one UTF-8 sequence.
                byte[] bytes = toBytes(String.valueOf(c));
                out.write(bytes, 0, bytes.length);
                i++;
            }
        }
        byte[] bytes = out.toByteArray();
        try
        {
            return new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform's default encoding.
            return new String(bytes);
        }
    }

    private static byte[] toBytes(String text)
    {
        try
        {
            return text.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform's default encoding.
            return text.getBytes();
        }
    }
}
