/*
 * Packages one chunk of encoded video with its codec code, frame size, frame rate and sample rate.
 * Builder validates everything up front, and build() copies it into a new instance, adding the
 * timestamp only if one was set. bitrate and filePath are never assigned by the builder and stay
 * null.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.time.ThrowHelper;

public class StreamVideo extends StreamData {

  @Nullable
  public byte[] payload;
  @Nullable
  public Integer codecType;
  @Nullable
  public Integer width;
  @Nullable
  public Integer height;
  @Nullable
  public Integer fps;
  @Nullable
  public Integer sampleRate;
  @Nullable
  public Integer bitrate;
  public long    timestamp;
  @Nullable
  public String  filePath;

  @Retention(RetentionPolicy.SOURCE)
  public @interface VideoCodecType {
  }

  public static class Builder {
    private final byte[]     payload;
    private final int        codecType;
    private       Long       timestamp;
    private final String     sessionId;
    private final int        width;
    private final int        height;
    private final int        fps;
    private final int        sampleRate;

    /**
     * @param sessionId  Unique ID for this session.
     * @param payload    Video data.
     * @param codecType  Codec type (see {@link VideoCodecType}).
     * @param width      Video width.
     * @param height     Video height.
     * @param fps        Frames per second.
     * @param sampleRate Sample rate.
     */
    public Builder(String sessionId,
                   byte[] payload,
                   @VideoCodecType int codecType,
                   int width,
                   int height,
                   int fps,
                   int sampleRate) {

      // Checks run in this order, so the first bad argument decides which message is reported.
      if (sessionId == null || sessionId.isEmpty()) {
        ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
        throw null;
      }

      if (payload == null || payload.length == 0) {
        ThrowHelper.throwIllegalArgument("payload cannot be null or empty");
        throw null;
      }

      // Width and height allow 0, while fps and sampleRate must be at least 1: width 0 passes
      // here, but fps 0 fails below.
      if (width < 0) {
        ThrowHelper.throwIllegalArgument("width must be positive");
        throw null;
      }

      if (height < 0) {
        ThrowHelper.throwIllegalArgument("height must be positive");
        throw null;
      }

      if (fps <= 0) {
        ThrowHelper.throwIllegalArgument("fps must be positive");
        throw null;
      }

      if (sampleRate <= 0) {
        ThrowHelper.throwIllegalArgument("sampleRate must be positive");
        throw null;
      }

      this.sessionId = sessionId;
      this.payload = payload;
      this.codecType = codecType;
      this.width = width;
      this.height = height;
      this.fps = fps;
      this.sampleRate = sampleRate;

    }

    /**
     * Each build() makes a new instance that shares the builder's payload array; timestamp stays 0
     * when never set.
     */
    public StreamVideo build() {
      StreamVideo streamVideo = new StreamVideo();

      streamVideo.sessionId = this.sessionId;
      streamVideo.payload = this.payload;
      streamVideo.codecType = this.codecType;
      streamVideo.width = this.width;
      streamVideo.height = this.height;
      streamVideo.fps = this.fps;
      streamVideo.sampleRate = this.sampleRate;
      if (timestamp != null) {
        streamVideo.timestamp = this.timestamp;
      }

      return streamVideo;
    }

    /**
     * @param timestamp Timestamp. Optional.
     */
    public Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

  }
}
