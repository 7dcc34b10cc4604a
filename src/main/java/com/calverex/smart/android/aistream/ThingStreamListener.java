/*
 * Callbacks that a ThingStreamManager endpoint makes on each of its registered listeners. Every
 * received event, data, session-close or metrics message becomes one typed call per listener, and
 * acks never reach listeners.
 */
package com.calverex.smart.android.aistream;

import com.calverex.smart.android.aistream.data.NetworkMetrics;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;

/** What a stream connection reports: its state, the server's events and data, and link metrics. */
public interface ThingStreamListener {
    void onConnected(String connectionId);

    /**
     * Gets 0 when the client closed a live link. It gets a non-zero code when the link dropped or
     * a reconnect gave up.
     */
    void onDisconnected(int errorCode);

    void onSessionClosed(String sessionId, int code);

    void onEventReceived(StreamEvent event);

    void onAudioReceived(StreamAudio audioData);

    void onTextReceived(StreamText textData);

    void onImageReceived(StreamImage imageData);

    void onVideoReceived(StreamVideo videoData);

    void onFileReceived(StreamFile fileData);

    void onNetworkMetrics(NetworkMetrics metrics);
}
