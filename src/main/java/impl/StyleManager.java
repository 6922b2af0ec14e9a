/*
 * Holds the whole visual style in static fields that widgets read directly. configure picks fixed
 * screen sizes, paddings, fonts and colours from the handset family name, then derives the widget
 * fields from those values. getImage loads images from the resource root through a cache. Screen
 * size comes from the family table and is not queried from the device, so configure must run
 * before anything is drawn, and each call overwrites the previous values.
 */
package impl;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.Log;

/**
 * Screen metrics, fonts, colours and cached images, configured per supported handset.
 */
public final class StyleManager {
    /**
     * Prefix joined to every image path, so getImage("icon.png") loads the resource "/icon.png".
     */
    private static String imageRoot = "/";
    /**
     * Created on the first getImage call and never cleared, so every image that loads stays
     * referenced for the life of the class.
     */
    private static Hashtable imageCache;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * True only for the LG/U960 family; setWidgetStyles copies it into fullScreen.
     */
    public static boolean landscape;
    /**
     * Font.getFont(64, 0, 8) is the proportional face, plain style, small size. The bold variant
     * passes style 1 and the medium one size 0. These three are the only fonts the family branches
     * hand out.
     */
    public static Font smallFont = Font.getFont(64, 0, 8);
    private static Font smallBoldFont = Font.getFont(64, 1, 8);
    private static Font mediumFont = Font.getFont(64, 0, 0);
    /**
     * This field and the colour fields down to statusColors are written together, either by
     * applyColorScheme or by the SE/W660I device branch, and both write the same set.
     */
    public static int[] titleColors;
    public static int[] titleHighlightColors;
    public static int titleAlpha;
    public static int titlePadding;
    public static Font titleFont;
    public static int[] listColors;
    public static int[] listSelectedColors;
    public static int[] listItemPadding;
    public static Font listFont;
    public static Font listTitleFont;
    public static int listItemSpacing;
    public static int listItemHeight;
    public static int listTextOffset;
    public static int listIconOffset;
    public static Font menuFont;
    public static Font menuHintFont;
    public static int menuPaddingX;
    public static int menuPaddingY;
    public static int menuItemSpacing;
    public static int menuIconSpacing;
    public static int menuBorder;
    public static Font dialogTitleFont;
    public static Font dialogButtonFont;
    public static Font dialogTextFont;
    public static int[] buttonColors;
    public static int dialogBackgroundColor;
    public static int dialogPaddingX;
    public static int dialogPaddingY;
    public static int dialogSpacing;
    public static int dialogBorder;
    public static int dialogMargin;
    public static int dialogLineSpacing;
    public static Font chatNameFont;
    public static Font chatTextFont;
    public static int chatPaddingX;
    public static int chatPaddingY;
    public static int chatSpacing;
    public static int chatIndent;
    public static Font tabFont;
    public static Font tabSelectedFont;
    public static int[] tabColors;
    public static int[] tabSelectedColors;
    public static int tabPadding;
    public static int tabSpacing;
    public static Font inputFont;
    public static int inputHeight;
    public static int inputPadding;
    public static int scrollbarWidth;
    public static int scrollbarPadding;
    public static int softkeyPadding;
    public static int borderWidth;
    public static Font popupFont;
    public static int popupBorderColor;
    /**
     * One entry per message type, each holding one or two colours. setWidgetStyles turns each
     * entry into a two-colour pair in paletteColors.
     */
    public static int[][] statusColors;
    public static int popupLineHeight;
    public static int focusColor;
    public static int[] softkeyGradient;
    public static int[] separatorColors;
    // Read by the widgets under these names; set by configure from the family's values above.
    public static int checkSize;
    public static int cornerRadius;
    public static int arrowWidth;
    public static int arrowHeight;
    public static int maxTextWidth;
    public static int badgeSize;
    public static int badgeMargin;
    public static int textGap;
    public static Font footerFont;
    public static Font footnoteFont;
    /**
     * Rebuilt as a new array on each configure. gridColors, selectionColors and stepColors instead
     * share the family's arrays, so writing into one of them also changes the other.
     */
    public static int[] menuColors;
    public static int[] gridColors;
    public static int[] selectionColors;
    public static int[] stepColors;
    public static int backgroundColor;
    public static Font hintFont;
    public static int cellHeight;
    public static int tabHeight;
    public static int tabWidth;
    public static Font tooltipFont;
    public static boolean fullScreen;
    public static int[] marginSizes;
    public static Font largeFont;
    public static int itemHeight;
    public static int lineHeight;
    public static int iconSpacing;
    public static int iconSize;
    public static Font labelFont;
    public static int badgeOffset;
    public static int bubblePadding;
    public static int inputColor;
    /**
     * The outer length equals statusColors.length, and every inner array has exactly two entries.
     */
    public static int[][] paletteColors;

