/*
 * Declares the audio module's contract: playback of one remote audio with pause, resume, stop and
 * seek; download cancel and file information; recording at a chosen sample rate, bit width and
 * channel count; and upload, with results returned through Callback pairs or the map-taking event
 * methods.
 */
package com.calverex.smart.rnplugin.trctcameraaudiomanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them, and the events it emits. */
public interface ITRCTCameraAudioManagerSpec {
    void startPlaying(String url, String key, Callback success, Callback failure);
    void pausePlaying();
    void resumePlaying();
    void stopPlaying();
    void seekTo(float progress);
    void cancelDownload(String url);
    /**
     * The only method here that declares a checked IOException.
     */
    void getAudioFileInformation(String fileUrl, Callback success, Callback failure) throws java.io.IOException;
    void startRecording(float sampleRate, int bitWidth, int channelNum, Callback success, Callback failure);
    void stopRecording(Callback success, Callback failure);
    void upload(String url, String devId, String code, String name);
    /** Not called by JS: the module's events. */
    void downloadResult(ReadableMap event);
    void downloadingProgressUpdate(ReadableMap event);
    void playingProgressUpdate(ReadableMap event);
    void recordingProgressUpdate(ReadableMap event);
    void uploadProgressUpdate(ReadableMap event);
    void uploadResult(ReadableMap event);
}
