/*
 * Tracks one app-wide network quality value and tells registered observers when it changes.
 * Quality comes from OkHttp call hooks, whose per-call scores are evaluated in batches of eight;
 * from an active health-check request sent after an idle period while logged in; and from
 * ThingEventBus connectivity events that force OFFLINE or reset to UNKNOWN. Every change passes
 * through updateQuality, which swaps the value atomically, keeps OFFLINE until a network-available
 * event arrives, and posts the new and old quality to the main thread. Probes and dispatcher
 * checks need initialize to have stored the shared OkHttpClient, and only the first initialize
 * with a non-null context takes effect.
 */
package com.calverex.smart.android.network.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.RequiresPermission;
import androidx.media3.common.audio.NetworkMonitorStepRunnable;

import com.calverex.sdk.ble.core.manager.BuilderLogUtil;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.base.event.ThingEventBus;
import com.calverex.smart.android.common.scanhelper.DispatchRunnable;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.event.ForeGroundStatusEvent;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Network health monitor.
 *
 * - Passive: scores business calls and evaluates them in batches of eight.
 * - Active: triggers a probe after 30 seconds of network idleness.
 * - The initial state is taken from the active network on initialization.
 */
@SuppressLint("StaticFieldLeak")
@Keep
public final class ThingNetworkMonitor implements IThingNetworkMonitor, ForeGroundStatusEvent, NetWorkStatusEvent {

    /**
     * Number of per-call scores collected before they are turned into a quality update.
     */
    private static final int PASSIVE_BATCH_SIZE = 8;
    private static final long IDLE_PROBE_DELAY_MS = 30000;

    private ThingNetworkMonitor() {}

    public static final ThingNetworkMonitor INSTANCE = new ThingNetworkMonitor();

    /**
     * Both handlers run on the main looper, so posted observer work and idle probes run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Iteration works on a snapshot, so observers added or removed during a dispatch do not
     * disturb the loop.
     */
    private static final CopyOnWriteArraySet<ThingNetworkStateObserver> observers = new CopyOnWriteArraySet<>();

    /**
     * Stays null until initialize runs. While it is null, probes are skipped and every
     * dispatcher-based check reports idle or available capacity.
     */
    private static OkHttpClient mainOkHttpClient;
    private static Context context;
    /**
     * Starts as UNKNOWN. After initialize it is written only by setInitialNetworkState and by the
     * compare-and-set loop in updateQuality.
     */
    private static final AtomicReference<ThingSmartNetworkQuality> currentQuality = new AtomicReference<>(ThingSmartNetworkQuality.UNKNOWN);

    /**
     * Guarded by synchronizing on the queue itself, so an add, the size check and the clear happen
     * together.
     */
    private static final ConcurrentLinkedQueue<Integer> passiveScores = new ConcurrentLinkedQueue<>();

    private static final android.os.Handler idleProbeHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * A single shared instance, so the removeCallbacks call in onCallStart can cancel the probe
     * that checkIdleAndScheduleProbe scheduled.
     */
    private static final Runnable idleProbeRunnable = new NetworkMonitorStepRunnable(3);

    /**
     * Runs the observer loop on the caller's thread.
     */
    public static void notifyQualityChanged(ThingSmartNetworkQuality newQuality, ThingSmartNetworkQuality oldQuality) {
        dispatchQualityToObservers(newQuality, oldQuality);
    }

    /**
     * Static entry points that forward to the singleton's idle check and probe.
     */
    public static void runCallFailedCheck() {
        checkIdleAfterCallFailed();
    }

    public static void runCallEndCheck() {
        checkIdleAfterCallEnd();
    }

    public static void runIdleProbe() {
        triggerIdleProbe();
    }

    private static final void triggerIdleProbe() {
        INSTANCE.triggerActiveProbe("IDLE_TIMEOUT");
    }

    private static final void checkIdleAfterCallEnd() {
        INSTANCE.checkIdleAndScheduleProbe();
    }

    private static final void checkIdleAfterCallFailed() {
        INSTANCE.checkIdleAndScheduleProbe();
    }

    private static void dispatchQualityToObservers(final ThingSmartNetworkQuality newQuality, final ThingSmartNetworkQuality oldQuality) {
        // An exception thrown by one observer propagates and skips the observers after it.
        for (final ThingNetworkStateObserver observer : observers) {
            observer.onNetworkQualityChanged(newQuality, oldQuality);
        }
    }

