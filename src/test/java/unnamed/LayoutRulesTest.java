package unnamed;

import static org.junit.Assert.assertEquals;

import impl.StyleManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the lists, menus and icon rows lay out by.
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
        plain.layoutWidth(100);
        row.layoutWidth(100);
        assertEquals(StyleManager.footnoteFont.getHeight(), row.getPreferredHeight() - plain.getPreferredHeight());
    }
}
