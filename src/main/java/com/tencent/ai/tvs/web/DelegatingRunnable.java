/*
 * Packs a deferred call into a Runnable. An int opcode selects the target, and four Object fields
 * hold its receiver and up to three arguments, which run() casts back to the types that target
 * expects. Opcodes 0 through 22 each have their own case, and any other value reaches the default.
 * The constructors only fill fields, and two of them fix the opcode at 2 and 20. A caller must
 * therefore pair each opcode with fields of the matching types, or run() throws
 * ClassCastException.
 */
package com.tencent.ai.tvs.web;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.calverex.android.universal.apimanager.util.TUNIAsyncReporter;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.sdk.aistream.StreamResultCallback;
import com.calverex.sdk.aistream.ThingAiStream;
import com.calverex.sdk.device.dbpqpqd;
import com.calverex.sdk.hardware.bpdpqqd$pdqppqb;
import com.calverex.sdk.home.OooOOO$Oooo000;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.sdk.home.o000;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.floatingx.listener.control.IFxScopeControl;
import com.calverex.smart.health.HealthDataManager;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.mqttclient.mqttv3.internal.AckTimeoutMonitor;
import com.calverex.smart.mqttclient.mqttv3.internal.wire.MqttWireMessage;
import com.calverex.smart.panel.react_native.ui.ThingPanelContainerFragment;
import com.calverex.smart.plugin.tuniaiassistantmanager.TUNIAIAssistantManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.DeleteReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.InsertInfo;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.SendReq;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.UpdateInfo;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.TUNIImageEncryptUploadManager;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageBean;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView$initFloating$lifecycleListener$1;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView$initFloating$listener$1;

import io.appmetrica.analytics.impl.I0;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.ScreenshotEventProcessor;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;
import io.sentry.android.core.internal.util.ScreenshotUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that forwards to one of several targets, chosen by its opcode.
 */
public final class DelegatingRunnable implements Runnable {
    /**
     * Set once at construction and never changed. run() switches on it every time it is called, so
     * one instance repeats the same call.
     */
    public final int opcode;

