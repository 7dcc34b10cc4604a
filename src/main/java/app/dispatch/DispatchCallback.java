/*
 * Adapts one object to several library callback interfaces so that a call can be captured now and
 * run later. Each instance holds a receiver and two captured values. Whichever interface method is
 * called casts them to the types it needs and forwards them to a static helper or to fields of the
 * receiver. Only e(Task) reads kind: 3 selects a Remote Config activation step, and any other
 * value opens a realtime connection. DispatchTask builds instances with kind 0 whose execute()
 * serves as a SynchronizationGuard critical section. Stored objects whose types do not match the
 * called method fail with ClassCastException at that call.
 */
package app.dispatch;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.smart.gallerypick.callback.ImagePickerCallback;
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity;
import com.calverex.smart.plugin.tuniauthorizemanager.TUNIAuthorizeManager;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.TempMediaFileCB;
import com.calverex.smart.plugin.tuniimagepickermanager.utils.MediaManager;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/* Callback shared by many call sites; kind selects the captured call where one method serves several. */
public final class DispatchCallback implements SynchronizationGuard.CriticalSection,ListenerSet.Event, Consumer, Continuation,OnApplyWindowInsetsListener, ITUNIChannelCallback,ImagePickerCallback, Scope.IWithTransaction {

    /**
     * Read only by e(Task); every other method ignores it, so any value works for them.
     */
    public final int kind;
    /**
     * Set once in a constructor; each method assumes its own fixed types for receiver, argument
     * and extra, so a call site must build the instance with the types of the method that will
     * actually be invoked.
     */
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    public DispatchCallback(Object receiver, int kind, Object argument, Object extra) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void invoke(HashMap map) {
        MediaManager.b((MediaManager) this.receiver, (TempMediaFileCB) this.argument, (ChooseMediaCB) this.extra, map);
    }

    @Override
    public void invoke(String value) {
        // Here receiver is a Map from String to Integer rather than an owning object; the
        // channel's string result is forwarded along with the captured key and callback.
        TUNIAuthorizeManager.a((Map<String, Integer>)this.receiver, (String) this.argument, (ITUNIChannelCallback)this.extra, value);
    }

    @Override
    public void accept(ITransaction it) {
        SentryGestureListener.b((SentryGestureListener) this.receiver, (IScope)this.argument, (ITransaction) this.extra, it);
    }

    /**
     * Builds a kind 1 instance whose slots fit invoke(Object): eventTime, mediaLoadData and error;
     * loadEventInfo and wasCanceled are not kept.
     */
    public DispatchCallback(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 1;
        this.receiver = eventTime;
        this.argument = mediaLoadData;
        this.extra = error;
    }

    @Override
    public void accept(Object listener) {
        // The dispatcher's a goes to L as the first argument, ahead of the stored period id and
        // load data.
        MediaSourceEventListener.EventDispatcher item = (MediaSourceEventListener.EventDispatcher) this.receiver;
        ((MediaSourceEventListener)listener).L(
                item.a,
                (MediaSource.MediaPeriodId)this.argument,
                (MediaLoadData)this.extra);
    }

    @Override
    public Object e(Task task) {
        // 3 selects activation; 1 and every other value fall to the realtime-connection branch.
        switch (kind) {
            case 3:{
                Task<ConfigContainer> activatedAndDefaultConfigsTask = (Task<ConfigContainer>) this.argument;
                Task<ConfigContainer> fetchedConfigsTask = (Task<ConfigContainer>) this.extra;
                FirebaseRemoteConfig firebaseRemoteConfig=(FirebaseRemoteConfig)this.receiver;
                Task completionTask;
                // Activation proceeds only when the active-and-default task reports o() and
                // carries a container; otherwise the result is Tasks.e(false).
                if (activatedAndDefaultConfigsTask.o() && activatedAndDefaultConfigsTask.l() != null) {
                    ConfigContainer activeConfigsContainer = activatedAndDefaultConfigsTask.l();
                    if (fetchedConfigsTask.o()) {
                        ConfigContainer fetchedContainer = fetchedConfigsTask.l();
                        // Equal c on the fetched and active containers ends the method with
                        // Tasks.e(false) without calling d; a differing c, a null fetched
                        // container or a fetched task without o() goes on to the chained call
                        // below.
                        if (fetchedContainer != null
                                && activeConfigsContainer.c.equals(fetchedContainer.c)) {

                            return Tasks.e(false);
                        }
                    }
                    // The active container is passed to d.d, and h is chained on it with field b
                    // and a new a_2 wrapping this config object; that chained task is the result.
                    completionTask =
                            firebaseRemoteConfig
                                    .d
                                    .d(activeConfigsContainer)
                                    .h(
                                            firebaseRemoteConfig.b,
                                            new com.google.firebase.remoteconfig.a_2(firebaseRemoteConfig));
                } else {

                    completionTask = Tasks.e(false);
                }

                return completionTask;
            }

            case 1:
            default:
                Task<InstallationTokenResult> installationTokenTask =
                        (Task<InstallationTokenResult>) this.argument;
                Task<String> installationIdTask = (Task<String>)this.extra;
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient)this.receiver;
                HttpURLConnection httpURLConnection;
                // The token task is checked before the ID task, so when both failed the reported
                // error is the token one; k() of the failed task becomes the exception's cause.
                if (!installationTokenTask.o()) {
                    return Tasks.d(new FirebaseRemoteConfigClientException(
                                    "Firebase Installations failed to get installation auth token for"
                                            + " config update listener connection.",
                                    installationTokenTask.k()));
                }

                if (!installationIdTask.o()) {
                    return Tasks.d(new FirebaseRemoteConfigClientException(
                                    "Firebase Installations failed to get installation ID for config"
                                            + " update listener connection.",
                                    installationIdTask.k()));
                }

                try {
                    URL url = null;
                    try {
                        url = new URL(configRealtimeHttpClient.c(configRealtimeHttpClient.n));
                    } catch (MalformedURLException ignored) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed");
                    }
                    // The connection is opened first, then i receives it together with the ID from
                    // installationIdTask and the token from a() of the token result.
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    String iidToken = installationTokenTask.l().a();
                    String fid = installationIdTask.l();
                    configRealtimeHttpClient.i(httpURLConnection, fid, iidToken);
                } catch (IOException ex) {

                    // An IOException from opening the connection or from i becomes a failed task
                    // instead of escaping the continuation.
                    return Tasks.d(new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", ex));
                }
                return Tasks.e(httpURLConnection);
        }
    }

    @Override
    public Object execute() {
        // Runs as the critical section that DispatchTask kind 0 hands to scheduler.e.d: d.R0 gets
        // the context and event first, then a.b gets the same context and 1; there is no result,
        // so null is returned.
        DefaultScheduler scheduler = (DefaultScheduler) this.receiver;
        TransportContext transportContext = (TransportContext)this.argument;
        EventInternal newEvent = (EventInternal)this.extra;
        scheduler.d.R0(
                transportContext,
                newEvent);
        scheduler.a.b(transportContext, 1);


        return null;
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.receiver;
        ((AnalyticsListener) listener).I(eventTime, (MediaLoadData)this.argument, (IOException)this.extra);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The insets returned to the framework are whatever k yields from the captured activity,
        // view and layout plus the view and insets supplied by the call.
        return BaseCaptureActivity.k((BaseCaptureActivity) this.receiver, (View) this.argument, (RelativeLayout) this.extra, view, insets);
    }

}
