/*
 * Runs one of four routing or codec events, chosen by kind. Kind 0 is the background step after a
 * routing change. It asks the AudioRouting for its routed device and, if there is one, posts a
 * kind 1 task carrying the device to the listener's handler c. Kind 1 forwards the device to b.b
 * while d is still non-null. Kind 2 passes a string to the audio listener's i. Any other kind
 * passes CodecParameters to p. The target and argument types must match the kind.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.CodecParameters;

public final class RoutingEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RoutingEventTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        if (i == 0) {
            androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24 onRoutingChangedListenerApi24 = (androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24) obj2;
            // The routed device may be null. In that case nothing is posted and the change ends
            // here.
            AudioDeviceInfo routedDevice = ((AudioRouting) obj).getRoutedDevice();
            if (routedDevice != null) {
                // The device is found on the background thread, and only the delivery is moved
                // onto handler c's thread.
                onRoutingChangedListenerApi24.c.post(new RoutingEventTask(1, onRoutingChangedListenerApi24, routedDevice));
            }
        } else if (i == 1) {
            androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24 onRoutingChangedListenerApi242 = (androidx.media3.exoplayer.audio.AudioTrackAudioOutput.OnRoutingChangedListenerApi24) obj2;
            AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) obj;
            // d is read again at delivery time. If it is null by then, the device is dropped.
            if (onRoutingChangedListenerApi242.d != null) {
                onRoutingChangedListenerApi242.b.b(audioDeviceInfo);
            }
        } else if (i == 2) {
            AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) obj2;
            String str = (String) obj;
            AudioRendererEventListener audioRendererEventListener = eventDispatcher.b;
            String str2 = Util.a;
            audioRendererEventListener.i(str);
        } else {
            AudioRendererEventListener.EventDispatcher eventDispatcher2 = (AudioRendererEventListener.EventDispatcher) obj2;
            CodecParameters codecParameters = (CodecParameters) obj;
            AudioRendererEventListener audioRendererEventListener2 = eventDispatcher2.b;
            String str3 = Util.a;
            audioRendererEventListener2.p(codecParameters);
        }
    }
}
