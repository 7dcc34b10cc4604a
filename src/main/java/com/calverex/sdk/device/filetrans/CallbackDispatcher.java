/*
 * Lets one final class act as many different callback objects. Each instance carries an integer
 * mode fixed by the constructor, and the interface methods that several modes share switch on it
 * to pick which static handler gets the arguments. Methods without a switch forward to one handler
 * whatever the mode. Any mode without its own case falls to the default branch, so a value meant
 * for one interface still selects the default handler in every other interface. Three static
 * helpers build an exception from their arguments and throw it; one of them passes a checked
 * IOException through without a throws clause.
 */
package com.calverex.sdk.device.filetrans;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SubscriptionManager;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.calverex.sdk.mdns.dnsjava.WireParseException;
import com.calverex.sdk.mqtt.MqttTemporaryListHandler;
import com.calverex.smart.activator.input.wifi.fragment.InputWifiHomeFragment;
import com.calverex.smart.android.device.callback.SendUdpCallback;
import com.calverex.smart.android.device.callback.ServerStopListener;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.remove.api.callback.RemoveHandlerMessageCallback;
import com.calverex.smart.device.restart.DeviceRestartTimerSettingActivity;
import com.calverex.smart.panel.react_native.ui.ThingPanelContainerFragment;
import com.calverex.smart.panel.service.PanelFragmentContainerServiceImpl;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.DispatchSubFunctionUtils;
import com.calverex.smart.reactnative.nativehost.ThingReactNativeHost;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.timer.ui.activity.TimerSettingActivity;
import com.calverex.smart.uispecs.component.NumberPicker;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Al;
import io.appmetrica.analytics.impl.An;
import io.appmetrica.analytics.impl.Dn;
import io.appmetrica.analytics.impl.J0;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.No;
import io.appmetrica.analytics.impl.Ol;
import io.appmetrica.analytics.impl.Oo;
import io.appmetrica.analytics.impl.Pk;
import io.appmetrica.analytics.impl.Qo;
import io.appmetrica.analytics.impl.Wd;
import io.appmetrica.analytics.impl.a8;
import io.appmetrica.analytics.impl.ge;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements several callback interfaces at once; the mode given to the constructor
 * selects the target each callback is forwarded to.
 */
