/*
 * Static helpers that build strings by concatenation, one of which also logs the result as an
 * Android warning under a tag the caller gives.
 */
package androidx.core.content;

import android.util.Log;

/** Outlined string and log helpers of the app (not androidx.core's). */
public abstract class TextHelper {
    /** (3, "[", "t", "] [", "] ") gives "[t] [3] ". */
    public static StringBuilder newBuilderWithInt(int i, String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(i).append(fourth);
    }

    public static String messageWithNumber(long value, String message) {
        // The number goes after the message: (7, "n=") gives "n=7".
        return message + value;
    }

    public static void logWarning(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    public static String messageWithValue(Object value, String message) {
        return message + value;
    }

    public static void appendTwoInts(StringBuilder sb, int first, String separator, int second, String suffix) {
        // Appends first, separator, second and suffix in that order: (2, "x", 3, ";") adds "2x3;".
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
    }
}
