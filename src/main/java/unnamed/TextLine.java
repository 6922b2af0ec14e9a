package unnamed;

/**
 * A chat header or body line set; the same item as TextBlock under the name the chat log uses.
 */
public class TextLine extends TextBlock
{
}
