package unnamed;

import com.calverex.smart.android.common.utils.L;

/** Reports a misuse of an API that the app can go on from: logged as an error. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void report(String message) {
        L.e("ErrorHelper", message);
    }
}
