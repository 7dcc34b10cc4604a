/*
 * Passes one int and two long values to a listener's f method, in constructor order. Kind 0 treats
 * the target as a media3 audio EventDispatcher. Any other kind treats it as a
 * com.google.android.exoplayer2 EventDispatcher. The target's type must match the kind, or the
 * cast throws a ClassCastException.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

public final class AudioPositionEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int intArg;
    public final long firstLongArg;
    public final long secondLongArg;

    /**
     * The arguments are target, int, first long, second long, kind. f receives the three values in
     * that same order.
     */
    public AudioPositionEventTask(Object obj, int i, long j, long j2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.intArg = i;
        this.firstLongArg = j;
        this.secondLongArg = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            AudioRendererEventListener audioRendererEventListener = ((AudioRendererEventListener.EventDispatcher) this.target).b;
            String str = Util.a;
            audioRendererEventListener.f(this.intArg, this.firstLongArg, this.secondLongArg);
        } else {
            com.google.android.exoplayer2.audio.AudioRendererEventListener audioRendererEventListener2 = ((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) this.target).b;
            int i2 = com.google.android.exoplayer2.util.Util.a;
            audioRendererEventListener2.f(this.intArg, this.firstLongArg, this.secondLongArg);
        }
    }
}
