/*
 * Each method joins message and value by string concatenation and passes the text with tag to an L
 * method. logInfo uses L.i, logVerbose uses L.v, and all the others use L.d. The first three
 * methods take the message first; the rest take the value first.
 */
package logging;

import com.calverex.smart.android.common.utils.L;

/** The app's outlined log helpers (folded out of their callers by the build): message and value under a tag. */
public class DebugLogger {

    public static void logInfo(String message, String value, String tag) {
        L.i(tag, message + value);
    }

    public static void logValue(String message, Object value, String tag) {
        L.d(tag, message + value);
    }

    public static void logConcat(String message, String value, String tag) {
        L.d(tag, message + value);
    }

    public static void logWithTextValue(String message, String value, String tag) {
        L.d(tag, message + value);
    }

    /**
     * value is appended as decimal text after message, so message "count=" and 3 give "count=3".
     */
    public static void logWithIntValue(int value, String message, String tag) {
        L.d(tag, message + value);
    }

    public static void logWithValue(Object value, String message, String tag) {
        L.d(tag, message + value);
    }

    public static void log(Object value, String message, String tag) {
        L.d(tag, message + value);
    }

    public static void logVerbose(Object value, String message, String tag) {
        L.v(tag, message + value);
    }
}
