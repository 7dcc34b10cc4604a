package androidx.core.content;

import android.util.Log;

/** Outlined string and log helpers of the app (not androidx.core's). */
public abstract class a_2 {
    /** (3, "[", "t", "] [", "] ") gives "[t] [3] ". */
    public static StringBuilder q(int i, String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(i).append(fourth);
    }

    public static String h(long value, String message) {
        return message + value;
    }

    public static void C(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    public static String j(Object value, String message) {
        return message + value;
    }

    public static void x(StringBuilder sb, int first, String separator, int second, String suffix) {
        sb.append(first);
        sb.append(separator);
        sb.append(second);
        sb.append(suffix);
    }
}
