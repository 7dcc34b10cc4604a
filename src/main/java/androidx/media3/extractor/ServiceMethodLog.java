package androidx.media3.extractor;

import com.calverex.smart.android.common.utils.L;

/** Outlined helper of the app (not media3's): reports a malformed service method. */
public abstract class ServiceMethodLog {
    public static void logMalformed(String name, String problem, String prefix) {
        L.e("ServiceMethod", prefix + name + problem);
    }
}
