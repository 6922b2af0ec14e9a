package unnamed;

import static org.junit.Assert.assertEquals;

import impl.StyleManager;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the lists, menus and icon rows lay out by: row heights, menu heights and which row the
 * keys select and the view starts at.
 */
public class LayoutRulesTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /** The buy-credits row of the phone-number form: its subtitle sits under a wrapped title, inside the row. */
    @Test
    public void iconRowHasRoomForTheSubtitleUnderAWrappedTitle() {
        String title = "Buy credit to call any phone number in the world at low rates from this phone";
        IconTextItem plain = new IconTextItem(null, Icons.get(0), title, null);
        IconTextItem row = new IconTextItem(null, Icons.get(0), title, "Top up");
        // Both rows are laid out at the same width so the title wraps alike; the subtitle is their
        // only difference.
        plain.layoutWidth(100);
        row.layoutWidth(100);
        // The subtitle adds exactly one footnote-font line, no more and no less.
        assertEquals(StyleManager.footnoteFont.getHeight(), row.getPreferredHeight() - plain.getPreferredHeight());
    }

    /** A menu of the second style is as tall as that style's row limit. */
    @Test
    public void menuOfTheSecondStyleTakesItsOwnRowLimit() {
        // Twenty rows are more than the style's row limit, so the list height stops at that limit.
        ActionItem[] rows = new ActionItem[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ActionItem((BackgroundTask) null, "row");
        }
        // The 1 selects the second style; the expected height is 8 plus row height times that
        // style's limit.
        FormItem list = new MenuScreen(rows, 0, 1, null, null).getContent().getItems()[0];
        assertEquals(8 + rows[0].getPreferredHeight() * StyleManager.marginSizes[1], list.height);
    }

    /** A list like Contacts (the selected row taller): up and down move one row; the view starts at the selected row. */
    @Test
    public void listKeysMoveOneRowAndTheViewStartsAtTheSelectedRow() {
        ItemRenderer list = new ItemRenderer(new ListModel() {
            public int getSize() { return 4; }
            public int getSelectedIndex() { return Icons.get(0).getHeight(); }
            public String getTitle(int i) { return "row " + i; }
            public String getSubtitle(int i) { return "online"; }
            public Image getIcon(int i) { return Icons.get(0); }
            public boolean isMarked(int i) { return false; }
            public int getColumnCount() { return 10; }
            public boolean isEnabled(int i) { return true; }
        });
        // The view holds three rows, so moving the selection has to scroll.
        list.setBounds(0, 0, 200, 3 * list.getItemHeight());
        list.load();
        // Painted once into an off-screen image before any key, as a shown list would be.
        list.paint(Image.createImage(200, 200).getGraphics());
        // Six moves down and one up must leave index 5: each key moves exactly one row.
        for (int i = 0; i < 6; i++) {
            list.moveNext();
        }
        list.movePrevious();
        assertEquals(5, list.getSelectedIndex());
        // After layout the first visible row is the selected one.
        list.layout();
        assertEquals(5, list.firstVisible);
    }
}
