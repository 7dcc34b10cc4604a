package androidx.core.app;

import android.companion.ObservingDevicePresenceRequest;

/**
 * Outlined API 36 calls of the app (not androidx.core's) around device-presence observing:
 * h() stands before each builder is made and does no work of its own, d() makes the builder.
 */
public abstract class b_2 {
    public static void h() {
    }

    public static ObservingDevicePresenceRequest.Builder d() {
        return new ObservingDevicePresenceRequest.Builder();
    }
}
