package com.calverex.sdk.aistream.audio

import com.calverex.smart.audioengine.callback.ThingPlayerListener
import java.nio.ByteBuffer

/**
 * Listens for data requests from the native audio playback engine.
 *
 * @param audioPlayer A reference to the parent AudioTrackPlayer instance.
 */
internal class AudioTrackPlayerListener(private val audioPlayer: AudioTrackPlayer) :
    ThingPlayerListener {

    /**
     * This is the core data-fetching callback.
     * The native engine calls this method when it needs more audio data to play.
     *
     * @param playAudio The buffer that the native engine expects us to fill.
     * @param len The number of bytes requested.
     * @return The actual number of bytes placed into the buffer.
     */
    override fun onGetPlayerAudioData(playAudio: ByteBuffer?, len: Int): Int {
        // A null buffer or a non-positive request gets 0 bytes.
        if (playAudio == null || len <= 0) {
            return 0
        }

        // Writing starts at position 0 whatever the buffer held before.
        playAudio.clear()
        var bytesPlaced = 0

        // Loop to fill the buffer with the 'len' bytes requested by the native engine.
        while (bytesPlaced < len) {
            // --- Refill our internal buffer ('currentChunk') if it's empty ---
            if (audioPlayer.currentChunk == null || audioPlayer.currentChunkOffset >= audioPlayer.currentChunk!!.size) {

                // Attempt to get the next audio packet from our queue without blocking.
                audioPlayer.currentChunk = audioPlayer.audioQueue.poll()
                audioPlayer.currentChunkOffset = 0

                // --- Handle the scenario where our queue is empty ---
                if (audioPlayer.currentChunk == null) {
                    if (audioPlayer.isDataComplete) {
                        // Posted to the main thread rather than called from the engine thread.
                        // onPlayFinish acts only while isAcceptingData is true, so repeated empty
                        // pulls deliver the finish once.
                        audioPlayer.mainHandler.post { audioPlayer.onPlayFinish() }
                    }
                    // Fill the rest of the buffer with silence.
                    val remaining = len - bytesPlaced
                    if (remaining > 0) {
                        // Zero bytes are treated as silence. For example, len 1024 with 300 bytes
                        // queued gives 300 data bytes and 724 zeros.
                        playAudio.put(ByteArray(remaining))
                        bytesPlaced += remaining
                    }
                    break
                }
            }

            // --- Copy available data from our internal buffer to the native buffer ---
            val currentChunk = audioPlayer.currentChunk ?: continue

            // A chunk that is only partly used keeps its offset, so the next call resumes from it.
            val bytesToTransfer =
                minOf(len - bytesPlaced, currentChunk.size - audioPlayer.currentChunkOffset)

            // Put the data into the native player's buffer.
            playAudio.put(currentChunk, audioPlayer.currentChunkOffset, bytesToTransfer)

            audioPlayer.currentChunkOffset += bytesToTransfer
            bytesPlaced += bytesToTransfer
        }

        // Prepare the ByteBuffer for the native side to read:
        // this sets the buffer's `position` to 0 and `limit` to the number of bytes we just wrote.
        playAudio.flip()

        // Whenever len > 0, this equals len, because shortfalls are padded with silence.
        return bytesPlaced
    }

}