    /**
     * Loads each path at most once and serves later calls from the cache. A failed load is not
     * cached and gives null.
     */
    public static Image getImage(String path) {
        // The first call creates the table. A null path makes Hashtable.get throw
        // NullPointerException.
        if (imageCache == null) {
            imageCache = new Hashtable();
        }
        Image image;
        if ((image = (Image) imageCache.get(path)) == null) {
            image = loadImage(path);
            // Only successful loads are stored, so a missing image is retried, and logged again,
            // on every call.
            if (image != null) imageCache.put(path, image);
        }
        return image;
    }

    public static Image loadImage(String path) {
        String fullPath = new StringBuffer(String.valueOf(imageRoot)).append(path).toString();
        // Catches Exception only, so an Error raised while decoding still propagates. An
        // IOException for a missing resource is logged with the full path and turned into null.
        try {
            return Image.createImage(fullPath);
        } catch (Exception e) {
            Log.error("StyleManager.getImage()", e, new StringBuffer("ERROR WHILE LOADING: ").append(fullPath).toString());
            return null;
        }
    }

    /**
     * Sets every style for the handset family (target) and device; an unknown target throws.
     */
    public static void configure(String target, String device) {
        // Order matters: setWidgetStyles copies values that configureFamily has just written. If
        // configureFamily throws for an unknown target, nothing has been assigned, so both the
        // family fields and the widget fields keep their previous values.
        configureFamily(target, device);
        setWidgetStyles();
    }

    /**
     * Fills the widget fields from the family's metrics, fonts and colours, so each family keeps
     * its own proportions.
     */
    private static void setWidgetStyles() {
        // list rows (ItemRenderer, IconTextItem): the top padding matches the bottom one
        // (scrollbarWidth); left and right padding, then the gap after an icon or check box
        checkSize = scrollbarWidth;
        // Example for the 240-wide family: checkSize 4, cornerRadius and arrowHeight 8, arrowWidth
        // 6, maxTextWidth 14.
        cornerRadius = listIconOffset;
        arrowHeight = listIconOffset;
        arrowWidth = listTextOffset;
        maxTextWidth = listItemHeight; // check box side
        footerFont = listTitleFont;
        footnoteFont = listFont;
        menuColors = new int[]{focusColor, focusColor}; // focused row or menu entry, filled
        // check box item: top and bottom padding, gap to the label, focused and plain box colours
        badgeSize = checkSize;
        // Reads checkSize, so it must stay below the checkSize assignment.
        badgeMargin = checkSize;
        textGap = arrowWidth;
        gridColors = tabSelectedColors;
        selectionColors = tabColors;
        // scroll bar: gradient columns, then the list background below the bar
        stepColors = softkeyGradient;
        // Fixed for every family and colour scheme, unlike the colours set by applyColorScheme.
        backgroundColor = 16777215;
        // paragraph text (terms, about) and the about banner's padding
        hintFont = dialogTextFont;
        cellHeight = dialogPaddingX;
        // search field: inner text inset, outer padding and font
        tabHeight = 2;
        // tabHeight is 2 for every family; tabWidth follows scrollbarPadding, which is 4 on the
        // 240-wide family and 3 elsewhere.
        tabWidth = scrollbarPadding;
        tooltipFont = inputFont;
        // menus: centred at three quarters width on wide screens; visible rows per menu style
        fullScreen = landscape;
        // Integer division: a screenHeight of 304 gives {9, 7}, and the landscape 224 gives {7,
        // 5}.
        marginSizes = new int[]{screenHeight / 32, screenHeight / 40};
        largeFont = menuFont;
        // popups: margin around the box (20 on a 240-wide screen), space above the icon, between
        // icon and text and below the text, and the text font
        itemHeight = Math.min(screenWidth, screenHeight) / 12;
        // lineHeight and iconSize are the same sum: 4 + 4 = 8 on the 240-wide family and 4 + 3 = 7
        // elsewhere.
        lineHeight = dialogPaddingY + dialogBorder;
        iconSpacing = dialogSpacing;
        iconSize = dialogPaddingY + dialogBorder;
        labelFont = dialogTextFont;
        // chat bubbles: gap around a bubble, inner padding, header colour, and per message type the
        // {border, fill} pair Painter.drawBox takes, from statusColors (one colour serves as both)
        badgeOffset = chatSpacing;
        bubblePadding = chatPaddingX;
        // Fixed for every family.
        inputColor = 6710886;
        // Sized from statusColors, so a scheme with more message types gets more pairs without any
        // change here.
        paletteColors = new int[statusColors.length][];
        for (int i = 0; i < statusColors.length; i++) {
            // Takes the first and last entries: a one-colour entry such as {14803425} becomes
            // {14803425, 14803425}, and {16777180, 16184009} is copied as is.
            paletteColors[i] = new int[]{statusColors[i][0], statusColors[i][statusColors[i].length - 1]};
        }
    }

