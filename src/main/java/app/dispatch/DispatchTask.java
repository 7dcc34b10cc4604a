/*
 * Defers one captured call so it can be posted to an executor or handler. The constructor stores a
 * receiver and two values, and run() switches on kind to cast them and make the call. Cases
 * schedule transport events, forward renderer, DRM and media-source events to listeners, release
 * an audio track, write an image to the disk cache, send performance metrics, and forward to
 * device, home, sensor and network helpers. Each kind fixes the types expected in receiver,
 * argument and extra, so a mismatched construction fails with ClassCastException when run. Any
 * kind below 0 or above 28 takes the default branch.
 */
package app.dispatch;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.audio.q;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.BufferedDiskCache;
import com.facebook.imagepipeline.cache.StagingArea;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.Consumer;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.syretra.seven_tech_tuya.SevenTechTuyaPlugin;
import com.calverex.sdk.bluetooth.bddqqbb;
import com.calverex.sdk.bluetooth.dbbbbqq;
import com.calverex.sdk.bluetooth.pdqdbdd;
import com.calverex.sdk.hardware.dpdqppp$qpppdqb;
import com.calverex.sdk.hardware.qddddbd;
import com.calverex.sdk.home.OooOOO$OooOOO;
import com.calverex.sdk.home.OooOOO$OooOOO0;
import com.calverex.sdk.home.OooOOO$Oooo000;
import com.calverex.sdk.home.Oooo0;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.sdk.home.o000;
import com.calverex.sdk.home.oo000o$OooO0o;
import com.calverex.sensor.dataCenter.ble.ThingSensorDataCenterDeviceManager;
import com.calverex.sensor.dataCenter.callback.RequestDataCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.fusion.FusionBusiness;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Response;

