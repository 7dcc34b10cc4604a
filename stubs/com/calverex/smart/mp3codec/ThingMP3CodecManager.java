package com.calverex.smart.mp3codec;

import com.calverex.smart.mp3codec.api.ThingMP3DecoderInterface;

/**
 * Stand-in of the maker's native MP3 codec (not served): no MP3 decoder is rebuilt here, so a
 * decoder's initialize() fails and MP3 audio is reported unplayable; PCM and WAV audio play.
 */
public final class ThingMP3CodecManager {
    public static void init() {
    }

    public static ThingMP3DecoderInterface createMP3Decoder() {
        return new ThingMP3DecoderInterface();
    }
}
