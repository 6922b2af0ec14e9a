/*
 * Static helpers for non-empty string checks, first-match replacement, rounded integer division
 * and clamping.
 */
package unnamed;

// 通用工具函式類別
public final class CommonUtils {
    // 判斷字串是否非空
    public static final boolean isNotEmpty(String str) {
        return (str != null &&
                (str != "" &&
                        str.length() > 0));
    }

    // 取代字串中首個符合項目
    public static String replaceFirst(String source, String target, String replacement) {
        // Example: ("a-b-c", "-", "+") gives "a+b-c"; with no match, the source comes back
        // unchanged.
        int pos;
        if ((pos = source.indexOf(target)) > -1) {
            return source.substring(0, pos) + replacement + source.substring(pos + target.length());
        }
        return source;
    }

    // 執行定點數除法
    public static final int divideFixed(int a, int b) {
        // Shifting into 16.16 fixed point and adding half a unit rounds a / b to the nearest
        // integer: 7 / 2 gives 229376 + 32768 = 262144, shifted back to 4. A zero b throws
        // ArithmeticException.
        return (int) ((((long) a << 16) / b + 32768L) >> 16);
    }

    // 將數值限制在下限與上限之間
    public static int clamp(int value, int lower, int upper) {
        // An upper bound below lower (content shorter than the view) also gives lower.
        if (value < lower || upper < lower) {
            return lower;
        }
        // Example: clamp(5, 0, 3) gives 3 and clamp(-2, 0, 3) gives 0.
        if (value > upper) {
            return upper;
        }
        return value;
    }
}
