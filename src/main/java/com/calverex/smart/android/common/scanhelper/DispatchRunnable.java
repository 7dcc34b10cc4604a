/*
 * Packs an int selector and two untyped arguments into one Runnable, so many unrelated deferred
 * calls can share one class. run() picks a handler by kind, casts first and second to that
 * handler's parameter types and passes them on. All three fields are final and set once in the
 * constructor, so a posted instance cannot change before it runs. Only selector 23 does work
 * inline; every other selector forwards straight to a static handler.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.calverex.smart.android.network.manager.ThingNetworkMonitor;
import com.calverex.smart.android.network.manager.ThingSmartNetworkQuality;
import com.calverex.smart.camera.audiomanager.network.UploadHelper$fileUpload$1;
import com.calverex.smart.camera.audiomanager.player.AudioPlayer;
import com.calverex.smart.camera.audiomanager.player.AudioPlayer$turnOnMonitoringProgress$mTimerTask$1;
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder;
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock;
import com.calverex.smart.config.ThingAPConfig;
import com.calverex.smart.config.bean.ApResultWifiBean;
import com.calverex.smart.config.optimized.ThingApForTlsPresenter;
import com.calverex.smart.location.plug.CheckBoxTextBean;
import com.calverex.smart.location.ui.LocationAccessSettingsActivity;
import com.calverex.smart.location.ui.LocationAccessSettingsActivity$initDelegate$1;
import com.calverex.smart.map.bean.ThingSearchAddressResult;
import com.calverex.smart.map.mvp.model.BaseMapSearchAddressModel;
import com.calverex.smart.messagepush.impl.MessagePushImpl;
import com.calverex.smart.messagepush.impl.MessagePushImpl$blueServiceListener$1;
import com.calverex.smart.personal.account.security.plug.cell.third.ThirdAccountPresenter;
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.ContentBgInputManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.TUNIAIAssistantManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.ReceiveBean;
import com.calverex.smart.plugin.tuniopenpagemanager.TUNIOpenPageManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadInitializer;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadJob;

import io.appmetrica.analytics.billing.impl.j;
import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.impl.Ag;
import io.appmetrica.analytics.impl.M9;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Pa;
import io.appmetrica.analytics.impl.Ub;
import io.appmetrica.analytics.impl.Y;
import io.appmetrica.analytics.impl.qd;
import io.appmetrica.analytics.impl.sg;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.endigo.plugins.pdfviewflutter.FlutterPDFView;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin$onListen$1;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.sentry.android.core.anr.AnrProfileManager;
import io.sentry.android.core.anr.AnrProfilingIntegration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 28 each have their own case. Any other value, negative ones included, falls to
     * the default handler.
     */
    public final int kind;
    /**
     * Its required type depends on kind. A mismatch shows up as ClassCastException only when run()
     * executes, not when the instance is built.
     */
    public final Object first;
    /**
     * Argument order is not the same in every case. Kind 10 expects the list first and the service
     * second, and kind 14 expects a String first and the Observer second, so whoever builds the
     * instance must match each case's order.
     */
    public final Object second;

    /**
     * Takes the selector first, unlike DispatchingCallback, whose constructor takes the target
     * first.
     */
    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so exactly one handler runs per invocation.
        switch (this.kind) {
            case 0:
                WifiScanManager.publishScanResults((WifiScanManager) this.first, (ArrayList) this.second);
                return;
            case 1:
                // Both slots hold a network quality value, and the handler's parameter order
                // decides which one is which.
                ThingNetworkMonitor.onNetworkQualitySubmitted((ThingSmartNetworkQuality) this.first, (ThingSmartNetworkQuality) this.second);
                return;
            case 2:
                UploadHelper$fileUpload$1.notifyUploadFailure((Function1) this.first, (IOException) this.second);
                return;
            case 3:
                AudioPlayer$turnOnMonitoringProgress$mTimerTask$1.updateProgress((AudioPlayer) this.first, (MediaPlayer) this.second);
                return;
            case 4:
                AudioRecorder.writeAudioBlock((AudioRecorder) this.first, (AudioBlock) this.second);
                return;
            case 5:
                ThingAPConfig.onApResult((ThingAPConfig) this.first, (ApResultWifiBean) this.second);
                return;
            case 6:
                ThingAPConfig.notifyResultCallback((ThingAPConfig) this.first, (IResultCallback) this.second);
                return;
            case 7:
                ThingApForTlsPresenter.onApResult((ThingApForTlsPresenter) this.first, (ApResultWifiBean) this.second);
                return;
            case 8:
                LocationAccessSettingsActivity$initDelegate$1.onItemChecked((LocationAccessSettingsActivity) this.first, (CheckBoxTextBean) this.second);
                return;
            case 9:
                BaseMapSearchAddressModel.runAddHistoryRecord((BaseMapSearchAddressModel) this.first, (ThingSearchAddressResult) this.second);
                return;
            case 10:
                MessagePushImpl$blueServiceListener$1.dispatchBlueService((List) this.first, (MessagePushImpl) this.second);
                return;
            case 11:
                ThirdAccountPresenter.showSuccessView((ThirdAccountPresenter) this.first, (String) this.second);
                return;
            case 12:
                ContentBgInputManager.applyContentBackground((ContentBgInputManager) this.first, (Context) this.second);
                return;
            case 13:
                TUNIAIAssistantManager.handleReceiveBean((TUNIAIAssistantManager) this.first, (ReceiveBean) this.second);
                return;
            case 14:
                TUNIOpenPageManager.openPage((String) this.first, (Observer) this.second);
                return;
            case 15:
                BackgroundDownloadJob.c((BackgroundDownloadJob) this.first, (BackgroundDownloadInitializer) this.second);
                return;
            case 16:
                j.a((j) this.first, (ProductInfo) this.second);
                return;
            case 17:
                // Selectors 17, 18 and 20 all involve sg, but in different slots. It is second for
                // 18 and first for 17 and 20, so the slots are not interchangeable across these
                // cases.
                M9.a((sg) this.first, (Ag) this.second);
                return;
            case 18:
                M9.a((M9) this.first, (sg) this.second);
                return;
            case 19:
                O0.a((O0) this.first, (PluginErrorDetails) this.second);
                return;
            case 20:
                Pa.a((sg) this.first, (Pa) this.second);
                return;
            case 21:
                Ub.a((Ub) this.first, (Y) this.second);
                return;
            case 22:
                qd.a((qd) this.first, (List) this.second);
                return;
            case 23:
                FlutterPDFView flutterPDFView = (FlutterPDFView) this.first;
                Map<String, Object> map = (Map) this.second;
                // Proceeds only if j and k are both false and a is non-null with positive width
                // and height. The null test comes before the size calls, so they never run on a
                // null a. If any check fails, the call is dropped and nothing retries it.
                if (!flutterPDFView.j && flutterPDFView.a != null && !flutterPDFView.k && flutterPDFView.a.getWidth() > 0 && flutterPDFView.a.getHeight() > 0) {
                    flutterPDFView.c(map);
                    // Runs only after c(map) returns normally, so an exception from c leaves the
                    // visibility unchanged.
                    flutterPDFView.a.setVisibility(0);
                    return;
                }
                return;
            case 24:
                // Selectors 24 to 26 pass a TaskCompletionSource to the handler, which settles the
                // matching Task for whoever is waiting on it.
                FlutterFirebaseCorePlugin.d((String) this.first, (TaskCompletionSource) this.second);
                return;
            case 25:
                FlutterFirebasePluginRegistry.b((FirebaseApp) this.first, (TaskCompletionSource) this.second);
                return;
            case 26:
                FirebaseRemoteConfigPlugin.g((FirebaseRemoteConfigPlugin) this.first, (TaskCompletionSource) this.second);
                return;
            case 27:
                FirebaseRemoteConfigPlugin$onListen$1.a((EventChannel.EventSink) this.first, (ArrayList) this.second);
                return;
            case 28:
                FlutterFirebasePerformancePlugin.h((Function1) this.first, (FlutterFirebasePerformancePlugin) this.second);
                return;
            // Reached for every kind outside 0 to 28. A mistyped selector therefore runs the
            // AnrProfilingIntegration handler, and it fails on the casts unless the arguments
            // happen to fit those types.
            default:
                AnrProfilingIntegration.b((AnrProfilingIntegration) this.first, (AnrProfileManager) this.second);
                return;
        }
    }
}
