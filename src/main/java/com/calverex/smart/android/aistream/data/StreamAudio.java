/*
 * Carries one chunk of audio plus its format details (codec, sample rate, channel count, bit
 * depth, optional frame and bitrate data) as a StreamData subtype. Instances come either from the
 * full constructor, which leaves sessionId unset, or from Builder, which requires a non-empty
 * sessionId and copies only the optional values that were actually given. Both paths store the
 * caller's payload array by reference, so later writes to that array show through the built
 * object.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.time.ThrowHelper;

public class StreamAudio extends StreamData {

  /**
   * Builder leaves this at 0 unless timestamp(long) is called, because it is copied without a null
   * check.
   */
  public long             timestamp;
  @Nullable
  public byte[]           payload;
  /**
   * The Integer fields are null when no value was supplied; the constructor fills codecType,
   * sampleRate, channels and bitDepth but never frameSize, frameDuration or bitrate.
   */
  @Nullable
  public Integer          frameSize;
  @Nullable
  public Integer          frameDuration;
  @Nullable
  public Integer          codecType;
  @Nullable
  public Integer          sampleRate;
  @Nullable
  public Integer          channels;
  @Nullable
  public Integer          bitrate;
  @Nullable
  public Integer          bitDepth;
  /**
   * Neither the constructor nor Builder assigns filePath, so it stays null unless written
   * directly.
   */
  @Nullable
  public String           filePath;

  public StreamAudio() {
  }

  /**
   * Sets dataId and streamFlag inherited from StreamData but not sessionId, so callers that need a
   * session must assign it afterwards.
   */
  public StreamAudio(@NonNull byte[] payload,
                     int dataId,
                     int streamFlag,
                     long timestamp,
                     @AudioCodecType int codecTypeValue,
                     int sampleRate,
                     @AudioChannel int channels,
                     int bitDepth) {
    this.payload = payload;
    this.dataId = dataId;
    this.streamFlag = streamFlag;
    this.timestamp = timestamp;
    this.codecType = codecTypeValue;
    this.sampleRate = sampleRate;
    this.channels = channels;
    this.bitDepth = bitDepth;
  }

  /**
   * Source-only marker with no value list, so it documents intent without limiting which ints
   * callers pass; AudioChannel uses the same pattern.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioCodecType {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface AudioChannel {
  }

  public static class Builder {
    private long     timestamp;
    /**
     * Boxed so build() can tell "never set" (null) from a real 0 and leave the inherited
     * streamFlag untouched in that case.
     */
    private Integer  streamFlag;
    private final byte[]     payload;
    private Integer frameSize;
    private Integer frameDuration;
    private final int        codecType;
    private final int        sampleRate;
    private final int        channels;
    private Integer  bitrate;
    private final int        bitDepth;
    private final String     sessionId;


    /**
     * @param sessionId  Unique identifier for this session (required).
     * @param payload    Audio data (required).
     * @param codecType  Audio codec type (see {@link AudioCodecType}).
     * @param sampleRate Audio sample rate.
     * @param channels   Number of audio channels (see {@link AudioChannel}).
     * @param bitDepth   Audio bit depth.
     */
    public Builder(String sessionId,
                   @NonNull byte[] payload,
                   @AudioCodecType int codecType,
                   int sampleRate,
                   @AudioChannel int channels,
                   int bitDepth) {

      // Only sessionId is checked; payload is not tested for null or empty. The throw null after
      // the helper stops construction here even if the helper returns, because throwing null
      // raises a NullPointerException.
      if (sessionId == null || sessionId.isEmpty()) {
        ThrowHelper.throwIllegalArgument("sessionId cannot be null or empty");
        throw null;
      }

      this.sessionId = sessionId;
      this.payload = payload;
      this.codecType = codecType;
      this.sampleRate = sampleRate;
      this.channels = channels;
      this.bitDepth = bitDepth;
    }


    /**
     * @param bitrate Bitrate. Optional.
     */
    public Builder bitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
    }

    public StreamAudio build() {
      StreamAudio audio = new StreamAudio();

      // Required fields with validated data
      audio.sessionId = this.sessionId;
      audio.payload = this.payload;
      audio.codecType = this.codecType;
      audio.sampleRate = this.sampleRate;
      audio.channels = this.channels;
      audio.bitDepth = this.bitDepth;
      // Copied unconditionally, so a builder without a timestamp call yields 0.
      audio.timestamp = this.timestamp;

      // Optional fields
      if (this.streamFlag != null) audio.streamFlag = this.streamFlag;
      // Each optional Integer is copied only when non-null: after bitrate(128000) the field is
      // 128000, otherwise it stays null, and the same holds for frameSize, frameDuration and
      // streamFlag.
      if (this.bitrate != null) audio.bitrate = this.bitrate;
      if (this.frameSize != null) audio.frameSize = this.frameSize;
      if (this.frameDuration != null) audio.frameDuration = this.frameDuration;

      return audio;
    }

    public Builder frameDuration(int frameDuration) {
      this.frameDuration = frameDuration;
      return this;
    }

    public Builder frameSize(int frameSize) {
      this.frameSize = frameSize;
      return this;
    }

    public Builder streamFlag(int streamFlag) {
      this.streamFlag = streamFlag;
      return this;
    }

    public Builder timestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }
  }
}
