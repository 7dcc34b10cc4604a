package com.calverex.smart.opus.utils;

/**
 * Stand-in of the maker's native Opus codec (not served): no Opus encoder is rebuilt here, so
 * createEncoderRate gives no handle (0) and the AI stream sends plain PCM, as it does whenever
 * Opus is off.
 */
public final class OpusUtils {
    public static final OpusUtils instant = new OpusUtils();

    public long createEncoderRate(int sampleRate, int channels, int bitrate, int complexity, int application) {
        return 0L;
    }

    public int encode(long handle, short[] pcm, int offset, byte[] out) {
        return -1;
    }

    public void destroyEncoder(long handle) {
    }
}
