/*
 * Account creation form with three text fields in one panel below the title; its done soft key
 * appears only while all three fields have text. paint recomputes that key on every repaint, and
 * onSubmit sends the three texts, as typed, to a scheduled CreateAccountTask.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 建立帳號表單
public final class ThreeFieldForm extends BaseScreen implements ActionListener {
    // 第一個輸入欄位
    private TextField primaryField;
    // 第二個輸入欄位
    private TextField secondaryField;
    // 第三個輸入欄位
    private TextField tertiaryField;

    // 提交指令
    private static MenuItem submitCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.DONE), "DONE");
    // 返回指令
    private static MenuItem menuCommand = new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.BTN_MENU), new KeyAction(2));

    // 建構子，建立三欄位表單
    public ThreeFieldForm() {
        super();
        // The left soft key starts empty; paint fills it in.
        commandBar = new SoftKeyBar(null, menuCommand);
        titleBar = new Label(1, impl.LanguageSetter.getString(1, impl.LanguageSetter.ACCOUNT_TITLE), 0);

        // The first field takes up to 32 characters; the other two share kind 2 and a 20-character
        // limit.
        primaryField = new TextField(1, 32, "", impl.LanguageSetter.getString(0, impl.LanguageSetter.LABEL_CHOOSE_NAME), impl.LanguageSetter.getString(7, 1));
        secondaryField = new TextField(2, 20, "", impl.LanguageSetter.getString(0, impl.LanguageSetter.LABEL_NEW_PASSWORD), impl.LanguageSetter.getString(7, 2));
        tertiaryField = new TextField(2, 20, "", impl.LanguageSetter.getString(0, impl.LanguageSetter.LABEL_REPEAT_PASSWORD), impl.LanguageSetter.getString(7, 3));

        Panel fields = new Panel(new Layout(1));
        fields.setBounds(0, titleBar.getHeight(), impl.StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        fields.setChildren(new FormItem[] { primaryField, secondaryField, tertiaryField });

        getContainer().setChildren(new FormItem[] { titleBar, fields });
    }

    // 繪製畫面
    public void paint(Graphics g) {
        // 僅當三欄位皆有輸入時才啟用提交指令
        if (primaryField.getText().length() <= 0
                || secondaryField.getText().length() <= 0
                || tertiaryField.getText().length() <= 0) {
            // Checked on each paint, so the key follows edits without a separate listener.
            commandBar.left = null;
        } else {
            commandBar.left = submitCommand;
        }
        // The key is set before super.paint, so the bar draws the current state.
        super.paint(g);
    }

    // 按下完成後送出建立帳號工作
    public void onSubmit(Object arg) {
        // The submitted argument is not read; the three texts go unchanged to the task.
        BackgroundTask.schedule(new CreateAccountTask(primaryField.getText(), secondaryField.getText(), tertiaryField.getText()));
    }
}
