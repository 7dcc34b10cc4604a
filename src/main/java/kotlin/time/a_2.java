package kotlin.time;

/** The app's outlined throw helpers (not part of the Kotlin library): each throws with the message. */
public class a_2 {

    public static void i(String message) {
        throw new NullPointerException(message);
    }

    public static void r(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void u(String message) {
        throw new IllegalStateException(message);
    }

    public static void x(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void m(Throwable cause) {
        throw new RuntimeException(cause);
    }
}
