/*
 * Builds the about screen: a title bar, a scrolling panel holding the banner image and a wrapped
 * version line, and an OK soft key. The image and the OK command are created once in the static
 * block and shared by every instance; each constructor call builds a fresh layout around them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 關於畫面，顯示橫幅與版本資訊
public final class BannerScreen extends BaseScreen {
    // 橫幅圖片
    private static Image bannerImage;
    // 確定指令
    private static MenuItem homeCommand;
    static {
        bannerImage = impl.StyleManager.getImage("WideBannerNew.png");
        // One shared OK command whose CommandHandler is created once with the class, not once per
        // screen.
        homeCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.OK), new CommandHandler());
    }

    // 建構子
    public BannerScreen() {
        super();
        commandBar = new SoftKeyBar(homeCommand, null);
        titleBar = new Label(1, null, 0);

        AnimatedImageItem bannerView = new AnimatedImageItem(bannerImage, false);
        bannerView.show(true);
        // Vertical padding of one cell height above and below the banner.
        bannerView.setPadding(0, impl.StyleManager.cellHeight, 0, impl.StyleManager.cellHeight);

        // No space goes before the suffix, so any separator it needs must be inside the suffix
        // string itself.
        String versionText = impl.LanguageSetter.getString(0, impl.LanguageSetter.ABOUT_PREFIX)
                + " " + AppFacade.getInstance().getVersion()
                + " " + impl.LanguageSetter.getString(0, impl.LanguageSetter.ABOUT_ENGINE)
                + " " + ClientEngine.getInstance().getVersion()
                + impl.LanguageSetter.getString(0, impl.LanguageSetter.ABOUT_SUFFIX);

        TextBlock versionDisplay = new TextBlock();
        versionDisplay.setFont(impl.StyleManager.hintFont);
        versionDisplay.setMarginTop(0);
        versionDisplay.setMargins(1, 0);
        versionDisplay.setWrap(true);
        versionDisplay.setText(versionText);

        Panel contentPanel = new Panel(new Layout(1));
        // The panel fills the height between the title bar's bottom and SoftKeyBar.top.
        contentPanel.setBounds(0, titleBar.getHeight(), impl.StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        contentPanel.setScrollbarVisible(false);
        // Scrolls one hint-font line per step, the same font the version text uses.
        contentPanel.setScrollStep(impl.StyleManager.hintFont.getHeight());
        contentPanel.setChildren(new FormItem[] { bannerView, versionDisplay });
        getContainer().setChildren(new FormItem[] { titleBar, contentPanel });
    }
}
