package logging;

import com.calverex.smart.android.common.utils.L;

/** The app's outlined exception log helper (folded out of its callers by the build). */
public class ExceptionLogger {

    /** Logs prefix followed by the exception, under tag, at error level. */
    public static void log(Throwable e, StringBuilder prefix, String tag) {
        L.e(tag, prefix.append(e).toString());
    }
}