    @RequiresPermission
    private final void setInitialNetworkState(@NotNull Context context) {
        // Checks only whether any active network exists. With no connectivity service or no active
        // network the state is OFFLINE; otherwise it is UNKNOWN until traffic or a probe measures
        // it.
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        Network activeNetwork = cm != null ? cm.getActiveNetwork() : null;
        if (activeNetwork == null) {
            currentQuality.set(ThingSmartNetworkQuality.OFFLINE);
        } else {
            currentQuality.set(ThingSmartNetworkQuality.UNKNOWN);
        }
    }

    final void updateQuality(final ThingSmartNetworkQuality newQuality, UpdateSource source) {
        // if the current network is OFFLINE, only allow the NETWORK_AVAILABLE source to update
        ThingSmartNetworkQuality oldQuality;
        // Retries whenever another thread changed the value between the get and the
        // compare-and-set, and the OFFLINE gate is checked again on every retry. Example: while
        // OFFLINE, a probe success is dropped, but a NETWORK_AVAILABLE update to UNKNOWN is
        // applied.
        do {
            oldQuality = currentQuality.get();
            if (oldQuality == ThingSmartNetworkQuality.OFFLINE && source != UpdateSource.NETWORK_AVAILABLE) {
                return;
            }
        } while (!currentQuality.compareAndSet(oldQuality, newQuality));
        // An update to the same value is neither logged nor posted.
        if (newQuality != oldQuality) {
            BuilderLogUtil.appendAndLog(new StringBuilder("Network quality changed from ").append(oldQuality).append(" to ").append(newQuality)
                    .append(" (Source: "), source.name(), ")", "Business_ThingNetworkMonitor");
            mainHandler.post(new DispatchRunnable(1, newQuality, oldQuality));
        }
    }

    private final void addScoreAndEvaluateBatch(int score) {
        synchronized (passiveScores) {
            passiveScores.add(score);
            if (passiveScores.size() >= PASSIVE_BATCH_SIZE) {
                // The queued scores are reduced to one total, mapped to a quality and applied, and
                // the queue is then cleared so the next batch starts empty.
                int totalScore = CollectionsKt.x(passiveScores);

                updateQuality(
                        mapTotalScoreToQuality(totalScore),
                        UpdateSource.PASSIVE_BATCH
                );
                passiveScores.clear();
            }
        }
    }

    /**
     * The bounds are inclusive: 4 gives EXCELLENT, 5 and 15 give GOOD, 30 gives MODERATE, and 31
     * gives POOR.
     */
    private final ThingSmartNetworkQuality mapTotalScoreToQuality(int score) {
        if (score <= 4) return ThingSmartNetworkQuality.EXCELLENT;
        if (score <= 15) return ThingSmartNetworkQuality.GOOD;
        if (score <= 30) return ThingSmartNetworkQuality.MODERATE;
        return ThingSmartNetworkQuality.POOR;
    }

    /**
     * The bounds are exclusive: 149 ms scores 0, 150 ms scores 1, 999 ms scores 3, and 1000 ms
     * scores 5.
     */
    private final int calculateRttScore(long rttMillis) {
        if (rttMillis < 150) return 0;
        if (rttMillis < 400) return 1;
        if (rttMillis < 1000) return 3;
        return 5;
    }

    /**
     * DNS failures never reach this method, because onCallFailed handles UnknownHostException
     * first.
     */
    private final int calculateErrorScore(IOException e) {
        return e instanceof SocketTimeoutException ? 10 : 8;
    }

