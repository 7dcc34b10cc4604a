package xyz.renrelor.TauEngine;

/**
 * The recorder's capture-effects posture, as the voice channel reports it: what the last capture
 * asked for and got. Values stay at these defaults until a capture sets them.
 */
public final class FlautoRecorderEngine {
  /** echo_cancellation_requested */
  public static volatile boolean echoCancellationRequested = false;
  /** voice_communication_source */
  public static volatile boolean voiceCommunicationSource = false;
  /** aec_available */
  public static volatile boolean aecAvailable = false;
  /** aec_enabled */
  public static volatile boolean aecEnabled = false;
  /** ns_enabled */
  public static volatile boolean nsEnabled = false;
  /** agc_enabled */
  public static volatile boolean agcEnabled = false;
  /** input_sample_rate_hz */
  public static volatile int inputSampleRateHz = 0;

  private FlautoRecorderEngine() {
  }
}
