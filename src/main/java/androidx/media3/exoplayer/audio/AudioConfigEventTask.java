/*
 * Delivers one audio track config to the dispatcher's listener b on whatever thread runs the task.
 * Kind 0 calls s(config). Every other kind calls r(config).
 */
package androidx.media3.exoplayer.audio;

import androidx.media3.common.util.Util;

public final class AudioConfigEventTask implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final AudioSink.AudioTrackConfig config;

    /**
     * The kind is the last constructor argument, although it is the first field.
     */
    public AudioConfigEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.config = audioTrackConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        AudioSink.AudioTrackConfig audioTrackConfig = this.config;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Only 0 selects s. Any nonzero value, such as 1 or -1, selects r.
        if (i == 0) {
            AudioRendererEventListener audioRendererEventListener = eventDispatcher.b;
            String str = Util.a;
            audioRendererEventListener.s(audioTrackConfig);
        } else {
            AudioRendererEventListener audioRendererEventListener2 = eventDispatcher.b;
            String str2 = Util.a;
            audioRendererEventListener2.r(audioTrackConfig);
        }
    }
}
