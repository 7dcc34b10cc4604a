/*
 * Packs one deferred call into a Runnable for many unrelated callers: a picks the action, b and d
 * hold two objects whose expected types depend on a, and c holds one int. run() casts b and d to
 * the types the chosen case needs and passes them with c, so an object of the wrong type throws
 * ClassCastException only when the task runs. The first two constructors differ only in parameter
 * order and take a from their last argument, while the third fixes a at 6.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.github.barteksc.pdfviewer.PDFView;
import com.calverex.sdk.aistream.ConnectCallback;
import com.calverex.sdk.aistream.ThingAiStream;
import com.calverex.sdk.aistream.ThingAiStream$innerStreamListener$1;
import com.calverex.sdk.aistream.audio.AudioTrackPlayer;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.login.core.a11y.AccessibilityHelper;
import com.calverex.smart.scene.business.service.SceneRNRouterService;
import com.calverex.smart.uibizcomponents.home.devicecard.CardViewHelperKt;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

import io.endigo.plugins.pdfviewflutter.FlutterPDFView;
import io.flutter.plugin.common.MethodChannel;

import unnamed.StringHelper;

public final class f_2 implements Runnable {
    // Selects which action run() performs.
    public final int a;
    public final int c;
    /**
     * Objects whose meaning depends on a; c is the int argument used by every case.
     */
    public final Object b;
    public final Object d;

    public f_2(Object target, int position, Object payload, int type) {
        a = type;
        b = target;
        c = position;
        d = payload;
    }

    public f_2(Object target, Object payload, int position, int type) {
        a = type;
        b = target;
        d = payload;
        c = position;
    }

    /**
     * Used for connect results, so a is always 6 here.
     */
    public f_2(int position, ThingAiStream stream, ConnectCallback callback) {
        a = 6;
        this.c = position;
        this.b = stream;
        this.d = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                {
                    ActivityResultRegistry registry = (ComponentActivity$activityResultRegistry$1) this.b;
                    int requestCode = this.c;
                    ActivityResultContract.SynchronousResult result = (ActivityResultContract.SynchronousResult) this.d;
                    // Delivers the synchronous result's a field under the stored request code.
                    registry.a(requestCode, result.a);
                    return;
                }
            case 1:
                {
                    ActivityResultRegistry registry = (ComponentActivity$activityResultRegistry$1) this.b;
                    int requestCode = this.c;
                    IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.d;
                    // Reports the failed IntentSender launch as result code 0
                    // (Activity.RESULT_CANCELED) with an Intent tagged with the intent-sender
                    // request action and carrying the SendIntentException as an extra.
                    registry.b(requestCode, 0,
                            new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                    return;
                }
            case 2:
                {
                    DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.b;
                    DrmSessionEventListener listener = (DrmSessionEventListener) this.d;
                    int state = this.c;
                    // Passes the dispatcher's a and b fields followed by c.
                    listener.S(eventDispatcher.a, eventDispatcher.b, state);
                    return;
                }
            case 3:
                {
                    DeviceProfileWriter writer = (DeviceProfileWriter) this.b;
                    int code = this.c;
                    Object data = this.d;
                    // Forwards c and d unchanged to the writer's b field.
                    writer.b.a(code, data);
                    return;
                }
            case 4:
                ThingCommonToolbar.updateChildView((View) this.b, (View) this.d, this.c);
                return;
            case 5:
                {
                    MethodChannel.Result result = (MethodChannel.Result) this.b;
                    String message = (String) this.d;
                    int channel = this.c;
                    // Fails the Flutter call with a fixed error code and no details; when no
                    // message was given, a text built by StringHelper.surround from the channel
                    // number and the two fixed fragments is sent instead.
                    result.error("PLUGPLAY_WIFI_FAILED",
                            message == null ? StringHelper.surround(channel, "WiFi channel activation failed (", ")") : message,
                            null);
                    return;
                }
            case 6:
                ThingAiStream.handleConnectResult(this.c, (ThingAiStream) this.b, (ConnectCallback) this.d);
                return;
            case 7:
                // Cases 6 to 11 only forward the fields, but each target takes them in its own
                // order: here b, c, d, while case 9 passes d before c.
                ThingAiStream$innerStreamListener$1.dispatchSessionClosed((String) this.b, this.c, (ThingAiStream) this.d);
                return;
            case 8:
                AudioTrackPlayer.notifyPlayerEvent((AudioTrackPlayer) this.b, this.c, (String) this.d);
                return;
            case 9:
                CdmBleManager.notifyStateChanged((CdmBleManager) this.b, (String) this.d, this.c);
                return;
            case 10:
                SceneRNRouterService.routeFromActivity((Activity) this.b, this.c, (SceneRNRouterService) this.d);
                return;
            case 11:
                AccessibilityHelper.applyExpandedTouchArea((View) this.b, this.c, (ViewGroup) this.d);
                return;
            case 12:
                {
                    FlutterPDFView pdfViewPlugin = (FlutterPDFView) this.b;
                    MethodChannel.Result result = (MethodChannel.Result) this.d;
                    int page = this.c;
                    // Every path replies through result exactly once, because a Flutter result
                    // accepts a single reply: TRUE only after all three view calls succeed, FALSE
                    // when j is set, when the view a is null, or when any of those calls throws.
                    if (!pdfViewPlugin.j) {
                        PDFView pdfView = pdfViewPlugin.a;
                        if (pdfView != null) {
                            try {
                                pdfView.m(page);
                                pdfViewPlugin.a.o();
                                pdfViewPlugin.a.invalidate();
                                result.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                // The exception is logged as a warning rather than rethrown, so
                                // the caller still gets its reply.
                                Log.w("FlutterPDFView", "setPage failed", e);
                                result.success(Boolean.FALSE);
                                return;
                            }
                        }
                    }
                    result.success(Boolean.FALSE);
                    return;
                }
            default:
                // Any a outside 0 to 12 lands here; unlike case 11, d is cast to ViewParent rather
                // than ViewGroup.
                CardViewHelperKt.applyExpandedTouchArea((View) this.b, this.c, (ViewParent) this.d);
                return;
        }
    }
}
