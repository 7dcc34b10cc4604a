/*
 * Adapts OnAudioStatusListener to callbacks that carry an extra uuid. It implements the
 * interface's uuid-less callbacks as empty methods and declares abstract uuid-bearing variants. A
 * subclass therefore implements only the uuid forms, and any event delivered through a uuid-less
 * form is silently dropped unless the subclass also overrides that form.
 */
package com.calverex.smart.android.ble.api.audio;

/**
 * 音频链路状态监听 WithUuid
 */
public abstract class OnAudioStatusListenerWithUuid implements OnAudioStatusListener {

    public abstract void onAudioStartSpeech(int errCode, String deviceId, String uuid, ThingLEAudioStartArgs startArgs);

    public abstract void onAudioProvideSpeech(int errCode, String deviceId, String uuid, ThingLEAudioProvideArgs provideArgs);

    /**
     * Empty body, so a provide-speech event without a uuid does nothing here.
     */
    @Override
    public void onAudioProvideSpeech(int errCode, String deviceId, ThingLEAudioProvideArgs provideArgs) {
    }

    public abstract void onReceiveAudioData(int errCode, String deviceId, String uuid, ThingLEAudioDataArgs dataArgs);

    public abstract void onAudioStopSpeech(int errCode, String deviceId, String uuid, String stopParam);

    public abstract void onAudioEndpointSpeech(int errCode, String deviceId, String uuid, String endpointParam);

    /**
     * errCode and errorCode are separate parameters that reach the implementation unchanged.
     */
    public abstract void onAudioRecognitionResult(int errCode, String deviceId, String uuid, String result, int errorCode);

    /**
     * Declared only with a uuid; no uuid-less counterpart is overridden in this class.
     */
    public abstract void onDpsUpdate(String deviceId, String uuid, String dps);

    @Override
    public void onAudioStartSpeech(int errCode, String deviceId, ThingLEAudioStartArgs startArgs) {
    }

    @Override
    public void onReceiveAudioData(int errCode, String deviceId, ThingLEAudioDataArgs dataArgs) {
    }

    @Override
    public void onAudioStopSpeech(int errCode, String deviceId, String stopParam) {
    }

    @Override
    public void onAudioEndpointSpeech(int errCode, String deviceId, String endpointParam) {
    }

    @Override
    public void onAudioRecognitionResult(int errCode, String deviceId, String result, int errorCode) {
    }
}
