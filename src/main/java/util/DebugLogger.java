/*
 * Static string helpers. Each returns its arguments joined in order, or a StringBuilder to append
 * to. A null argument appears as the text null.
 */
package util;

/** The app's outlined string helpers: joins that the build folded out of their callers. */
public class DebugLogger {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The int is written in decimal, so 5 and "s" give "5s".
     */
    public static String concatNumber(int number, String unit) {
        return number + unit;
    }

    public static String joinWithSeparator(String a, String separator, String b) {
        return a + separator + b;
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends to the builder passed in, so the caller's builder still holds the added text after
     * the call.
     */
    public static String joinPath(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }
}
