package d2;

import com.calverex.smart.android.common.utils.L;

/** An outlined logging helper: appends the value to the message and logs it under the tag. */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void appendAndLog(StringBuilder message, boolean value, String tag) {
        L.i(tag, message.append(value).toString());
    }
}