public final class CallbackDispatcher implements SendUdpCallback, ServerStopListener, ITemporaryCallBack, LimitTimeCallBack,
        NumberPicker.Formatter, ThingPanelContainerFragment.OnFragmentBackListener, RemoveHandlerMessageCallback,
        NativeModuleCallExceptionHandler, ComponentFactory, FunctionWithThrowable, Qo, Dn, ge {

    /**
     * Only a few values have their own branches, and each branch belongs to one method: 23 changes
     * only a(JSONObject, JSONObject), and 0 changes only onResult.
     */
    public final int mode;

    @Override
    public JSONObject a(JSONObject json1, JSONObject json2) {
        // Mode 23 goes to No.a; every other mode, including those meant for other interfaces, goes
        // to Oo.a.
        switch (mode) {
            case 23: return No.a(json1, json2);
            default: return Oo.a(json1, json2);
        }
    }

    /**
     * Ignores mode: every instance forwards the database to Pk.a and returns its answer.
     */
    @Override
    public boolean a(SQLiteDatabase database) {
        return Pk.a(database);
    }

    public CallbackDispatcher(int mode) { this.mode = mode; }

    /**
     * Always throws; the message is the prefix followed by width, an x and height, so prefix "size
     * " with 640 and 480 gives "size 640x480".
     */
    public static void throwInvalidSize(int width, int height, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(width).append('x').append(height).toString());
    }

    /**
     * Always throws: the IOException is caught at once and passed through rethrowUnchecked, so it
     * reaches the caller unchanged although this method declares no checked exception.
     */
    public static void throwIoException(Object first, Object second) {
        try {
            // String concatenation turns null arguments into "null" rather than failing; first
            // "port " and second 8080 give "port 8080".
            String message = "" + first + second;
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwWireParseException(String message) throws WireParseException {
        throw new WireParseException(message);
    }

    /**
     * Mode 27 selects Wd.b and any other mode Wd.a; both receive the same caller.
     */
    @Override
    public Al a(J0 caller) {
        switch (mode) {
            case 27: return Wd.b(caller);
            default: return Wd.a(caller);
        }
    }

    /**
     * obj must be of the type cast for the current mode: an Activity for 21, an ActivityManager
     * for 22, a SubscriptionManager for 24 and a UiModeManager otherwise. A mismatch raises
     * ClassCastException before any handler runs.
     */
    @Override
    public Object apply(Object obj) {
        switch (mode) {
            case 21: return An.b((Activity) obj);
            case 22: return K2.c((ActivityManager) obj);
            case 24: return Ol.b((SubscriptionManager) obj);
            default: return a8.a((UiModeManager) obj);
        }
    }

    @Override
    public void back(Activity activity) {
        PanelFragmentContainerServiceImpl.onFragmentBack(activity);
    }

    /**
     * Modes 16, 17 and 18 pick the TransportRegistrar factories c, b and a in that order; every
     * other mode builds through FirebasePerfRegistrar.
     */
    @Override
    public Object create(ComponentContainer container) {
        switch (mode) {
            case 16: return TransportRegistrar.c(container);
            case 17: return TransportRegistrar.b(container);
            case 18: return TransportRegistrar.a(container);
            default: return FirebasePerfRegistrar.a(container);
        }
    }

    /**
     * Modes 9 and 10 use DeviceRestartTimerSettingActivity's primary and secondary formatters,
     * mode 14 uses TimerSettingActivity's primary one, and any other mode uses its secondary one.
     */
    @Override
    public String format(int value) {
        switch (mode) {
            case 9: return DeviceRestartTimerSettingActivity.formatPrimaryValue(value);
            case 10: return DeviceRestartTimerSettingActivity.formatSecondaryValue(value);
            case 14: return TimerSettingActivity.formatPrimaryValue(value);
            default: return TimerSettingActivity.formatSecondaryValue(value);
        }
    }

    @Override
    public void handleException(Exception e) {
        ThingReactNativeHost.onNativeModuleException(e);
    }

    @Override
    public void handlerMessageStatus(Integer status) {
        DispatchSubFunctionUtils.onHandlerMessageStatus(status);
    }

    @Override
    public void ifHitTimeLimit(boolean isReached) {
        InputWifiHomeFragment.onHitTimeLimit(isReached);
    }

    /**
     * Modes 5 and 6 route to the two MqttTemporaryListHandler variants; any other mode falls to
     * Business.RequestTask, and all three arguments are passed through untouched.
     */
    @Override
    public List onHandler(String devIds, String productIds, List gids) {
        switch (mode) {
            case 5: return MqttTemporaryListHandler.handleTemporaryList(devIds, productIds, gids);
            case 6: return MqttTemporaryListHandler.handleOtherTemporaryList(devIds, productIds, gids);
            default: return Business.RequestTask.handleTemporaryList(devIds, productIds, gids);
        }
    }

    /**
     * Mode 0 forwards port and error code to FileTransfer.closeDeviceApCallback, and any other
     * mode forwards them to FileTransfer.onUdpSessionEnd.
     */
    @Override
    public void onResult(long port, int errorCode) {
        switch (mode) {
            case 0:
                FileTransfer.closeDeviceApCallback(port, errorCode);
                return;
            default:
                FileTransfer.onUdpSessionEnd(port, errorCode);
                return;
        }
    }

    /**
     * Ignores mode, like back, handleException, handlerMessageStatus and ifHitTimeLimit: the stop
     * notice always goes to FileTransfer.stopHttpServer.
     */
    @Override
    public void onStopped() {
        FileTransfer.stopHttpServer();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast does no check and the original Throwable propagates as is.
        // The RuntimeException return type is never produced, but it lets callers write throw
        // before the call so the compiler sees that path end.
        throw (T) thrown;
    }
}
