package xyz.renrelor.TauEngine;

/**
 * The recorder's capture-effects posture, as the voice channel reports it: what the last capture
 * asked for and got. Values stay at these defaults until a capture sets them.
 */
public final class FlautoRecorderEngine {
  /** echo_cancellation_requested */
  public static volatile boolean r = false;
  /** voice_communication_source */
  public static volatile boolean s = false;
  /** aec_available */
  public static volatile boolean t = false;
  /** aec_enabled */
  public static volatile boolean u = false;
  /** ns_enabled */
  public static volatile boolean v = false;
  /** agc_enabled */
  public static volatile boolean w = false;
  /** input_sample_rate_hz */
  public static volatile int x = 0;

  private FlautoRecorderEngine() {
  }
}
