/*
 * Receives platform audio routing changes. While the wrapped listener's d is non-null, it hands
 * the AudioRouting to the shared background executor as a RoutingEventTask of kind 0. That task
 * reads the routed device off the callback thread and posts any result back through the listener's
 * handler.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioRouting;

import androidx.media3.common.util.BackgroundExecutor;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24 routingListener;

    public AudioRoutingListener(androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24 onRoutingChangedListenerApi24) {
        this.routingListener = onRoutingChangedListenerApi24;
    }

    @Override // android.media.AudioRouting.OnRoutingChangedListener
    public final void onRoutingChanged(AudioRouting audioRouting) {
        androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24 onRoutingChangedListenerApi24 = this.routingListener;
        // When d is null the change is dropped and no task is created. Kind 1 checks d again when
        // it delivers the device.
        if (onRoutingChangedListenerApi24.d != null) {
            BackgroundExecutor.a().execute(new RoutingEventTask(0, onRoutingChangedListenerApi24, audioRouting));
        }
    }
}
