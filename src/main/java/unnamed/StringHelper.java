/*
 * Static helpers that join strings and numbers, pick list elements counted from the end, cut
 * characters from both ends of a string, build ApiParams with one post value, and test strings and
 * file paths. Several pairs behave the same, such as createParams and createApiParams, isValid and
 * isNotEmpty, or getFromEnd and elementFromEnd. Helpers taking a StringBuilder append to the
 * caller's builder, while the newBuilder and joinToBuilder helpers return a fresh builder still
 * open for appending.
 */
package unnamed;

import com.calverex.smart.android.base.ApiParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public abstract class StringHelper
{
    /** The n-th element from the end of the list (1: the last). */
    public static <T> T getFromEnd(final int n, final java.util.List<T> list) {
        // n = 0 indexes one past the end and throws IndexOutOfBoundsException, as does any n
        // larger than the size.
        return list.get(list.size() - n);
    }

    /** ApiParams for apiName at apiVersion with one post value. */
    public static ApiParams createParams(final String apiName, final String apiVersion, final String key, final String value) {
        ApiParams params = new ApiParams(apiName, apiVersion);
        params.putPostData(key, value);
        return params;
    }

    /** True for a string that is neither null nor empty. */
    public static boolean isValid(final String str) {
        return str != null && !str.isEmpty();
    }

    /** Whether a file is at the path (false for null). */
    public static boolean exists(final String path) {
        return path != null && new java.io.File(path).exists();
    }

    /**
     * E.g. 3 with "n=" and ";" holds "n=3;".
     */
    public static StringBuilder newBuilderIntStrings(final int i, final String prefix, final String suffix) {
        return new StringBuilder(prefix).append(i).append(suffix);
    }
    
    /**
     * Checks run in argument order, so the first null throws NullPointerException and the later
     * ones are not checked.
     */
    public static void requireAllNonNull(final String str, final String str2, final String str3) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(str2);
        Objects.requireNonNull(str3);
    }
    
    /**
     * Appends to the caller's builder and returns nothing; a null string is appended as "null".
     */
    public static void appendThree(final StringBuilder sb, final String str, final String str2, final String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }
    
    public static int sumFour(final int i, final int i2, final int i3, final int i4) {
        // Int addition wraps on overflow, e.g. Integer.MAX_VALUE plus 1, 0 and 0 gives
        // Integer.MIN_VALUE.
        return i + i2 + i3 + i4;
    }
    
    public static String concat(final String str, final String str2) {
        // A null str throws from the StringBuilder constructor, while a null str2 is appended as
        // "null".
        return new StringBuilder(str).append(str2).toString();
    }
    
    public static double multiplyAddDouble(final double first, final double second, final double third, final double offset) {
        // E.g. 2, 3, 4 and 1 give 25.
        return first * second * third + offset;
    }
    
    public static float scaleOffsetFloat(final float value, final float origin, final float scale, final float offset) {
        // E.g. value 5, origin 1, scale 2 and offset 3 give 11.
        return (value - origin) * scale + offset;
    }
    
    public static int divideOffsetInt(final int n, final int n2, final int n3, final int n4) {
        // Integer division truncates toward zero and throws ArithmeticException when n3 is 0; e.g.
        // 7, 1, 4 and 10 give 6 / 4 = 1, plus 10 = 11.
        return (n - n2) / n3 + n4;
    }
    
    /**
     * Same steps as createParams: name and version go to the constructor, then s3 and s4 become
     * one post value.
     */
    public static ApiParams createApiParams(final String s, final String s2, final String s3, final String s4) {
        final ApiParams apiParams = new ApiParams(s, s2);
        apiParams.putPostData(s3, s4);
        return apiParams;
    }
    
    public static Object elementFromEnd(final int i, final ArrayList list) {
        // Same indexing as getFromEnd on a raw ArrayList, so i = 1 gives the last element.
        return list.get(list.size() - i);
    }
    
    public static String substringTrimEnd(final int i, final int beginIndex, final String s) {
        // E.g. 2, 1 and "abcdef" give "bcd"; throws StringIndexOutOfBoundsException when
        // beginIndex plus i exceeds the length.
        return s.substring(beginIndex, s.length() - i);
    }
    
    public static String appendInt(final int i, final String str) {
        // E.g. 5 and "id" give "id5".
        return new StringBuilder(str).append(i).toString();
    }
    
    public static String concatIntStringIntStrings(final int i, final String str, final int i2, final String str2, final String str3) {
        // Order is str, i, str2, i2, str3, e.g. 1, "w=", 2, ",h=" and "px" give "w=1,h=2px".
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }
    
    public static String concatIntStrings(final int i, final String str, final String str2) {
        // The number sits between the two strings, e.g. 4, "[" and "]" give "[4]".
        return new StringBuilder(str).append(i).append(str2).toString();
    }
    
    /**
     * Appends to the caller's builder, so the returned text also contains whatever it held before.
     */
    public static String appendIntThenStringBuilder(final int i, final String str, final StringBuilder sb) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }
    
    public static String concatStrings(final String s, final String s2) {
        // Uses +, so a null s becomes "null" instead of throwing as in concat.
        return s + s2;
    }
    
    public static String concatThree(final String str, final String str2, final String str3) {
        // A null first string throws; later nulls are appended as "null".
        return new StringBuilder(str).append(str2).append(str3).toString();
    }
    
    public static String concatFour(final String str, final String str2, final String str3, final String str4) {
        // Same rule as concatThree, with four parts.
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }
    
    public static String appendIntChar(final StringBuilder sb, final int i, final char c) {
        // Mutates the caller's builder; the char is appended as a character, not as its code.
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }
    
    public static String appendLongString(final StringBuilder sb, final long value, final String str) {
        // Mutates the caller's builder and returns all of its text.
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }
    
    public static String appendObjectString(final StringBuilder sb, final Object obj, final String str) {
        // The object is appended through String.valueOf, so null gives "null".
        sb.append(obj);
        sb.append(str);
        return sb.toString();
    }
    
    public static String appendStringChar(final StringBuilder sb, final String str, final char c) {
        // Mutates the caller's builder and returns all of its text.
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }
    
    public static String appendTwoStrings(final StringBuilder sb, final String str, final String str2) {
        // Same as appendAndBuild, in two statements.
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }
    
    public static String appendBooleanString(final StringBuilder sb, final boolean value, final String str) {
        // The flag is appended as "true" or "false".
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }
    
    public static StringBuilder newBuilderLongStrings(final long i, final String prefix, final String suffix) {
        // Long counterpart of newBuilderIntStrings.
        return new StringBuilder(prefix).append(i).append(suffix);
    }
    
    public static StringBuilder newBuilderStrings(final String first, final String second) {
        // Starting from an empty builder means a null first string gives "null" instead of
        // throwing.
        return new StringBuilder().append(first).append(second);
    }
    
    public static StringBuilder newBuilderThree(final String str, final String str2, final String str3) {
        // Same result as joinToBuilder.
        return new StringBuilder(str).append(str2).append(str3);
    }
    
    public static StringBuilder newBuilderFour(final String str, final String str2, final String str3, final String str4, final String str5) {
        // Joins all five strings in argument order.
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }
    
    public static void appendAll(final int i, final String str, final String str2, final String str3, final StringBuilder sb) {
        // The int goes third despite being the first parameter, e.g. 7, "a", "b" and "c" append
        // "ab7c".
        sb.append(str);
        sb.append(str2);
        sb.append(i);
        sb.append(str3);
    }
    
    public static boolean fileExists(final String s) {
        // Unlike exists, a null path throws NullPointerException from the File constructor.
        return new File(s).exists();
    }

    /** str with suffix after it, e.g. "a.zip" and ".download" give "a.zip.download". */
    public static String appendSuffix(final String str, final String suffix) {
        return new StringBuilder(str).append(suffix).toString();
    }

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(final String str) {
        return str != null && !str.isEmpty();
    }

    /** Appends both strings and returns the whole text. */
    public static String appendAndBuild(final StringBuilder sb, final String str, final String str2) {
        // The caller's builder keeps the appended text.
        return sb.append(str).append(str2).toString();
    }

    /** The string less its first {@code start} and last {@code end} characters. */
    public static String trimChars(final int start, final int end, final String str) {
        // E.g. 1, 2 and "abcdef" give "bcd"; same cut as substringTrimEnd with the arguments in
        // another order.
        return str.substring(start, str.length() - end);
    }

    public static StringBuilder joinToBuilder(final String str, final String str2, final String str3) {
        // Returns the builder still open for appending.
        return new StringBuilder(str).append(str2).append(str3);
    }
}
