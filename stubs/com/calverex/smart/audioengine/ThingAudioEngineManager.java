package com.calverex.smart.audioengine;

import android.app.Application;

import com.calverex.smart.audioengine.callback.ThingAudioEngineListener;

/**
 * Stand-in of the maker's native audio engine (not served): the engine's lifecycle. The capture,
 * detection and playback work is in {@link ThingVoiceDetectorManager}'s detector, over Android's
 * AudioRecord and AudioTrack.
 */
public final class ThingAudioEngineManager {
    private static final ThingAudioEngineManager INSTANCE = new ThingAudioEngineManager();
    private static Application application;

    public static Builder Builder() {
        return new Builder();
    }

    public static final class Builder {
        public ThingAudioEngineManager build() {
            return INSTANCE;
        }
    }

    public static void init(Application app) {
        application = app;
    }

    public static ThingAudioEngineManager getInstance() {
        return INSTANCE;
    }

    /** Reports an error when init was not called first. */
    public void initAudioEngine(ThingAudioEngineListener listener) {
        if (application == null && listener != null) {
            listener.onError(-1);
        }
    }
}
