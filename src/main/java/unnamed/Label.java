package unnamed;

/**
 * A screen's title bar; the same item as Header under the name the screens use.
 */
public class Label extends Header
{
    /**
     * Adds nothing; all drawing and sizing is Header's.
     */
    public Label(int style, String title, int arrows)
    {
        super(style, title, arrows);
    }
}
