package kotlin.time;

/** The app's outlined throw helpers of the view bindings (not part of the Kotlin library). */
public class BindingThrowHelper {

    /** A view or parameter that must be there is missing. */
    public static void reportMissing(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
