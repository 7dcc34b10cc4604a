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
        switch (mode) {
            case 0: {
                ThingAiStream.handleCloseSessionResult(stream, streamId, callback);
                break;
            }
            case 1: {
                ThingAiStream.notifyEndEventResult(stream, streamId, callback);
                break;
            }
            case 2: {
                ThingAiStream$startAudioRecording$1.notifyVoiceDetectError(stream, streamId, callback);
                break;
            }
            // Any mode other than 0, 1 or 2 ends up here.
            default:
                ThingAiStream$startAudioRecording$1$onStreamAudioData$1.notifySendError(stream, streamId, callback);
        }
    }

}
