package kotlin.time;

/** The app's outlined throw helpers (not part of the Kotlin library): each throws with the message. */
public class ThrowHelper {

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }
}
