/*
 * Holds a kind, a target and one argument. On run() it hands them to one of five stream-listener
 * dispatch calls picked by kind, casting the target and the argument to the types that call
 * expects.
 */
package androidx.core.content.res;

import com.calverex.sdk.aistream.InitEngineListener;
import com.calverex.sdk.aistream.InnerStreamListener;
import com.calverex.sdk.aistream.StreamResultCallback;
import com.calverex.sdk.aistream.ThingAiStream;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamImage;

/**
 * Outlined runnable of the app (not androidx.core's): the AI stream's callbacks posted to the main
 * thread, picked by kind.
 */
public final class StreamCallbackRunnable implements Runnable {
    /**
     * Picks the dispatch in run() and stays fixed after construction.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public StreamCallbackRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Only 25 to 28 are matched; every other kind reaches the connected dispatch, which casts
        // the argument to String.
        switch (this.kind) {
            case 25:
                // Kind 25 is the only case whose target is a result callback rather than the
                // stream.
                InitEngineListener.Companion.notifyInitFailure((StreamResultCallback) this.target, (String) this.argument);
                return;
            case 26:
                InnerStreamListener.Companion.dispatchAudio((ThingAiStream) this.target, (StreamAudio) this.argument);
                return;
            case 27:
                InnerStreamListener.Companion.dispatchImage((ThingAiStream) this.target, (StreamImage) this.argument);
                return;
            case 28:
                InnerStreamListener.Companion.dispatchEvent((ThingAiStream) this.target, (StreamEvent) this.argument);
                return;
            default:
                InnerStreamListener.Companion.dispatchConnected((ThingAiStream) this.target, (String) this.argument);
                return;
        }
    }
}
