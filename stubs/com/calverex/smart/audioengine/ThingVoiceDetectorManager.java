package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface;

/** Stand-in of the maker's native audio engine (not served): makes voice detectors. */
public final class ThingVoiceDetectorManager {
    public static ThingVoiceDetectorInterface getVoiceDetector() {
        return new ThingVoiceDetectorInterface();
    }
}
