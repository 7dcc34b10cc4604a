/*
 * Delivers one long value on the thread that runs the task. Kind 0 calls d(time) on a media3 audio
 * listener. Kind 1 calls d(time) on the com.google.android.exoplayer2 listener. Every other kind
 * calls HomeTaskRunner.runWithTime with the target.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

import com.calverex.sdk.home.HomeTaskRunner;

public final class AudioTimeEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long time;

    /**
     * The arguments are kind, time, target, which differs from the field order.
     */
    public AudioTimeEventTask(int i, long j, Object obj) {
        this.kind = i;
        this.target = obj;
        this.time = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        long j = this.time;
        Object obj = this.target;
        // The target is cast by kind. A dispatcher passed with kind 2 or above, for example, fails
        // the HomeTaskRunner cast.
        switch (i) {
            case 0:
                AudioRendererEventListener audioRendererEventListener = ((AudioRendererEventListener.EventDispatcher) obj).b;
                String str = Util.a;
                audioRendererEventListener.d(j);
                return;
            case 1:
                com.google.android.exoplayer2.audio.AudioRendererEventListener audioRendererEventListener2 = ((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) obj).b;
                int i2 = com.google.android.exoplayer2.util.Util.a;
                audioRendererEventListener2.d(j);
                return;
            default:
                HomeTaskRunner.runWithTime((HomeTaskRunner) obj, j);
                return;
        }
    }
}
