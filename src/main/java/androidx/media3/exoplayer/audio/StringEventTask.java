/*
 * Delivers a string with two long values to one of four listeners, chosen by kind. Kinds 0 and 1
 * use the media3 audio and video dispatchers. Kinds 2 and 3 use their
 * com.google.android.exoplayer2 counterparts. Every branch passes firstTime, secondTime and text
 * in that order, so the constructor's argument order (kind, first long, second long, target, text)
 * maps straight onto the call.
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

public final class StringEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;
    public final long firstTime;
    public final long secondTime;

    public StringEventTask(int i, long j, long j2, Object obj, String str) {
        this.kind = i;
        this.target = obj;
        this.text = str;
        this.firstTime = j;
        this.secondTime = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        long j = this.firstTime;
        // Audio branches call a and video branches call e. The target must be the dispatcher type
        // that its kind casts to.
        if (i == 0) {
            AudioRendererEventListener audioRendererEventListener = ((AudioRendererEventListener.EventDispatcher) obj).b;
            String str = Util.a;
            audioRendererEventListener.a(j, this.secondTime, this.text);
        } else if (i == 1) {
            androidx.media3.exoplayer.video.VideoRendererEventListener videoRendererEventListener = ((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) obj).b;
            String str2 = Util.a;
            videoRendererEventListener.e(j, this.secondTime, this.text);
        } else if (i == 2) {
            com.google.android.exoplayer2.audio.AudioRendererEventListener audioRendererEventListener2 = ((com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher) obj).b;
            int i2 = com.google.android.exoplayer2.util.Util.a;
            audioRendererEventListener2.a(j, this.secondTime, this.text);
        } else {
            com.google.android.exoplayer2.video.VideoRendererEventListener videoRendererEventListener2 = ((com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) obj).b;
            int i3 = com.google.android.exoplayer2.util.Util.a;
            videoRendererEventListener2.e(j, this.secondTime, this.text);
        }
    }
}
