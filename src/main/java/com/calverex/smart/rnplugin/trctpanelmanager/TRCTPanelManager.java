/*
 * Exposes the hosting RN panel's presenter to JS under "TYRCTPanelManager". Each method looks the
 * presenter up afresh from the current activity, so it works only while an RNPanelActivity is in
 * front. Otherwise the send, read and property methods fail with code "-1" and "no panel",
 * getDevInfo answers null, and the navigation methods do nothing. Presenter results reach JS
 * through success and fail callbacks built by result().
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.panel.base.RNPanelActivity;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * The panel's JS side of its device or group: what it reads and sends goes to the presenter of the
 * RN panel that hosts it; what changes comes back as device events (RNPanelEventManager).
 */
public class TRCTPanelManager extends ReactContextBaseJavaModule {

    public TRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    /**
     * Null when there is no current activity or it is another kind of activity, since instanceof
     * is false for null.
     */
    private RNPanelPresenter presenter() {
        return getCurrentActivity() instanceof RNPanelActivity ? ((RNPanelActivity) getCurrentActivity()).getPresenter() : null;
    }

    /**
     * onError passes the code and message to fail, and onSuccess calls success with no arguments.
     * A React Native Callback may be invoked only once, so the presenter should report exactly one
     * outcome.
     */
    private static IResultCallback result(Callback success, Callback fail) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(code, error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }

    @ReactMethod
    public void getDevInfo(Callback callback) {
        RNPanelPresenter presenter = presenter();
        // JS receives null rather than a failure when no panel is showing.
        callback.invoke(presenter == null ? null : presenter.getDevInfo());
    }

    /** dps: data point id to value, sent the way the device prefers. */
    @ReactMethod
    public void send(ReadableMap dps, Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        // The map is serialised to a JSON object string; for example {"1": true} becomes the text
        // {"1":true}. The presenter then chooses the channel.
        presenter.send(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    @ReactMethod
    public void sendByInternet(ReadableMap dps, Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        // Same as send, except the presenter is asked to use the internet channel.
        presenter.sendByInternet(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    @ReactMethod
    public void sendByIntranet(ReadableMap dps, Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        // Same as send, except the presenter is asked to use the local network channel.
        presenter.sendByIntranet(JSON.toJSONString(dps.toHashMap()), result(success, fail));
    }

    /** The device reports the data point again; its value comes as a dpDataChange event. */
    @ReactMethod
    public void getDp(String dpId, Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        presenter.getDp(dpId, result(success, fail));
    }

    @ReactMethod
    public void getDeviceProperty(Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        // The result Map comes back from the presenter and is converted into a native map before
        // JS receives it.
        presenter.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map result) {
                success.invoke(Arguments.makeNativeMap(result));
            }

            @Override
            public void onError(String code, String message) {
                fail.invoke(code, message);
            }
        });
    }

    @ReactMethod
    public void saveDeviceProperty(String code, String value, Callback success, Callback fail) {
        RNPanelPresenter presenter = presenter();
        if (presenter == null) {
            fail.invoke("-1", "no panel");
            return;
        }
        presenter.saveDeviceProperty(code, value, result(success, fail));
    }

    @ReactMethod
    public void gotoDeviceMore() {
        // There is no callback here, so a missing panel goes unreported.
        RNPanelPresenter presenter = presenter();
        if (presenter != null) {
            presenter.gotoMoreActivity();
        }
    }

    @ReactMethod
    public void gotoDpAlarm(String dpId, String taskName, int repeatMode, int color) {
        RNPanelPresenter presenter = presenter();
        // Only a presenter that also implements IGotoAlarm opens the screen; any other does
        // nothing and JS is not told.
        if (presenter instanceof IGotoAlarm) {
            ((IGotoAlarm) presenter).gotoDpAlarmActivity(dpId, taskName, repeatMode, color);
        }
    }
}
