package com.calverex.smart.mp3codec;

import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface;
import com.calverex.smart.mp3codec.api.ThingMP3EncoderInterface;

/**
 * Stand-in of the maker's native MP3 codec (not served): no MP3 decoder or encoder is rebuilt here,
 * so their initialize() fails: MP3 audio is reported unplayable and MP3 recording writes nothing;
 * PCM and WAV audio play and record.
 */
public final class ThingMP3CodecManager {
    public static void init() {
    }

    public static ThingMP3DecoderInterface createMP3Decoder() {
        return new ThingMP3DecoderInterface();
    }

    public static ThingMP3EncoderInterface newThingMP3EncoderInterface() {
        return new ThingMP3EncoderInterface();
    }
}