    /**
     * Its type depends on the opcode. In cases 0, 3 and 4 the method is invoked on it; in the
     * others it is passed as an argument, for example a Window in case 22 or a View in the
     * default.
     */
    public final Object receiver;
    /**
     * The three argument slots are not always passed in first, second, third order: cases 2, 3, 7
     * and 20 rearrange them, as noted at those cases.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The String parameter comes last but is stored in first, so the third and fourth parameters
     * fill second and third. For example, (8, fragment, s2, ex, s1) runs
     * ThingPanelContainerFragment.n(fragment, s1, s2, ex).
     */
    public DelegatingRunnable(int opcode, Object receiver, Object second, Object third,
                              String first) {
        this.opcode = opcode;
        this.receiver = receiver;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fixes opcode 2 for the ThingAiStream case and takes first ahead of the receiver, the same
     * order that call uses.
     */
    public DelegatingRunnable(String first, ThingAiStream receiver, StreamImage second,
                              StreamResultCallback third) {
        this.opcode = 2;
        this.first = first;
        this.receiver = receiver;
        this.second = second;
        this.third = third;
    }

    /**
     * General form: the parameters map to the fields in the same order, so any opcode can be built
     * here.
     */
    public DelegatingRunnable(int opcode, Object receiver, Object first, Object second,
                              Object third) {
        this.opcode = opcode;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes opcode 20. The parameter order receiver, second, third, first matches the argument
     * order of the case 20 call.
     */
    public DelegatingRunnable(EnvelopeFileObserverIntegration receiver, IScopes second,
                              SentryOptions third, String first) {
        this.opcode = 20;
        this.receiver = receiver;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    @Override
    public final void run() {
        // Each case casts the fields to the target's parameter types and makes exactly one call.
        // Nothing is returned, and an exception thrown by the target propagates out of run().
        switch (this.opcode) {
            // Cases 22 and 21 pass the fields in declared order, one with a Window receiver and
            // the other with a ScreenshotEventProcessor receiver.
            case 22:
                FirstDrawDoneListener.a(
                        (Window) this.receiver,
                        (Window.Callback) this.first,
                        (Runnable) this.second,
                        (BuildInfoProvider) this.third
                );
                break;
            case 21:
                ScreenshotEventProcessor.b(
                        (ScreenshotEventProcessor) this.receiver,
                        (AtomicReference) this.first,
                        (Activity) this.second,
                        (CountDownLatch) this.third
                );
                break;
            case 20:
                EnvelopeFileObserverIntegration.a(
                        (EnvelopeFileObserverIntegration) this.receiver,
                        (IScopes) this.second,
                        (SentryOptions) this.third,
                        (String) this.first
                );
                break;
            case 19:
                FlutterFirebaseAnalyticsPlugin.p(
                        (FlutterFirebaseAnalyticsPlugin) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        (TaskCompletionSource) this.third
                );
                break;
            // Case 18 takes a PluginErrorDetails in third, while case 17 needs a String in all
            // three slots.
            case 18:
                O0.a(
                        (O0) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        (PluginErrorDetails) this.third
                );
                break;
            case 17:
                I0.a(
                        (I0) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        (String) this.third
                );
                break;
            // Cases 16 and 15 both target LoftView but call different methods. Case 15 gets an
            // ImageView, not a LoftView, as its first argument.
            case 16:
                LoftView.c(
                        (LoftView) this.receiver,
                        (ProductAIInfoBean) this.first,
                        (LoftView$initFloating$lifecycleListener$1) this.second,
                        (LoftView$initFloating$listener$1) this.third
                );
                break;
            case 15:
                LoftView.h(
                        (ImageView) this.receiver,
                        (ImageView) this.first,
                        (SimpleDraweeView) this.second,
                        (IFxScopeControl) this.third
                );
                break;
            // Cases 14 down to 9 share one shape: a manager as receiver, a request bean in first,
            // and two ITUNIChannelCallback values in second and third. Only the bean type and the
            // method differ.
            case 14:
                TUNIImageEncryptUploadManager.a(
                        (TUNIImageEncryptUploadManager) this.receiver,
                        (CropImageBean) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            // Opcodes 13, 12, 11, 10 and 9 select TUNIAIAssistantManager methods c, a, g, f and b,
            // for SendReq, HistoryReq, DeleteReq, InsertInfo and UpdateInfo respectively.
            case 13:
                TUNIAIAssistantManager.c(
                        (TUNIAIAssistantManager) this.receiver,
                        (SendReq) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            case 12:
                TUNIAIAssistantManager.a(
                        (TUNIAIAssistantManager) this.receiver,
                        (HistoryReq) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            case 11:
                TUNIAIAssistantManager.g(
                        (TUNIAIAssistantManager) this.receiver,
                        (DeleteReq) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            case 10:
                TUNIAIAssistantManager.f(
                        (TUNIAIAssistantManager) this.receiver,
                        (InsertInfo) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            case 9:
                TUNIAIAssistantManager.b(
                        (TUNIAIAssistantManager) this.receiver,
                        (UpdateInfo) this.first,
                        (ITUNIChannelCallback) this.second,
                        (ITUNIChannelCallback) this.third
                );
                break;
            case 8:
                ThingPanelContainerFragment.n(
                        (ThingPanelContainerFragment) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        (NativeException) this.third
                );
                break;
            // Passes second, the PendingAckInfo, ahead of first, the String.
            case 7:
                AckTimeoutMonitor.a(
                        (AckTimeoutMonitor) this.receiver,
                        (AckTimeoutMonitor.PendingAckInfo) this.second,
                        (String) this.first,
                        (MqttWireMessage) this.third
                );
                break;
            // The receiver here is a DpsInfoBean handed to HealthDataManager.d, not a
            // HealthDataManager instance.
            case 6:
                HealthDataManager.d(
                        (DpsInfoBean) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        (LocalConfigBean) this.third
                );
                break;
            case 5:
                OooOOO$Oooo000.b(
                        (OooOOO$Oooo000) this.receiver,
                        (o000) this.first,
                        (HomeBean) this.second,
                        (ThingSecondaryListDataBean) this.third
                );
                break;
            // Instance call on the receiver, with the three Strings in field order.
            case 4:
                ((bpdpqqd$pdqppqb) this.receiver).bdpdqbp(
                        (String) this.first,
                        (String) this.second,
                        (String) this.third
                );
                break;
            // Instance call that passes second, a boolean[], before first, a String.
            case 3:
                ((dbpqpqd) this.receiver).bdpdqbp(
                        (boolean[]) this.second,
                        (String) this.first,
                        (IResultCallback) this.third
                );
                break;
            // first leads the argument list, and the receiver comes second.
            case 2:
                ThingAiStream.a(
                        (String) this.first,
                        (ThingAiStream) this.receiver,
                        (StreamImage) this.second,
                        (StreamResultCallback) this.third
                );
                break;
            // third is passed without a cast, so any object is accepted in that slot.
            case 1:
                TUNIAsyncReporter.c(
                        (TUNIContext) this.receiver,
                        (String) this.first,
                        (String) this.second,
                        this.third
                );
                break;
            // Invokes dispatchCallback on a TVSWebController receiver, with three Strings in field
            // order.
            case 0:
                ((TVSWebController) this.receiver).dispatchCallback(
                        (String) this.first,
                        (String) this.second,
                        (String) this.third
                );
                break;
            // Any opcode outside 0 to 22, such as 23 or -1, ends here and runs as a
            // ScreenshotUtils.a call on a View, Canvas, ILogger and CountDownLatch.
            default:
                ScreenshotUtils.a(
                        (View) this.receiver,
                        (Canvas) this.first,
                        (ILogger) this.second,
                        (CountDownLatch) this.third
                );
                break;
        }
    }
}
