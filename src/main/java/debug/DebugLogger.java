package debug;

import com.calverex.smart.android.common.utils.L;

/** The app's outlined log and string helpers (folded out of their callers by the build). */
public class DebugLogger {

    /** Logs message and value under tag, at debug level. */
    public static void log(String message, String value, String tag) {
        L.d(tag, message + value);
    }

    public static void logErrorCode(Object errorCode, String message, String tag) {
        L.e(tag, message + errorCode);
    }

    public static void logDataId(Object dataId, String message, String tag) {
        L.d(tag, message + dataId);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String toStringWithUnit(int value, String unit) {
        return value + unit;
    }
}
