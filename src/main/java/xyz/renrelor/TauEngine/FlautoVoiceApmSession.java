package xyz.renrelor.TauEngine;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Process-wide AEC3 audio processing session. Mic audio is processed in 10 ms blocks, while a
 * pacer thread feeds far-end reference audio in step with the render clock. Unusable conditions
 * mark the session degraded with a reason; a capture processing failure passes the staged mic
 * audio through unprocessed.
 */
public final class FlautoVoiceApmSession {
  public interface RenderFrameSink {
  }

  /** Render position clock that paces the reference feed. */
  public interface RenderPositionClock {
    /** Current render position, or a negative value if unavailable. */
    long currentPosition();
  }

  public static final FlautoVoiceApmSession INSTANCE = new FlautoVoiceApmSession();

  public static volatile boolean aecActive = false;
  public static volatile String apmBackend = "none";
  public static volatile int audioTrackBufferMs = 0;
  public static volatile double erleDb = Double.NaN;
  public static volatile double delayMs = -1.0;
  public static volatile String degradeReason = null;
  public static volatile int statusCode = 0;
  public static volatile boolean captureFailed = false;
  public static volatile String capturePolicy = "half_duplex";

  public static volatile boolean nativeLoaded = false;

  // The native backend is optional; without it every capture session degrades.
  static {
    try {
      System.loadLibrary("nur_apm_jni");
      nativeLoaded = true;
    } catch (Throwable t) {
      Log.w("NurVoiceApm", "nur_apm_jni unavailable; AEC3 disabled: " + t);
    }
  }

  public final Object lock = new Object();
  public long nativeHandle = 0;
  public volatile boolean active = false;

  // Reference pacing state (render thread / pacer thread, guarded by lock).
  public volatile Object renderSink = null;
  private static native long nativeCreate();

  private static native void nativeDestroy(long handle);

  private static native int nativeProcessCapture(long handle, byte[] pcm, int sampleRate);

  private static native int nativeAnalyzeRender(long handle, byte[] pcm, int sampleRate);

  private static native double[] nativeGetMetrics(long handle);

  public int captureRate = 0;

  // Capture staging: mic frames may be any size; the APM consumes whole 10 ms blocks.
  public NurApmFrameBuffer captureBuffer = null;
  public byte[] captureChunk = null;

  public NurApmFrameBuffer renderBuffer = null;
  public byte[] renderChunk = null;
  public int renderFrameSize = 0;
  public long lastStatsTimeMs = 0L;
  public RenderPositionClock renderClock = null;
  public Thread renderPacerThread = null;
  public volatile boolean pacerRunning = false;
  public long renderFramesDone = 0;
  public long renderFramesPushed = 0;
  public long lastClockUs = -1;
  public long clockWrapOffset = 0;
  public long clockBase = 0;

  public static void degrade(String reason) {
    aecActive = false;
    degradeReason = reason;
    Log.w("NurVoiceApm", "AEC3 degrade: " + reason);
  }

  public final void refreshStats() {
    long now = android.os.SystemClock.elapsedRealtime();
    // Metrics are read at most once every 5 s. A zero timestamp forces a read, and startCapture
    // resets it to zero.
    if (lastStatsTimeMs != 0L && now - lastStatsTimeMs < 5000L) {
      return;
    }
    lastStatsTimeMs = now;
    try {
      double[] stats = nativeGetMetrics(nativeHandle);
      if (stats != null && stats.length >= 2) {
        erleDb = stats[0];
        delayMs = stats[1];
        Log.i("NurVoiceApm", "AEC3 stats: erle_db=" + stats[0] + " delay_ms=" + stats[1]);
      }
    } catch (Throwable t) {
      // Metrics are advisory.
    }
  }