    // Unknown targets fail with an exception thrown past the missing throws clause.
    private static void configureFamily(String target, String device) {
        // Catching Throwable also sends a NullPointerException through rethrow unchanged. That
        // exception comes from a null target, or from a null device in the SE/W660I or LG/U250
        // branch.
        try {
            String version = target;
            // These seven targets share one 240-wide portrait layout and the medium-heavy font
            // set; only the height differs by maker prefix.
            if (version.equals("LG/U970") || version.equals("LG/U990") || version.equals("MOTO/V6") || version.equals("SE/W880I") || version.equals("NOK/6288") || version.equals("SAM/E900") || version.equals("SE/K850I")) {
                screenWidth = 240;
                // SE and NOK subtract -10, so the height becomes 330. SAM keeps 320, and the LG
                // and MOTO targets get 320 - 16 = 304.
                screenHeight = 320 - (!version.startsWith("SE") && !version.startsWith("NOK") ? (version.startsWith("SAM") ? 0 : 16) : -10);
                landscape = false;
                titlePadding = 6;
                listItemPadding = new int[]{6, 8};
                listItemSpacing = 8;
                listItemHeight = 14;
                listTextOffset = 6;
                listIconOffset = 8;
                menuPaddingX = 4;
                menuPaddingY = 4;
                menuItemSpacing = 4;
                menuIconSpacing = 6;
                menuBorder = 4;
                dialogPaddingX = 4;
                dialogPaddingY = 4;
                dialogSpacing = 4;
                dialogBorder = 4;
                dialogMargin = 0;
                dialogLineSpacing = 4;
                chatPaddingX = 4;
                chatPaddingY = 4;
                chatSpacing = 4;
                chatIndent = 4;
                tabPadding = 4;
                tabSpacing = 4;
                inputHeight = 20;
                inputPadding = 6;
                scrollbarWidth = 4;
                scrollbarPadding = 4;
                softkeyPadding = 4;
                borderWidth = 3;
                popupLineHeight = 12;
                titleFont = mediumFont;
                listFont = smallFont;
                listTitleFont = mediumFont;
                menuFont = mediumFont;
                menuHintFont = smallFont;
                dialogTitleFont = mediumFont;
                dialogButtonFont = mediumFont;
                dialogTextFont = smallFont;
                chatNameFont = mediumFont;
                chatTextFont = smallFont;
                tabFont = mediumFont;
                tabSelectedFont = mediumFont;
                inputFont = mediumFont;
                popupFont = smallFont;
                applyColorScheme();
                return;
            }
            // The only landscape family: 320 by 224, with the tighter 3-pixel spacings and the
            // small bold fonts.
            if (version.equals("LG/U960")) {
                screenWidth = 320;
                screenHeight = 224;
                landscape = true;
                titlePadding = 4;
                listItemPadding = new int[]{5, 6};
                listItemSpacing = 6;
                listItemHeight = 10;
                listTextOffset = 4;
                listIconOffset = 6;
                menuPaddingX = 4;
                menuPaddingY = 4;
                menuItemSpacing = 4;
                menuIconSpacing = 6;
                menuBorder = 3;
                dialogPaddingX = 4;
                dialogPaddingY = 4;
                dialogSpacing = 4;
                dialogBorder = 3;
                dialogMargin = 0;
                dialogLineSpacing = 3;
                chatPaddingX = 3;
                chatPaddingY = 3;
                chatSpacing = 3;
                chatIndent = 4;
                tabPadding = 3;
                tabSpacing = 3;
                inputHeight = 20;
                inputPadding = 6;
                scrollbarWidth = 3;
                scrollbarPadding = 3;
                softkeyPadding = 3;
                borderWidth = 3;
                popupLineHeight = 9;
                useBoldFonts();
                applyColorScheme();
                return;
            }
            if (version.equals("SE/W660I")) {
                // Passes the target, not the device, so the height here is always the full 220.
                setSmallScreenMetrics(version);
                useBoldFonts();
                // Only the matching device gets its own scheme. It writes the same fields as
                // applyColorScheme, which the return then skips.
                if (device.equals("SE/W660I")) {
                    titleColors = new int[]{11119017, 16777215, 11579568};
                    titleHighlightColors = new int[]{39635, 9881802, 367571};
                    titleAlpha = 112;
                    listColors = new int[]{14013909, 13290186};
                    listSelectedColors = new int[]{12369084, 13487565};
                    tabColors = new int[]{12040119, 16777215};
                    tabSelectedColors = new int[]{1544639, 16777215};
                    buttonColors = new int[]{3237821, 5011906, 3237821};
                    dialogBackgroundColor = 13684944;
                    focusColor = 1220820;
                    softkeyGradient = new int[]{12105912, 12369084, 12632256, 12895428, 13224393, 13421772, 13158600, 12895428,
                            12566463, 12105912};
                    separatorColors = new int[]{11776947, 13290186};
                    popupBorderColor = 8816262;
                    statusColors = new int[][]{{13027014}, {12570336}, {10468320}, {14737601, 14210481}};
                    return;
                }
                applyColorScheme();
                return;
            }
            if (version.equals("LG/U250")) {
                // Passes the device, so an LG/U250 or LG/U370 device gets 220 - 16 = 204 and any
                // other device gets 220.
                setSmallScreenMetrics(device);
                // Unlike useBoldFonts, this family keeps the medium font for titles, list titles,
                // dialog titles, buttons and chat names.
                titleFont = mediumFont;
                listFont = smallFont;
                listTitleFont = mediumFont;
                menuFont = smallFont;
                menuHintFont = smallFont;
                dialogTitleFont = mediumFont;
                dialogButtonFont = mediumFont;
                dialogTextFont = smallFont;
                chatNameFont = mediumFont;
                chatTextFont = smallFont;
                tabFont = smallFont;
                tabSelectedFont = smallFont;
                inputFont = smallFont;
                popupFont = smallFont;
                applyColorScheme();
                return;
            }
            // Reached for any other target. Nothing has been assigned yet, so every field keeps
            // its previous value.
            throw new Exception();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shared by the SE/W660I and LG/U250 branches. It sets metrics only, so the caller must also
     * set fonts and colours.
     */
    private static void setSmallScreenMetrics(String device) {
        screenWidth = 176;
        screenHeight = 220 - (!device.equals("LG/U250") && !device.equals("LG/U370") ? 0 : 16);
        landscape = false;
        titlePadding = 4;
        listItemPadding = new int[]{5, 6};
        listItemSpacing = 6;
        listItemHeight = 10;
        listTextOffset = 4;
        listIconOffset = 6;
        menuPaddingX = 4;
        menuPaddingY = 4;
        menuItemSpacing = 4;
        menuIconSpacing = 4;
        menuBorder = 3;
        dialogPaddingX = 4;
        dialogPaddingY = 4;
        dialogSpacing = 4;
        dialogBorder = 3;
        dialogMargin = 0;
        dialogLineSpacing = 3;
        chatPaddingX = 3;
        chatPaddingY = 3;
        chatSpacing = 3;
        chatIndent = 4;
        tabPadding = 3;
        tabSpacing = 3;
        inputHeight = 16;
        inputPadding = 4;
        scrollbarWidth = 3;
        scrollbarPadding = 3;
        softkeyPadding = 3;
        borderWidth = 3;
        popupLineHeight = 8;
    }

    /**
     * Gives headings the small bold face and body text the plain small face.
     */
    private static void useBoldFonts() {
        titleFont = smallBoldFont;
        listFont = smallFont;
        listTitleFont = smallBoldFont;
        menuFont = smallFont;
        menuHintFont = smallFont;
        dialogTitleFont = smallBoldFont;
        dialogButtonFont = smallBoldFont;
        dialogTextFont = smallFont;
        chatNameFont = smallBoldFont;
        chatTextFont = smallFont;
        tabFont = smallFont;
        tabSelectedFont = smallFont;
        inputFont = smallFont;
        popupFont = smallFont;
    }

    /**
     * Default scheme for every family except an SE/W660I device. Each call allocates fresh arrays,
     * so arrays that widgets already hold keep their old contents.
     */
    private static void applyColorScheme() {
        titleColors = new int[]{12632256, 16777215, 13158600};
        titleHighlightColors = new int[]{45040, 11265254, 438768};
        titleAlpha = 127;
        listColors = new int[]{15921906, 15132390};
        listSelectedColors = new int[]{14079702, 15329769};
        tabColors = new int[]{13684944, 16777215};
        tabSelectedColors = new int[]{1746393, 16777215};
        buttonColors = new int[]{3700183, 5671645, 3700183};
        dialogBackgroundColor = 15592941;
        focusColor = 1423089;
        softkeyGradient = new int[]{13750737, 14079702, 14408667, 14671839, 15066597, 15263976, 15000804, 14671839, 14277081,
                13750737};
        separatorColors = new int[]{13421772, 15132390};
        popupBorderColor = 10066329;
        statusColors = new int[][]{{14803425}, {14347007}, {11916799}, {16777180, 16184009}};
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable leaves unchanged even when
     * it is checked. The RuntimeException return type only lets callers write throw rethrow(...),
     * so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
