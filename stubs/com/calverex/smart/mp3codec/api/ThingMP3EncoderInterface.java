package com.calverex.smart.mp3codec.api;

/**
 * Stand-in of the maker's native MP3 codec (not served): see ThingMP3CodecManager. No MP3 encoder
 * is rebuilt, so initialize() fails and no frame is encoded; recording to WAV is unaffected.
 */
public class ThingMP3EncoderInterface {
    /** -1: the stand-in holds no MP3 encoder. */
    public int initialize(int sampleRate, int channels, int bitrate) {
        return -1;
    }

    /** null: nothing encoded. */
    public byte[] encodeFrame(byte[] pcm, int length) {
        return null;
    }
}
