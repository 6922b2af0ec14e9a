package unnamed;

import impl.StyleManager;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text item: one line, or lines wrapped to the width, aligned within its bounds. A line that
 * does not fit and is not wrapped is cut, with "..." in scroll mode 0.
 */
public class TextBlock extends TextElement
{
    private static final String ELLIPSIS = "...";

    private int color;

    /** 0 left, 1 centre, 2 right */
    private int horizontalAlignment;

    /** 0 top, 1 centre, 2 bottom */
    private int verticalAlignment;

    private int scrollMode;

    /** space before the first line, e.g. where a chat body follows its header */
    private int firstLineIndent;

    /** height of the laid-out lines */
    protected int contentHeight;

    private String[] lines = new String[0];

    /** text and line width the lines were made for */
    private String layoutText;
    private int layoutWidth = -1;

    public TextBlock()
    {
    }

    /**
     * A paragraph: the text wraps to the width.
     */
    public TextBlock(String text)
    {
        setText(text);
        setWrap(true);
    }

    //------------------------------------------------------------------------------------

    public final void setFont(Font newFont)
    {
        font = newFont;
        dirty = true;
    }

    private Font getFont()
    {
        // With no font set, smallFont is used both to measure and to draw.
        return (font != null) ? font : StyleManager.smallFont;
    }

    /**
     * Keeps face and size and sets the style (Font.STYLE_PLAIN, STYLE_BOLD...).
     */
    public final void setStyle(int style)
    {
        Font f = getFont();
        // Goes through setFont so the lines are laid out again with the new character widths.
        setFont(Font.getFont(f.getFace(), style, f.getSize()));
    }

    public final void setColor(int newColor)
    {
        color = newColor;
    }

    public final void setAlignment(int horizontal, int vertical)
    {
        horizontalAlignment = horizontal;
        verticalAlignment = vertical;
    }

    /**
     * @param mode 0 cuts a long line with "...", other values cut it at the edge
     */
    public final void setScrollMode(int mode)
    {
        scrollMode = mode;
    }

    public final void setFirstLineIndent(int indent)
    {
        firstLineIndent = indent;
        dirty = true;
    }

    public void invalidate()
    {
        dirty = true;
    }

    //------------------------------------------------------------------------------------

    public void layout()
    {
        ensureLayout();
    }

    /**
     * @return the height of the lines, without the top margin
     */
    public final int getTextHeight()
    {
        ensureLayout();
        return contentHeight;
    }

    public int getPreferredHeight()
    {
        return marginTop + getTextHeight();
    }

    /**
     * @return the width of the last line, including the indent when it is also the first line
     */
    public final int getLastLineWidth()
    {
        ensureLayout();
        if (lines.length == 0) return 0;
        // The indent counts only when the last line is also the first: one line of 40 pixels after
        // an indent of 15 gives 55.
        return getFont().stringWidth(lines[lines.length - 1]) + ((lines.length == 1) ? firstLineIndent : 0);
    }

    /** @return the width lines may take, or 0 or less when unlimited */
    private int getAvailableWidth()
    {
        return width - marginLeft - marginRight;
    }

    /**
     * Breaks the text into lines when the text, the width or a setting changed.
     */
    private void ensureLayout()
    {
        int avail = getAvailableWidth();
        // The text is compared by identity, so an equal but different String is laid out again.
        if (!dirty && layoutText == text && layoutWidth == avail) return;
        dirty = false;
        layoutText = text;
        layoutWidth = avail;

        Vector v = new Vector();
        String s = (text != null) ? text : "";
        Font f = getFont();
        // With wrap off or no width limit, a line runs to the next '\n' or the end.
        boolean wrapping = wrap && avail > 0;
        int len = s.length();
        int pos = 0;
        while (pos < len)
        {
            // Only the first line loses the indent: avail 100 and indent 30 give 70, then 100.
            // Once the empty first line is stored, the next round has the full width.
            int room = avail - (v.size() == 0 ? firstLineIndent : 0);
            int end = pos;
            int lastSpace = -1;
            int w = 0;
            while (end < len)
            {
                char c = s.charAt(end);
                if (c == '\n') break;
                int cw = f.charWidth(c);
                // The character that would overflow is left for the next line.
                if (wrapping && w + cw > room) break;
                w += cw;
                if (c == ' ') lastSpace = end;
                end++;
            }

            if (end == len)
            {
                v.addElement(s.substring(pos));
                break;
            }
            if (s.charAt(end) == '\n')
            {
                v.addElement(s.substring(pos, end));
                pos = end + 1;
                // a text ending in a line break ends with an empty line
                if (pos == len) v.addElement("");
                continue;
            }
            // the line is full: break after the last space, else inside the word
            if (lastSpace > pos)
            {
                v.addElement(s.substring(pos, lastSpace));
                // The space at the break is dropped rather than starting the next line. A space at
                // pos itself is not used as a break, since it would give an empty line.
                pos = lastSpace + 1;
            }
            else if (end > pos)
            {
                v.addElement(s.substring(pos, end));
                pos = end;
            }
            else if (v.size() == 0 && firstLineIndent > 0)
            {
                // nothing fits after the indent: start on the next line
                v.addElement("");
            }
            else
            {
                // a single character wider than the line
                v.addElement(s.substring(pos, pos + 1));
                // Always moves at least one character, so the loop ends even for a glyph wider
                // than the line.
                pos++;
            }
        }

        lines = new String[v.size()];
        v.copyInto(lines);
        // For example, 3 lines of a 12-pixel font give 36.
        contentHeight = lines.length * f.getHeight();
    }

    /**
     * Shortens line to fit in room pixels.
     */
    private String cut(String line, int room, Font f)
    {
        String tail = (scrollMode == 0) ? ELLIPSIS : "";
        // When even the tail does not fit, end reaches 0 and the tail alone is returned.
        int end = line.length();
        while (end > 0 && f.substringWidth(line, 0, end) + f.stringWidth(tail) > room) end--;
        return line.substring(0, end) + tail;
    }

    //------------------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        ensureLayout();
        if (hidden || lines.length == 0) return;

        Font f = getFont();
        g.setFont(f);
        g.setColor(color);

        int lineHeight = f.getHeight();
        int top = y + marginTop;
        // The bounds height, when set larger than the text, places the lines vertically.
        int free = height - marginTop - contentHeight;
        if (free > 0)
        {
            // For example, with free 10 the centre moves down 5 and the bottom moves down 10.
            if (verticalAlignment == 1) top += free / 2;
            else if (verticalAlignment == 2) top += free;
        }

        // The width from the last layout, so cutting and alignment use the same room the lines
        // were made for.
        int avail = layoutWidth;
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            int indent = (i == 0) ? firstLineIndent : 0;
            int lineWidth = f.stringWidth(line);
            int lx = x + marginLeft + indent;
            // With unlimited width nothing is cut or aligned, and lines start at the left.
            if (avail > 0)
            {
                int room = avail - indent;
                // Only unwrapped lines, or a single glyph wider than the line, can be wider than
                // room.
                if (lineWidth > room)
                {
                    line = cut(line, room, f);
                    lineWidth = f.stringWidth(line);
                }
                // For example, room 100 and a line of 60 add 20 when centred and 40 when
                // right-aligned.
                if (horizontalAlignment == 1) lx += (room - lineWidth) / 2;
                else if (horizontalAlignment == 2) lx += room - lineWidth;
            }
            g.drawString(line, lx, top + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
