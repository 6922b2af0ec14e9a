/*
 * Single-line search field with multi-tap digit entry. Pressing the same digit again within the
 * timeout replaces the last character with the next letter on that key. Any other key appends that
 * key's first letter. Text lives in a fixed 32-char buffer, and cursor is the index of the last
 * character, with -1 meaning empty. paint draws a find icon and a box, and clips the text to the
 * inside of the box.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class T9TextField extends FormItem {
    private static Image findIcon = StyleManager.getImage("icon_Find.png");
    private static int[] palette;
    /**
     * Milliseconds within which a repeated press of the same digit cycles instead of appending.
     */
    private int multiTapTimeout = 600;
    /**
     * Letters per digit key, indexed by digit. Each key's last character is the digit itself, and
     * key 0 has only "0", so it never cycles.
     */
    private String[] keyLetters = new String[]{
            "0",
            "-_.,1",
            "abc2",
            "def3",
            "ghi4",
            "jkl5",
            "mno6",
            "pqrs7",
            "tuv8",
            "wxyz9"
    };
    /**
     * Fixed at 32 characters, whatever maxLen is passed to the constructor.
     */
    private char[] buffer;
    private int cursor;
    private long lastKeyTime;
    private int lastKey;
    /**
     * Current position in each digit's letter list. It is set back to 0 whenever that digit starts
     * a new character.
     */
    private int[] cycleIndex = new int[10];

    public T9TextField(int maxLen) {
        buffer = new char[32];
        reset();
    }

    /**
     * Gets the empty attribute of the T9TextField object
     *
     * @returns true if no characters are entered
     */
    public final boolean isEmpty() {
        return cursor < 0;
    }

    /**
     * Gets the text attribute of the T9TextField object
     *
     * @returns Text entered by user
     */
    public final String getText() {
        // Takes cursor + 1 characters, so an empty field (cursor -1) gives "".
        return new String(buffer, 0, cursor + 1);
    }

    /**
     * Reset text field
     */
    public final void reset() {
        cursor = -1;
        lastKey = -1;
        for (int i = 0; i < 10; i++) {
            cycleIndex[i] = 0;
        }
    }

    public final int getPreferredHeight() {
        // Twice the sum of the two style margins plus one line of the tooltip font.
        return ((StyleManager.tabHeight + StyleManager.tabWidth) << 1) + StyleManager.tooltipFont.getHeight();
    }

    /**
     * Handle key press event
     */
    public final boolean handleKey(int keyCode) {
        // Key codes 48 to 57 are the characters '0' to '9'. Code 8 is backspace.
        if (keyCode >= 48 && keyCode <= 57) {
            boolean changed = false;

            int digit = keyCode - 48;
            long now = System.currentTimeMillis();
            long elapsed = now - lastKeyTime;
            lastKeyTime = now;

            // same key is pressed again and multitap key
            if (digit == lastKey && cursor >= 0 && keyLetters[digit].length() > 1 &&
                    elapsed < multiTapTimeout) {

                // cycle symbol index on specified key
                cycleIndex[digit] =
                        (cycleIndex[digit] + 1) % keyLetters[digit].length();
                // Worked example: pressing 2 three times quickly gives 'a', then 'b', then 'c' at
                // the same position. A fifth press wraps past '2' back to 'a'.
                char c = keyLetters[digit].charAt(cycleIndex[digit]);
                if (cursor < buffer.length) {
                    buffer[cursor] = c;
                    changed = true;
                }
            } else {
                // reset key cycle
                cycleIndex[digit] = 0;
                char c = keyLetters[digit].charAt(0);
                // Appends only while cursor is below 31, so at most 32 characters are stored.
                // Further presses return false.
                if (cursor < buffer.length - 1) {
                    buffer[++cursor] = c;
                    changed = true;
                }
            }

            lastKey = digit;
            return changed;
        }
        // backspace
        if (keyCode == 8) {
            return deleteChar();
        }
        return false;
    }

    /**
     * Delete last char
     */
    public final boolean deleteChar() {
        if (cursor >= 0) {
            // Only moves the cursor back. The old character stays in the buffer until it is
            // overwritten.
            cursor--;
            return true;
        }
        return false;
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x, y, width, getHeight());

        // The text box starts after a left margin, the icon and a second margin, and ends one
        // margin before the right edge.
        int textLeft = x + StyleManager.tabWidth + findIcon.getWidth() + StyleManager.tabWidth;
        int textTop = y + StyleManager.tabWidth;
        int textWidth = x + width - StyleManager.tabWidth - textLeft;
        int textHeight = getHeight() - (StyleManager.tabWidth << 1);

        g.drawImage(findIcon, x + StyleManager.tabWidth, y + getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
        Painter.drawBox(g, textLeft, textTop, textWidth, textHeight, 3, 1, palette);

        // render search string
        g.setFont(StyleManager.tooltipFont);
        g.setColor(0);

        saveClip(g);

        // Insets the clip by tabHeight on every side so long text cannot draw over the box edges.
        // restoreClip undoes this afterwards.
        g.clipRect(textLeft + StyleManager.tabHeight, textTop + StyleManager.tabHeight, textWidth - (StyleManager.tabHeight << 1),
                textHeight - (StyleManager.tabHeight << 1));

        g.drawString(getText(), textLeft + StyleManager.tabHeight, textTop + StyleManager.tabHeight,
                Graphics.TOP | Graphics.LEFT);

        restoreClip(g);
    }

    static {
        // Two-entry colour table for Painter.drawBox. Only the second entry is set, to white.
        palette = new int[2];
        palette[1] = 0xffffff;
    }
}
