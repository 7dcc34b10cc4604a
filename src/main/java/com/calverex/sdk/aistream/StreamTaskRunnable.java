package com.calverex.sdk.aistream;

/**
 * mode picks which notifier reports the result for this stream and streamId.
 */
public final class StreamTaskRunnable implements Runnable {

    public final int stream;
    public final String streamId;
    public final StreamResultCallback callback;
    public final int mode;

    public StreamTaskRunnable(int stream,
                              String streamId,
                              StreamResultCallback callback,
                              int mode) {
        this.stream = stream;
        this.streamId = streamId;
        this.callback = callback;
        this.mode = mode;
    }

    public StreamTaskRunnable(int stream,
                              String streamId,
                              StreamResultCallback callback) {
        // The default mode 3 falls through to the send-error branch.
        this(stream, streamId, callback, 3);
    }

    @Override
    public final void run() {
        // Only a failed audio send (mode 3) is posted: close-session, end-event and voice-detect
        // results reach their callbacks through ThingAiStream's and AudioRecordingListener's lambdas.
        AudioSendCallback.Companion.notifySendError(stream, streamId, callback);
    }

}