  /**
   * Feeds reference frames that are due by the render clock to the APM.
   */
  public final void pumpRender() {
    synchronized (lock) {
      if (!active || renderClock == null || renderBuffer == null || renderChunk == null
          || nativeHandle == 0) {
        return;
      }
      long nowUs = renderClock.currentPosition();
      if (nowUs < 0) {
        return;
      }
      // Resync the clock base on a backward jump. A jump of more than 2^31 is treated as a
      // 32-bit counter wrap and extends the epoch instead of flushing the reference.
      if (lastClockUs >= 0 && nowUs < lastClockUs) {
        long elapsedLastSpan = lastClockUs - nowUs;
        if (elapsedLastSpan > (1L << 31)) {
          clockWrapOffset += (1L << 32);
        } else {
          renderBuffer.readPos = 0;
          renderBuffer.count = 0;
          renderFramesDone = 0;
          renderFramesPushed = 0;
          clockWrapOffset = 0;
          clockBase = nowUs;
        }
      }
      // The first reading after a reset becomes the base, so elapsed time starts at zero.
      if (lastClockUs < 0) {
        clockBase = nowUs;
        clockWrapOffset = 0;
      }
      lastClockUs = nowUs;
      long elapsedUs = (nowUs + clockWrapOffset) - clockBase;
      // Each frame advances renderFramesPushed by half its byte length; for example, a 960-byte
      // chunk counts as 480.
      int frameDurationUs = renderChunk.length / 2;
      if (frameDurationUs <= 0) {
        return;
      }
      // Drop reference frames that lag more than twelve frames behind the render clock.
      long leadTargetUs = (long)frameDurationUs * 12;
      // Frames in this loop are read and discarded without analysis until the backlog is within
      // the lead target.
      while (true) {
        if (!(renderBuffer.count >= renderChunk.length)) {
          break;
        }
        if (elapsedUs - (renderFramesPushed + frameDurationUs) <= leadTargetUs) {
          break;
        }
        if (!renderBuffer.read(renderChunk)) {
          break;
        }
        renderFramesPushed += frameDurationUs;
      }
      // Paced feed: frames that are due by the audio clock.
        for (int guard = 0; guard < 3; guard += 1) {
        boolean hasFrame = renderBuffer.count >= renderChunk.length;
        boolean hasTime = elapsedUs >= renderFramesPushed;
        if (!hasFrame || !hasTime) {
          break;
        }
        if (!renderBuffer.read(renderChunk)) {
          break;
        }
        int result = nativeHandle == 0 ? -1
            : nativeAnalyzeRender(nativeHandle, renderChunk, renderFrameSize);
        if (result != 0) {
          Log.w("NurVoiceApm", "nativeAnalyzeRender error " + result);
        }
        renderFramesPushed += frameDurationUs;
      }
    }
  }

  /** Processes one mic read; returns the processed PCM, or a copy of the input if APM is off. */
  public final byte[] processCapture(int length, byte[] pcm) {
    synchronized (lock) {
      if (!active || nativeHandle == 0 || captureBuffer == null) {
        return Arrays.copyOfRange(pcm, 0, length);
      }
      try {
        // Only whole 10 ms blocks leave the buffer, and leftover bytes wait for the next call. At
        // 48000 Hz a block is 960 bytes, so 1000 bytes in gives 960 out and keeps 40.
        captureBuffer.write(length, pcm);
        ByteArrayOutputStream out =
            new ByteArrayOutputStream(Math.max(length, captureChunk.length));
        while (captureBuffer.read(captureChunk)) {
          int result = nativeProcessCapture(nativeHandle, captureChunk, captureRate);
          if (result != 0) {
            Log.w("NurVoiceApm", "nativeProcessCapture error " + result);
          }
          // The chunk is emitted even when result is nonzero; only a thrown exception reaches the
          // pass-through path.
          out.write(captureChunk, 0, captureChunk.length);
        }
        refreshStats();
        return out.toByteArray();
      } catch (Throwable t) {
        // Hand back the staged mic audio unprocessed and disable the session.
        Log.w("NurVoiceApm", "processCapture failed; passing mic audio through", t);
        // Unwraps the ring from readPos so the staged bytes come back in capture order.
        NurApmFrameBuffer staged = captureBuffer;
        byte[] window = new byte[staged.count];
        int head = Math.min(staged.count, staged.data.length - staged.readPos);
        System.arraycopy(staged.data, staged.readPos, window, 0, head);
        if (head < staged.count) {
          System.arraycopy(staged.data, 0, window, head, staged.count - head);
        }
        staged.readPos = 0;
        staged.count = 0;
        active = false;
        // Sticky: every later startCapture refuses to start while this is set.
        captureFailed = true;
        degrade("capture_processing_failed");
        return window;
      }
    }
  }

