package unnamed;

import gateway.GatewayServer;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import impl.MainMIDlet;

/**
 * Test helper: one emulated phone, the MIDlet started by MicroEmulator's headless host in this JVM
 * (each test class runs in a JVM of its own), against a gateway stand-in started in-process. Keys
 * are pressed on the Canvas as the device sends them; what a screen shows is read from its items.
 */
final class Phone {

    /** Logical keys, as KeyTable numbers them. */
    static final int LSK = 0, RSK = 1, LEFT = 2, RIGHT = 3, DOWN = 4, UP = 5, FIRE = 6, SEND = 7, CLEAR = 8;

    /** The key codes of the device family in the JAD (Sony Ericsson), by logical key. */
    private static final int[] CODES = {-6, -7, -3, -4, -2, -1, -5, -10, -8, -11};

    /**
     * Static so tests can stop it or change its ping interval.
     */
    static GatewayServer gateway;

    static String base;

    private Phone() {
    }

    /** Starts the gateway stand-in and the MIDlet; extra "Key: value" lines override the JAD's. */
    static void start(String... jadLines) throws Exception {
        start("1.0", jadLines);
    }

    static void start(String latestVersion, String... jadLines) throws Exception {
        gateway = new GatewayServer(latestVersion);
        // Port 0 lets the system pick a free port; the base URL uses the one returned.
        base = "http://127.0.0.1:" + gateway.start(0);
        // Keyed by the property name: a later line with the same key replaces the default in
        // place. For example, "Lang: fr" replaces "Lang: EN".
        Map props = new LinkedHashMap();
        String[] defaults = {"MIDlet-1: Client, , impl.MainMIDlet", "MIDlet-Name: Client", "MIDlet-Vendor: Client",
                "MIDlet-Version: 1.0.0", "MicroEdition-Profile: MIDP-2.0", "MicroEdition-Configuration: CLDC-1.1",
                "DeviceName: SE/W660I", "FamilyRef: SE/W660I", "Lang: EN", "Chat: true", "Debug: false",
                "ServerUrl: " + base, "BackupServerUrl: " + base};
        for (int i = 0; i < defaults.length + jadLines.length; i++) {
            String line = i < defaults.length ? defaults[i] : jadLines[i - defaults.length];
            // The key is the text before the first colon; a line without one makes indexOf -1 and
            // substring throws.
            props.put(line.substring(0, line.indexOf(':')), line);
        }
        File jad = File.createTempFile("phone", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        for (Object line : props.values()) {
            out.write(line + "\n");
        }
        out.close();
        // The system class loader makes the MIDlet and the test share the same statics
        // (ClientState, Controller and the other singletons).
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad",
                jad.getAbsolutePath(), "impl.MainMIDlet"});
        // Until the Controller has a screen, top() is null.
        waitFor("first screen", () -> top() != null);
    }

    /** Presses a logical key. */
    static void key(int logical) {
        // logical indexes CODES, so a value outside it throws.
        press(CODES[logical]);
    }

    /** Presses the keys of a digit string. */
    static void digits(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // A character's own value is the key code, e.g. '5' presses 53.
            press(keys.charAt(i));
        }
    }

    private static void press(int code) {
        Controller controller = Controller.getInstance();
        // Under the controller's lock the press cannot interleave with MIDlet code that locks the
        // controller.
        synchronized (controller) {
            controller.keyPressed(code);
        }
        // Gives the MIDlet time to react before the next key.
        pause(150);
    }

    /** The screen or layer on top. */
    static Screen top() {
        return Controller.getInstance().currentScreen;
    }

    /** The native screen shown instead of the Canvas, if any. */
    static Displayable nativeScreen() {
        Displayable current = Display.getDisplay(MainMIDlet.instance).getCurrent();
        // The Controller is the Canvas; when it is current, no native screen is shown.
        return current == Controller.getInstance() ? null : current;
    }

    /** True once the MIDlet has ended (the emulator then runs its launcher instead). */
    static boolean ended() {
        return org.microemu.MIDletBridge.getCurrentMIDlet() != MainMIDlet.instance;
    }

    /** Types into the native TextBox being shown and confirms it with its first command. */
    static void type(String text) throws Exception {
        waitFor("text box", () -> nativeScreen() instanceof TextBox);
        TextBox box = (TextBox) nativeScreen();
        box.setString(text);
        // MIDP gives no public getter for a Displayable's commands or listener, so they are read
        // by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        // The first added command is taken as the confirming one.
        Command ok = (Command) ((Vector) commands.invoke(box)).elementAt(0);
        ((CommandListener) listener.invoke(box)).commandAction(ok, box);
        pause(200);
    }

    /** All text the top screen or layer holds: titles, labels, items and soft keys. */
    static String text() {
        StringBuffer sb = new StringBuffer();
        collect(top(), sb, new IdentityHashMap(), 0);
        return sb.toString();
    }

    private static void collect(Object o, StringBuffer sb, IdentityHashMap seen, int depth) {
        // The depth limit and the identity set stop cycles; a String instance met twice is
        // collected once.
        if (o == null || depth > 8 || seen.put(o, o) != null) {
            return;
        }
        if (o instanceof String) {
            sb.append(o).append('\n');
            return;
        }
        if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) {
                collect(Array.get(o, i), sb, seen, depth + 1);
            }
            return;
        }
        if (o instanceof Vector) {
            for (int i = 0; i < ((Vector) o).size(); i++) {
                collect(((Vector) o).elementAt(i), sb, seen, depth + 1);
            }
            return;
        }
        // Other objects are ignored, so text held only by them is never found.
        if (!(o instanceof FormItem || o instanceof Screen || o instanceof SoftKeyBar || o instanceof MenuItem)) {
            return;
        }
        // Superclass fields count too, so inherited labels are read.
        for (Class c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (Modifier.isStatic(fields[i].getModifiers())) {
                    continue;
                }
                fields[i].setAccessible(true);
                try {
                    Object v = fields[i].get(o);
                    // Primitive arrays are skipped, so text held only as a char array is not seen.
                    if (v instanceof String || v instanceof FormItem || v instanceof SoftKeyBar || v instanceof MenuItem
                            || v instanceof Vector || (v != null && v.getClass().isArray()
                            && !v.getClass().getComponentType().isPrimitive())) {
                        collect(v, sb, seen, depth + 1);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Waits until the condition holds, at most 15 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // At most 15 s, checked about every 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure names the screen shown and all its text.
                throw new AssertionError("timed out waiting for " + what + "; showing " + top() + ":\n" + text());
            }
            pause(100);
        }
    }

    /** Waits until the top screen or layer shows the text. */
    static void waitForText(String text) {
        // A substring match: "secret" would also match "secrets".
        waitFor("\"" + text + "\"", () -> text().indexOf(text) >= 0);
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the gateway stand-in as another phone makes it; returns the reply. */
    static String request(String scriptAndQuery) throws Exception {
        InputStream in = new URL(base + "/script/" + scriptAndQuery).openStream();
        StringBuffer sb = new StringBuffer();
        // Each byte becomes one char, so only single-byte text reads correctly.
        for (int c; (c = in.read()) != -1;) {
            sb.append((char) c);
        }
        in.close();
        return sb.toString();
    }
}
