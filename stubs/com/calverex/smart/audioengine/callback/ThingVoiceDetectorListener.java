package com.calverex.smart.audioengine.callback;

/** Stand-in of the maker's native audio engine (not served): what the voice detector reports. */
public interface ThingVoiceDetectorListener {
    void onVoiceDetected();

    void onVoiceData(byte[] voice, int voiceLength, int pcmType);

    void onVoiceEnd();

    void onErrorHappened(int error);
}