  /**
   * Starts the capture-side session; returns whether AEC3 is active.
   */
  public final boolean startCapture(int captureSampleRate) {
    synchronized (lock) {
      // These policies skip the APM as a choice, not a degrade, so the degrade reason is cleared.
      if ("half_duplex".equals(capturePolicy)) {
        aecActive = false;
        degradeReason = null;
        Log.i("NurVoiceApm", "capture policy " + capturePolicy + ": skipping APM");
        return false;
      }
      if ("platform_forced_remote".equals(capturePolicy)) {
        aecActive = false;
        degradeReason = null;
        Log.i("NurVoiceApm", "capture policy " + capturePolicy + ": skipping APM");
        return false;
      }
      if (captureFailed) {
        degrade("capture_processing_failed");
        return false;
      }
      if (!nativeLoaded) {
        degrade("native_library_unavailable");
        return false;
      }
      // The rate must be a multiple of 100 so a 10 ms block holds a whole number of samples. For
      // example, 44100 Hz gives 441 samples, which is 882 bytes.
      boolean supported = captureSampleRate > 0
          && captureSampleRate % 100 == 0
          && captureSampleRate <= 48000;
      if (!supported) {
        degrade("unsupported_capture_format");
        return false;
      }
      try {
        // An existing handle is reused across starts; only release destroys it.
        if (nativeHandle == 0) {
          nativeHandle = nativeCreate();
        }
      } catch (Throwable t) {
        Log.w("NurVoiceApm", "nativeCreate failed", t);
        nativeHandle = 0;
      }
      if (nativeHandle == 0) {
        degrade("apm_create_failed");
        return false;
      }
      captureRate = captureSampleRate;
      int frameSamples = captureSampleRate / 100;
      // Two bytes per sample.
      int frameBytes = frameSamples * 2;
      captureBuffer =
          new NurApmFrameBuffer(frameSamples * 16);
      captureChunk = new byte[frameBytes];
      // pumpRender does nothing while the render buffer and chunk are null.
      renderBuffer = null;
      renderChunk = null;
      renderFrameSize = 0;
      active = true;
      aecActive = true;
      degradeReason = null;
      lastStatsTimeMs = 0L;
      Log.i("NurVoiceApm",
          "AEC3 capture session started at " + captureSampleRate + " Hz");
      return true;
    }
  }

  /**
   * Binds the render sink and clock and starts the render pacer thread.
   */
  public final void attachRender(Object sink, RenderPositionClock clock) {
    synchronized (lock) {
      // Only one render attachment per session; release clears renderSink to allow another.
      if (!active || renderSink != null) {
        return;
      }
      renderSink = sink;
      renderClock = clock;
      // lastClockUs becomes -1 here, so the next pump rebases on the new clock.
      resetRenderState();
      if (clock != null && nativeHandle != 0 && !pacerRunning) {
        pacerRunning = true;
        renderPacerThread = new Thread(new Runnable() {
            @Override
            public void run() {
              while (pacerRunning) {
                try {
                  pumpRender();
                } catch (Throwable t) {
                  Log.w("NurVoiceApm", "render pacer tick failed", t);
                }
                try {
                  Thread.sleep(10);
                } catch (InterruptedException ie) {
                  // An interrupt from release ends the loop even if pacerRunning has not yet been
                  // seen as false.
                  break;
                }
              }
            }
          }, "nur-apm-render-pacer");
        renderPacerThread.setDaemon(true);
        renderPacerThread.start();
      }
    }
  }

  /**
   * Callers hold lock; the render thread and the pacer thread share these fields.
   */
  public final void resetRenderState() {
    if (renderBuffer != null) {
      renderBuffer.readPos = 0;
      renderBuffer.count = 0;
    }
    renderFramesDone = 0;
    renderFramesPushed = 0;
    lastClockUs = -1;
    clockWrapOffset = 0;
    clockBase = 0;
  }

  public final void release() {
    synchronized (lock) {
      active = false;
      renderSink = null;
      renderClock = null;
      // The pacer's next pumpRender waits on lock, then sees active false and returns.
      pacerRunning = false;
      Thread pacer = renderPacerThread;
      renderPacerThread = null;
      if (pacer != null) {
        pacer.interrupt();
      }
      resetRenderState();
      if (nativeHandle != 0) {
        try {
          nativeDestroy(nativeHandle);
        } catch (Throwable t) {
          Log.w("NurVoiceApm", "nativeDestroy failed", t);
        }
        nativeHandle = 0;
      }
      captureBuffer = null;
      captureChunk = null;
      renderBuffer = null;
      renderChunk = null;
      renderFrameSize = 0;
    }
  }
}
