package com.calverex.smart.audioengine.callback;

/** Stand-in of the maker's native audio engine (not served): engine errors. */
public abstract class ThingAudioEngineListener {
    public void onError(int error) {
    }
}
