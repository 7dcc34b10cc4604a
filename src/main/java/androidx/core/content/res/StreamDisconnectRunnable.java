package androidx.core.content.res;

import com.calverex.sdk.aistream.InnerStreamListener;
import com.calverex.sdk.aistream.ThingAiStream;

/**
 * Outlined runnable of the app (not androidx.core's): tells the AI stream's listeners of a
 * disconnect with its error code (kind 3, the only one the app builds).
 */
public final class StreamDisconnectRunnable implements Runnable {
    public final int code;
    public final int kind;
    public final Object target;

    public StreamDisconnectRunnable(int code, int kind, Object target) {
        this.code = code;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        InnerStreamListener.Companion.dispatchDisconnected((ThingAiStream) this.target, this.code);
    }
}
