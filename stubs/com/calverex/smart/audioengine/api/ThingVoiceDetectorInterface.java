/*
 * start and startPlayback each stop the previous run, then hand their AudioRecord or AudioTrack to
 * a new thread that loops only while the volatile recorder or player field still names it; stop
 * and stopPlayback clear that field and wait up to one second, and the thread releases the device
 * in its finally block. initialize replaces the defaults that start later reads, and a key missing
 * from its JSON reads as 0. Frame size is rate × 20 ms × channels × 2 bytes, so 16000 Hz mono
 * gives 320 samples, or 640 bytes. With the default 800 ms, speech ends after 40 quiet frames in a
 * row.
 */
package com.calverex.smart.audioengine.api;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.audioengine.callback.ThingPlayerListener;
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

import java.nio.ByteBuffer;

/**
 * Stand-in of the maker's native audio engine (not served): a voice detector and player. It
 * records 16-bit PCM from the microphone in 20 ms frames; a frame whose RMS level passes
 * VOICE_LEVEL starts speech (onVoiceDetected), frames are handed on while speech lasts, and
 * noVoiceInMs of quiet (or maxVoiceInMS of speech) ends it (onVoiceEnd). The player pulls PCM from
 * its listener into an AudioTrack. No noise suppression, echo cancelling or model runs here.
 */
public class ThingVoiceDetectorInterface {
    public static final double VOICE_LEVEL = 500;
    private static final int FRAME_MS = 20;

    private int sampleRate = 16000;
    private int channels = 1;
    private int noVoiceInMs = 800;
    private int maxVoiceInMs = 60000;
    private volatile Thread recorder;
    private volatile Thread player;

    public void create() {
    }

    /** Reads the format and timings; 0 when the JSON is usable. */
    public int initialize(String json) {
        try {
            JSONObject config = JSON.parseObject(json);
            sampleRate = config.getIntValue("sampleRate");
            channels = config.getIntValue("channels");
            noVoiceInMs = config.getIntValue("noVoiceInMs");
            maxVoiceInMs = config.getIntValue("maxVoiceInMS");
            return sampleRate > 0 && channels > 0 ? 0 : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The processing switches (ANC, AGC, AEC, ...): the stand-in runs none of them. */
    public int enableAudioArichmetic(String json) {
        return 0;
    }

    public synchronized int start(ThingVoiceDetectorListener listener) {
        stop();
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int frameBytes = sampleRate * FRAME_MS / 1000 * channels * 2;
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(frameBytes * 4,
                AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            listener.onErrorHappened(-2);
            return -2;
        }
        Thread thread = new Thread(() -> detect(record, frameBytes, listener), "voice-detector");
        recorder = thread;
        record.startRecording();
        thread.start();
        return 0;
    }

    private void detect(AudioRecord record, int frameBytes, ThingVoiceDetectorListener listener) {
        byte[] frame = new byte[frameBytes];
        boolean speaking = false;
        int quietMs = 0;
        int voiceMs = 0;
        try {
            while (recorder == Thread.currentThread()) {
                int read = record.read(frame, 0, frameBytes);
                if (read <= 0) {
                    if (read < 0) {
                        listener.onErrorHappened(read);
                        return;
                    }
                    continue;
                }
                boolean loud = level(frame, read) >= VOICE_LEVEL;
                if (!speaking) {
                    if (!loud) {
                        continue;
                    }
                    speaking = true;
                    quietMs = 0;
                    voiceMs = 0;
                    listener.onVoiceDetected();
                }
                listener.onVoiceData(frame.clone(), read, 0);
                voiceMs += FRAME_MS;
                quietMs = loud ? 0 : quietMs + FRAME_MS;
                if (quietMs >= noVoiceInMs || voiceMs >= maxVoiceInMs) {
                    speaking = false;
                    listener.onVoiceEnd();
                }
            }
        } finally {
            record.stop();
            record.release();
        }
    }

    /** The RMS of 16-bit little-endian samples. */
    static double level(byte[] pcm, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (long) s * s;
        }
        return samples == 0 ? 0 : Math.sqrt((double) sum / samples);
    }

    public synchronized int stop() {
        Thread thread = recorder;
        recorder = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    public void destroy() {
        stop();
        stopPlayback();
    }

    public synchronized void startPlayback(ThingPlayerListener listener) {
        stopPlayback();
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int frameBytes = sampleRate * FRAME_MS / 1000 * channels * 2;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(frameBytes * 4,
                AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)),
                AudioTrack.MODE_STREAM);
        Thread thread = new Thread(() -> play(track, frameBytes, listener), "audio-player");
        player = thread;
        track.play();
        thread.start();
    }

    private void play(AudioTrack track, int frameBytes, ThingPlayerListener listener) {
        ByteBuffer buffer = ByteBuffer.allocate(frameBytes);
        byte[] bytes = new byte[frameBytes];
        try {
            while (player == Thread.currentThread()) {
                int n = listener.onGetPlayerAudioData(buffer, frameBytes);
                if (n <= 0) {
                    Thread.sleep(FRAME_MS / 2);
                    continue;
                }
                buffer.get(bytes, 0, n);
                track.write(bytes, 0, n);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            track.stop();
            track.release();
        }
    }

    public synchronized void stopPlayback() {
        Thread thread = player;
        player = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
