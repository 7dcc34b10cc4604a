package com.calverex.smart.audioengine.callback;

import java.nio.ByteBuffer;

/** Stand-in of the maker's native audio engine (not served): the player pulls PCM through this. */
public interface ThingPlayerListener {
    /** Fills the buffer with up to len bytes and flips it for reading; returns how many it placed. */
    int onGetPlayerAudioData(ByteBuffer playAudio, int len);
}
