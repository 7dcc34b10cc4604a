package androidx.core.app;

import android.companion.ObservingDevicePresenceRequest;

/**
 * Outlined API 36 calls of the app (not androidx.core's) around device-presence observing:
 * noOp() stands before each builder is made and does no work of its own, newObservingRequestBuilder()
 * makes the builder.
 */
public abstract class DevicePresenceApiHelper {
    public static void noOp() {
    }

    public static ObservingDevicePresenceRequest.Builder newObservingRequestBuilder() {
        return new ObservingDevicePresenceRequest.Builder();
    }
}
