/*
 * Lets a row such as IconTextItem report whether selecting it succeeded.
 */
package unnamed;

public interface Selectable {
    boolean isSelected();
}
