package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Row data source for a list widget. Every per-row getter takes an index in 0..getSize()-1.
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
