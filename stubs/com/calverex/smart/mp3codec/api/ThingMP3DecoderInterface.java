package com.calverex.smart.mp3codec.api;

/** Stand-in of the maker's native MP3 codec (not served): see ThingMP3CodecManager. */
public class ThingMP3DecoderInterface {
    /** A decoded packet: PCM bytes. */
    public static class DecodeResult {
        public byte[] packetData;
    }

    /** -1: the stand-in holds no MP3 decoder. */
    public int initialize() {
        return -1;
    }

    public DecodeResult decodeData(byte[] data, int length) {
        return null;
    }

    public void destroy() {
    }
}
