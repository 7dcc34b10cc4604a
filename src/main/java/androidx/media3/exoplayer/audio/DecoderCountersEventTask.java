/*
 * Delivers a DecoderCounters object to the dispatcher's listener b. Kind 0 calls j(counters)
 * directly. Every other kind first enters and leaves the counters' monitor, then calls
 * n(counters).
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;

public final class DecoderCountersEventTask implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    /**
     * The kind is the last argument. Only 0 selects the j path.
     */
    public DecoderCountersEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.counters = decoderCounters;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
                DecoderCounters decoderCounters = this.counters;
                AudioRendererEventListener audioRendererEventListener = eventDispatcher.b;
                String str = Util.a;
                audioRendererEventListener.j(decoderCounters);
                return;
            // Only this path synchronizes on the counters. Kind 0 hands them over without taking
            // the lock.
            default:
                AudioRendererEventListener.EventDispatcher eventDispatcher2 = this.dispatcher;
                DecoderCounters decoderCounters2 = this.counters;
                // Acquires the counters' lock once so pending updates are visible.
                synchronized (decoderCounters2) {
                }
                // n runs after the monitor is released, so the listener is not called while
                // holding the counters' lock.
                AudioRendererEventListener audioRendererEventListener2 = eventDispatcher2.b;
                String str2 = Util.a;
                audioRendererEventListener2.n(decoderCounters2);
                return;
        }
    }
}
