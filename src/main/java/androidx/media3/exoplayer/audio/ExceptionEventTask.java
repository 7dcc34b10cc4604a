/*
 * Reports one exception to the dispatcher's listener b on the thread that runs the task. Kind 0
 * calls q(exception). Any other kind calls t(exception).
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

public final class ExceptionEventTask implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception exception;

    /**
     * The kind is the last constructor argument. Any nonzero value selects t.
     */
    public ExceptionEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Exception exc = this.exception;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        if (i == 0) {
            AudioRendererEventListener audioRendererEventListener = eventDispatcher.b;
            String str = Util.a;
            audioRendererEventListener.q(exc);
        } else {
            AudioRendererEventListener audioRendererEventListener2 = eventDispatcher.b;
            String str2 = Util.a;
            audioRendererEventListener2.t(exc);
        }
    }
}