/* Runnable shared by many call sites; kind selects which captured call to perform. */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(): 0 to 28 have their own cases, and any other value goes to the
     * FusionBusiness default.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    public DispatchTask(Object receiver, int kind, Object argument, Object extra) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Produces a kind 0 task with the scheduler, context and event in the slots that case 0 reads;
     * the yoga argument is not stored.
     */
    public DispatchTask(DefaultScheduler ex, TransportContext transportContext, com.facebook.yoga.a_2 it, EventInternal event) {
        this.kind = 0;
        this.receiver = ex;
        this.argument = transportContext;
        this.extra = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DefaultScheduler scheduler = (DefaultScheduler)this.receiver;
                TransportContext transportContext = (TransportContext)this.argument;
                EventInternal event = (EventInternal)this.extra;
                // Exceptions thrown inside the try below are logged through this logger rather
                // than rethrown, so run() returns normally for them.
                Logger logger = DefaultScheduler.f;

                try {
                    // The backend is looked up in scheduler.c by the context's b(); a missing
                    // entry only logs a warning, and the event is not scheduled.
                    TransportBackend backend = (TransportBackend)scheduler.c.get(transportContext.b());
                    if (backend == null) {
                        String message = "Transport backend '" + transportContext.b() + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend's a turns the event into localEvent, and it is localEvent,
                        // not the original event, that is wrapped in a kind 0 DispatchCallback and
                        // handed to scheduler.e.d, whose execute() passes it to d.R0 and then a.b.
                        EventInternal localEvent = backend.a(event);
                        scheduler.e.d(new DispatchCallback(scheduler, 0, transportContext, localEvent));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }

                return;
            }
            case 1: {
                AudioRendererEventListener.EventDispatcher item = (AudioRendererEventListener.EventDispatcher)this.receiver;
                Format format = (Format)this.argument;
                DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.extra;
                // Calls l on the dispatcher's listener b with the new format and reuse evaluation;
                // case 5 follows the same pattern for video with v.
                AudioRendererEventListener listener = item.b;
                String i = Util.a;
                listener.l(format, evaluation);
                return;
            }
            case 2: {
                AudioTrack audioTrack = (AudioTrack)this.receiver;
                Handler releaseHandler = (Handler)this.argument;
                ListenerSet releasedListenerSet = (ListenerSet)this.extra;

                // Flush comes before release; the finally block runs even if either throws, so the
                // listener notification and counter update below are not skipped.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    Thread handlerThread = releaseHandler.getLooper().getThread();
                    // q is posted only while the handler's thread is alive; once that thread has
                    // ended, nothing is posted for the released listener set.
                    if (handlerThread.isAlive()) {
                        releaseHandler.post(new q(releasedListenerSet, 1));
                    }

                    // r is a shared count guarded by lock p; for example, with r at 2 one release
                    // leaves 1 and keeps executor q, and the next drops r to 0, shuts q down and
                    // leaves it null.
                    synchronized(AudioTrackAudioOutput.p) {
                        --AudioTrackAudioOutput.r;
                        if (AudioTrackAudioOutput.r == 0) {
                            ExecutorService executorService = AudioTrackAudioOutput.q;
                            executorService.shutdown();
                            AudioTrackAudioOutput.q = null;
                        }
                    }
                }

                return;
            }
            case 3 : {
                DrmSessionEventListener.EventDispatcher item = (DrmSessionEventListener.EventDispatcher)this.receiver;
                DrmSessionEventListener listener = (DrmSessionEventListener)this.argument;
                Exception exception = (Exception)this.extra;
                // The dispatcher's window index a and period id b are passed with the error to U.
                listener.U(item.a, item.b, exception);
                return;
            }
             case 4: {
                DrmSessionEventListener.EventDispatcher item = (DrmSessionEventListener.EventDispatcher)this.receiver;
                DrmSessionEventListener eventListener = (DrmSessionEventListener)this.argument;
                KeyRequestInfo requestInfo = (KeyRequestInfo)this.extra;
                int windowIndex = item.a;
                MediaSource.MediaPeriodId id = item.b;
                // getClass() throws NullPointerException on a null listener before Q is reached.
                eventListener.getClass();
                eventListener.Q(windowIndex, id, requestInfo);
                return;
            }
            case 5 : {
                VideoRendererEventListener.EventDispatcher item = (VideoRendererEventListener.EventDispatcher)this.receiver;
                Format format = (Format)this.argument;
                DecoderReuseEvaluation evaluation = (DecoderReuseEvaluation)this.extra;
                VideoRendererEventListener listener = item.b;
                String i = Util.a;
                listener.v(format, evaluation);
                return;
            }
            case 6 : {
                BufferedDiskCache item = (BufferedDiskCache)this.receiver;
                CacheKey cacheKey = (CacheKey)this.argument;
                EncodedImage encodedImage = (EncodedImage)this.extra;
                StagingArea stagingArea = item.g;
                // item.e writes the image under the key; the finally block then calls
                // stagingArea.e with the same pair and closes the image even when the write
                // throws.
                try {
                    item.e(cacheKey, encodedImage);
                } finally {
                    stagingArea.e(cacheKey, encodedImage);
                    encodedImage.close();
                }
                return;
            }
            case 7 : {
                Consumer item = (Consumer)this.argument;
                item.getClass();

                throw null;
            }
            case 8 : {
                com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher item = (com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher)this.receiver;
                com.google.android.exoplayer2.drm.DrmSessionEventListener listener = (com.google.android.exoplayer2.drm.DrmSessionEventListener)this.argument;
                Exception exception = (Exception)this.extra;
                // Same as case 3 for the exoplayer2 DRM listener, calling v instead of U.
                listener.v(item.a, item.b, exception);
                return;
            }
            case 9 : {
                MediaSourceEventListener.EventDispatcher item = (MediaSourceEventListener.EventDispatcher)this.receiver;
                MediaSourceEventListener eventListener = (MediaSourceEventListener)this.argument;
                MediaLoadData loadData = (MediaLoadData)this.extra;
                 // For the exoplayer2 media-source listener, window index a, period id b and the
                 // load data go to n.
                 eventListener.n(item.a, item.b,loadData);
                return;
            }

            case 10:
                 // SessionManager.b gets the manager, a context and the perf session, in that
                 // order.
                 SessionManager.b(
                         (SessionManager)this.receiver,
                         (Context)this.argument,
                         (PerfSession)this.extra);
                return;
            case 11: {
                TransportManager manager =
                        (TransportManager) this.receiver;
                GaugeMetric metric = (GaugeMetric) this.argument;
                ApplicationProcessState state =
                        (ApplicationProcessState) this.extra;
                // Cases 11 to 13 differ only in the metric type and builder setter (i, k or j);
                // each wraps one metric in a fresh PerfMetric builder and hands it with the
                // process state to manager.d.
                PerfMetric.Builder builder = PerfMetric.q();
                builder.i(metric);
                manager.d(builder, state);
                return;
            }

            case 12: {
                TransportManager manager =
                        (TransportManager) this.receiver;
                TraceMetric metric = (TraceMetric) this.argument;
                ApplicationProcessState state =
                        (ApplicationProcessState) this.extra;
                PerfMetric.Builder builder = PerfMetric.q();
                builder.k(metric);
                manager.d(builder, state);
                return;
            }

            case 13: {
                TransportManager manager =
                        (TransportManager) this.receiver;
                NetworkRequestMetric metric =
                        (NetworkRequestMetric) this.argument;
                ApplicationProcessState state =
                        (ApplicationProcessState) this.extra;
                PerfMetric.Builder builder = PerfMetric.q();
                builder.j(metric);
                manager.d(builder, state);
                return;
            }

            case 14:
                ((BiConsumer) this.receiver).accept(
                        (String) this.argument,
                        (ConfigContainer) this.extra);
                return;
            // Replies to the Flutter method call with the plugin's describeDevice result for the
            // captured device.
            case 15:((MethodChannel.Result) this.receiver).success(( (SevenTechTuyaPlugin) this.argument).describeDevice((DeviceBean) this.extra));
                return;

            // Kinds 16 to 19 call a method on the receiver itself with argument and extra as its
            // parameters.
            case 16:((bddqqbb) this.receiver).pdqppqb( (String) this.argument, (dbbbbqq) this.extra);
                return;
            case 17:((pdqdbdd) this.receiver).bdpdqbp( (String) this.argument, this.extra);
                return;
            case 18:((dpdqppp$qpppdqb) this.receiver).bdpdqbp( (DeviceBean) this.argument, (List) this.extra);
                return;
            case 19:((qddddbd) this.receiver).bdpdqbp( (String) this.argument, (String) this.extra);
                return;
            // Kinds 20 to 25 pass receiver, argument and extra in that order to a static helper,
            // either of the receiver's class or, for 24, of oo000o$OooO0o.
            case 20:OooOOO$OooOOO.b((OooOOO$OooOOO) this.receiver, (o000) this.argument, (HomeBean) this.extra);
                return;
            case 21:OooOOO$OooOOO0.a((OooOOO$OooOOO0) this.receiver, (o000) this.argument, (HomeBean)this.extra);
                return;

            case 22:OooOOO$Oooo000.a((OooOOO$Oooo000) this.receiver, (o000) this.argument, (ThingSecondaryListDataBean) this.extra);
                return;
            case 23:Oooo0.a((Oooo0) this.receiver, (ThingSecondaryListDataBean) this.argument,(ThingListDataBean)this.extra);
                return;
            case 24:
                oo000o$OooO0o.OooO00o((ThingLocalDeviceListDataBean)this.receiver, (BusinessResponse)this.argument, (o000)this.extra);
                return;
            case 25:ThingSensorDataCenterDeviceManager.a((ThingSensorDataCenterDeviceManager) this.receiver, (RequestDataCallback) this.argument, (CountDownLatch) this.extra);
                return;
            // Kinds 26 to 28 forward to Business request tasks: 26 passes a cached response plus
            // extra to deliverCached, 27 passes two strings to deliverFailure, and 28 passes an
            // okhttp Response and Call to readAnswer.
            case 26:Business.CacheableRequestTask.deliverCached((Business.CacheableRequestTask) this.receiver, (BusinessResponse) this.argument, this.extra);
                return;
            case 27:Business.RequestTask.deliverFailure((Business.RequestTask) this.receiver, (String) this.argument,(String) this.extra);
                return;
            case 28:Business.RequestTask.readAnswer((Business.RequestTask) this.receiver, (Response) this.argument, (Call) this.extra);
                return;
            // Every kind not matched above, including negatives and values past 28, lands here and
            // is treated as a FusionBusiness cached-request delivery, so an unexpected kind
            // surfaces as a ClassCastException here.
            default:FusionBusiness.CacheableRequestTask.b((FusionBusiness.CacheableRequestTask) this.receiver, (BusinessResponse) this.argument, this.extra);
                return;
        }

    }

}