    /**
     * Gives up, after a warning, when no client is stored or the service host URL is empty.
     * Otherwise it sends one asynchronous GET and maps the outcome to a quality.
     */
    private final void triggerActiveProbe(final String reason) {
        final OkHttpClient okHttpClient = mainOkHttpClient;
        if (okHttpClient == null) {
            L.w("Business_ThingNetworkMonitor", "Cannot trigger active probe: mainOkHttpClient is not initialized.");
            return;
        }

        L.i("Business_ThingNetworkMonitor", "Triggering active probe. Reason: " + reason);

        String baseProbeUrl = ThingSmartNetWork.getServiceHostUrl();
        if (baseProbeUrl == null || baseProbeUrl.length() == 0) {
            L.w("Business_ThingNetworkMonitor", "Service host URL is empty, cannot perform active probe.");
            return;
        }

        // The probe URL is derived from the host URL using the "/api.json" and health-check path
        // strings.
        String probeUrl = StringsKt.P(baseProbeUrl, "/api.json", "/hc.do?a=healthCheck");
        if (probeUrl.length() == 0) {
            L.w("Business_ThingNetworkMonitor", "Probe URL is empty, cannot perform active probe.");
            return;
        }

        L.i("Business_ThingNetworkMonitor", "Active probe URL: " + probeUrl);
        final Request request = new Request.Builder().url(probeUrl).get().build();
        // nanoTime is monotonic, so clock changes do not distort the measured duration.
        final long probeStartTime = System.nanoTime();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout marks the network OFFLINE, which then stays until a network-available
                // event. Any other failure gives POOR.
                UpdateSource source = UpdateSource.PROBE_FAILURE;
                ThingSmartNetworkQuality newQuality = e instanceof SocketTimeoutException
                        ? ThingSmartNetworkQuality.OFFLINE
                        : ThingSmartNetworkQuality.POOR;
                updateQuality(newQuality, source);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection without reading the body, so the duration covers
                // only the time until the response arrived. These bands differ from
                // calculateRttScore: 450 ms gives GOOD here but scores 3 there.
                response.close();
                long durationMillis = (System.nanoTime() - probeStartTime) / 1000000;
                ThingSmartNetworkQuality newQuality;
                if (durationMillis < 150) {
                    newQuality = ThingSmartNetworkQuality.EXCELLENT;
                } else if (durationMillis < 500) {
                    newQuality = ThingSmartNetworkQuality.GOOD;
                } else if (durationMillis < 1000) {
                    newQuality = ThingSmartNetworkQuality.MODERATE;
                } else {
                    newQuality = ThingSmartNetworkQuality.POOR;
                }
                updateQuality(newQuality, UpdateSource.PROBE_SUCCESS);
            }
        });
    }

    private final void checkIdleAndScheduleProbe() {
        IBaseUser user = PluginManager.service(IBaseUser.class);
        // Probes are scheduled only for a logged-in user and only when no call is running or
        // queued. Each qualifying check posts the shared runnable again, and onCallStart's
        // removeCallbacks drops every pending copy.
        if (user != null && user.isLogin()) {
            if (isNetworkAbsolutelyIdle()) {
                L.i("Business_ThingNetworkMonitor", "Network is idle. Scheduling an active probe in " + IDLE_PROBE_DELAY_MS + "ms.");
                idleProbeHandler.postDelayed(idleProbeRunnable, IDLE_PROBE_DELAY_MS);
            }
        } else {
            L.i("Business_ThingNetworkMonitor", "App is not login, should not start the check.");
        }
    }

    private final Dispatcher getDispatcher() {
        OkHttpClient client = mainOkHttpClient;
        if (client != null) {
            return client.dispatcher();
        }
        return null;
    }

    /**
     * Stricter than isNetworkIdle: it needs zero running and zero queued calls.
     */
    private final boolean isNetworkAbsolutelyIdle() {
        Dispatcher dispatcher = getDispatcher();
        return dispatcher == null ||
                (dispatcher.runningCallsCount() == 0 &&
                        dispatcher.queuedCallsCount() == 0);
    }

    /**
     * Looser than isNetworkAbsolutelyIdle: with OkHttp's default limit of 5 per host, 5 / 2 is 2,
     * so up to two running calls and none queued still count as idle.
     */
    @Override
    public boolean isNetworkIdle() {
        Dispatcher dispatcher = getDispatcher();
        return dispatcher == null ||
                (dispatcher.runningCallsCount() <= dispatcher.getMaxRequestsPerHost() / 2 &&
                        dispatcher.queuedCallsCount() == 0);
    }

    /**
     * Compares the total number of running calls with the per-host limit and ignores queued calls.
     */
    @Override
    public boolean getHasNetworkCapacity() {
        Dispatcher dispatcher = getDispatcher();
        return dispatcher == null ||
                (dispatcher.runningCallsCount() < dispatcher.getMaxRequestsPerHost());
    }

    // --- 公共接口实现 ---


    @Override
    public void initialize(@Nullable Context context, @NotNull OkHttpClient okHttpClient) {
        // Without a context nothing is stored, so a later call with a context can still
        // initialize.
        if (context == null) {
            L.w("Business_ThingNetworkMonitor", "Context is null, cannot initialize ThingNetworkMonitor");
            return;
        }

        // Once a context is stored, later calls return here and keep the first client.
        if (ThingNetworkMonitor.context != null) {
            return;
        }

        mainOkHttpClient = okHttpClient;
        ThingNetworkMonitor.context = context.getApplicationContext();
        setInitialNetworkState(ThingNetworkMonitor.context);
        // Registration is skipped when getDefault returns null.
        ThingEventBus eventBus = ThingEventBus.getDefault();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    @Override
    public void addObserver(@NotNull ThingNetworkStateObserver observer) {
        // Adding an observer that is already in the set leaves a single copy.
        observers.add(observer);
    }

    @Override
    public void removeObserver(@NotNull ThingNetworkStateObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onEvent(@Nullable NetWorkStatusEventModel event) {
        // A null event is handled like an unavailable one. NETWORK_AVAILABLE is the only source
        // that gets past the OFFLINE gate in updateQuality, which is how the reset to UNKNOWN
        // takes effect.
        if (event !=null && event.isAvailable()) {
            L.i("Business_ThingNetworkMonitor", "Network is available, resetting quality to UNKNOWN");
            // After the network is restored, first reset to UNKNOWN, then wait for real traffic or probes to determine the actual quality
            updateQuality(ThingSmartNetworkQuality.UNKNOWN, UpdateSource.NETWORK_AVAILABLE);
        } else {
            L.i("Business_ThingNetworkMonitor", "Network is unavailable, updating quality to OFFLINE");
            // 网络不可用时，直接标记为OFFLINE，并确保不再接受被动更新
            updateQuality(ThingSmartNetworkQuality.OFFLINE, UpdateSource.NETWORK_UNAVAILABLE);
        }
    }

    /**
     * Scores a failed call and schedules an idle check; a DNS failure marks the network OFFLINE.
     */
    @JvmStatic
    public static final void onCallFailed(@NotNull final Call call, final long startNanos, @NotNull final IOException e) {
        // A DNS failure skips scoring and the posted main-thread step, so it never counts toward a
        // batch.
        if (e instanceof UnknownHostException) {
            INSTANCE.updateQuality(ThingSmartNetworkQuality.OFFLINE, UpdateSource.DNS_FAILURE);
            return;
        }

        // startNanos must be a System.nanoTime reading. Example: a timeout after 1.2 s scores 5
        // for the time taken plus 10 for the timeout, which is 15.
        final long rttMillis = (System.nanoTime() - startNanos) / 1000000;

        final int rttScore = INSTANCE.calculateRttScore(rttMillis);
        final int errorScore = INSTANCE.calculateErrorScore(e);
        INSTANCE.addScoreAndEvaluateBatch(rttScore + errorScore);

        mainHandler.post(new NetworkMonitorStepRunnable(4));
    }

    /**
     * Calculates the link score based on the call's request time.
     * Note: This callback only triggers when the response headers are parsed, not when the body is completely received.
     */
    @JvmStatic
    public static final void onResponseHeadersEnd(@NotNull final Call call, long startNanos, @NotNull final Response response) {
        // A successful response adds only its timing score, e.g. 450 ms adds 3.
        final long rttMillis = (System.nanoTime() - startNanos) / 1000000;
        INSTANCE.addScoreAndEvaluateBatch(INSTANCE.calculateRttScore(rttMillis));
    }

    /**
     * Network idle check logic: Initiate a check and schedule an active detection task.
     */
    @JvmStatic
    public static final void onCallEnd(@NotNull final Call call) {
       mainHandler.post(new NetworkMonitorStepRunnable(5));

    }

    @JvmStatic
    public static final void onCallStart(@NotNull Call call) {
        // A starting call cancels any pending idle probe. The dispatcher counts below are read
        // only for the log line and appear as null before initialize.
        idleProbeHandler.removeCallbacks(idleProbeRunnable);
        boolean isNetworkIdle = INSTANCE.isNetworkIdle();
        Dispatcher dispatcher = INSTANCE.getDispatcher();
        Integer runningCallsCount = dispatcher != null ? dispatcher.runningCallsCount()  : null;
        Dispatcher dispatcher1 = INSTANCE.getDispatcher();
        Integer queuedCallsCount = dispatcher1 != null ? dispatcher1.queuedCallsCount()  : null;
        L.i("Business_ThingNetworkMonitor", "onCallStart: " + isNetworkIdle + " " + runningCallsCount + " " + queuedCallsCount);
    }

    /**
     * Foreground changes are received but have no effect on quality.
     */
    @Override
    public void onEvent(@org.jetbrains.annotations.Nullable ForeGroundStatusModel foreGroundStatusModel) {

    }
}
