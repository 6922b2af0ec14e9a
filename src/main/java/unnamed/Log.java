package unnamed;

/**
 * Debug log written to standard output (the emulator's console).
 */
public final class Log {

    private Log() {
    }

    /**
     * Writes one line.
     */
    public static void write(String message) {
        System.out.println(message);
    }

    /**
     * Writes where an exception was caught and the exception itself.
     */
    public static void error(String where, Exception e) {
        // The exception is appended through its toString, which gives its class and message.
        write(new StringBuffer("ERROR in ").append(where).append(": ").append(e).toString());
    }

    /**
     * Like error(where, e), followed by a line with more detail.
     */
    public static void error(String where, Exception e, String detail) {
        // The detail goes on a line of its own after the error line.
        error(where, e);
        write(detail);
    }
}
