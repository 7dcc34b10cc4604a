package androidx.media3.exoplayer.audio;

import java.util.Arrays;
import java.util.List;

/**
 * Outlined helpers of the app (not media3's): list access from the end and toString() pieces.
 */
public abstract class ListTextHelper {
    /** The i-th element counted from the end: 1 is the last one. */
    public static Object fromEnd(int i, List list) {
        return list.get(list.size() - i);
    }

    /** Appends the flag and the closing char, and returns the whole text. */
    public static String appendBooleanAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static void appendBytes(byte[] bytes, StringBuilder sb, String str) {
        sb.append(Arrays.toString(bytes));
        sb.append(str);
    }

    /** Appends str from i up to, not including, i2, then str2. */
    public static void appendSubstring(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(str.substring(i, i2));
        sb.append(str2);
    }
}
