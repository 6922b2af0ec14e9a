package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Row data source for a list widget. Some names differ from their roles: getSize() is the
 * list style (1-4), getSelectedIndex() the row icon height, getColumnCount() the row count, and
 * isEnabled(i) activates row i. Every per-row getter takes an index in 0..getColumnCount()-1.
 */
public interface ListModel {
    
    int getSize();
    
    int getSelectedIndex();
    
    String getTitle(int index);
    
    String getSubtitle(int index);
    
    Image getIcon(int index);
    
    boolean isMarked(int index);
    
    int getColumnCount();
    
    boolean isEnabled(int index);
}
