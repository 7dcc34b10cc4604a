package kotlin.time;

/**
 * The app's outlined throw helpers: each builds the exception its callers' messages describe and
 * throws it.
 */
public final class a_2 {
    private a_2() {
    }

    /** An argument check failed. */
    public static void r(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A required value is missing. */
    public static void i(String message) {
        throw new NullPointerException(message);
    }

    /** The object is in a state that does not allow the call. */
    public static void u(String message) {
        throw new IllegalStateException(message);
    }

    /** An argument check failed for value; the message is prefix followed by value. */
    public static void x(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    /** Rethrows a caught exception unchecked. */
    public static void m(Throwable e) {
        throw new RuntimeException(e);
    }
}
