/*
 * Wraps one deferred call as a Runnable. The constructor stores an int kind, a target and an
 * argument. run switches on kind, casts both objects to the types that case expects and makes one
 * call. The cases cover AI stream payloads, Bluetooth tasks, device and home updates, Matter
 * discovery, MQTT and a sensor database. The object holds no other state, does nothing until run
 * is called, and makes the same call again on each run.
 */
package com.calverex.sdk.aistream;

import android.content.Context;

import com.calverex.sdk.bluetooth.BleCallbackTask;
import com.calverex.sdk.bluetooth.BleCommandTask;
import com.calverex.sdk.bluetooth.BleControllerHandler;
import com.calverex.sdk.bluetooth.BleControllerTask;
import com.calverex.sdk.bluetooth.BleMessageTask;
import com.calverex.sdk.bluetooth.BlePayload;
import com.calverex.sdk.bluetooth.BlePayloadHandler;
import com.calverex.sdk.bluetooth.BleRequest;
import com.calverex.sdk.bluetooth.BleRequestHandler;
import com.calverex.sdk.bluetooth.BleValueTask;
import com.calverex.sdk.device.DeviceUpgradeModel;
import com.calverex.sdk.device.LowPowerAwakeNotifier;
import com.calverex.sdk.hardware.HardwareDeviceManager;
import com.calverex.sdk.hardware.HardwareDeviceObserver;
import com.calverex.sdk.hardware.HardwareIdHandler;
import com.calverex.sdk.hardware.HardwareListHandler;
import com.calverex.sdk.hardware.HardwareStatusManager;
import com.calverex.sdk.home.DeviceListFetchTask;
import com.calverex.sdk.home.HomeCacheModel;
import com.calverex.sdk.home.HomeChangedHandler;
import com.calverex.sdk.home.HomeDetailInfoComposeRequest;
import com.calverex.sdk.home.HomeDeviceFetchTask;
import com.calverex.sdk.home.RefreshComposeTask;
import com.calverex.sdk.home.ResultCallback;
import com.calverex.sdk.matter.discover.DiscoverServiceImp;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.mqtt.MqttClientHelper;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;
import com.calverex.smart.android.ble.api.BleControllerBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.interior.device.confusebean.MQ_39_40_HomeChanged;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;

import java.util.List;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the call made in run. Each value from 0 to 28 has its own case, and every other
     * value, negatives included, runs the default sensor-database call.
     */
    public final int kind;

    /**
     * The receiver of the call, or its first parameter when the case calls a static method. In
     * case 12 it is a List rather than a handler.
     */
    public final Object target;

    /**
     * The sole input of the call. A null value casts without error and is passed on as null.
     */
    public final Object argument;

    /**
     * No check ties kind to the runtime types of target and argument. A mismatch only shows up as
     * a ClassCastException when run executes, on whatever thread runs it.
     */
    public DispatchRunnable(int kind,
                            Object target,
                            Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // For example, new DispatchRunnable(14, cb, "id1") later calls
        // cb.onDeviceIdChanged("id1").
        switch (kind) {
            // Cases 0 to 2 route one stream payload (video, text or file) to a static dispatcher,
            // together with the ThingAiStream target.
            case 0: {
                ThingAiStream$innerStreamListener$1.dispatchVideo((ThingAiStream) this.target, (StreamVideo) this.argument);
                break;
            }
            case 1: {
                ThingAiStream$innerStreamListener$1.dispatchText((ThingAiStream) this.target, (StreamText) this.argument);
                break;
            }
            case 2: {
                ThingAiStream$innerStreamListener$1.dispatchFile((ThingAiStream) this.target, (StreamFile) this.argument);
                break;
            }
            // Cases 3 to 10 use two call shapes. Instance calls throw NullPointerException on a
            // null target, while the static helpers receive target as a parameter and handle any
            // null themselves.
            case 3: {
                ((BleRequestHandler) this.target).handleRequest((BleRequest) this.argument);
                break;
            }
            case 4: {
                // Cases 4 and 10 take a String argument, unlike the other Bluetooth cases.
                BleValueTask.applyValue((BleValueTask) this.target, (String) this.argument);
                break;
            }
            case 5: {
                ((BleCommandTask) this.target).executeWithCallback((IResultCallback) this.argument);
                break;
            }
            case 6: {
                BleControllerTask.applyController((BleControllerTask) this.target, (BleControllerBean) this.argument);
                break;
            }
            case 7: {
                ((BleControllerHandler) this.target).handleController((BleControllerBean) this.argument);
                break;
            }
            case 8: {
                BleCallbackTask.runWithCallback((BleCallbackTask) this.target, (IResultCallback) this.argument);
                break;
            }
            case 9: {
                ((BlePayloadHandler) this.target).handlePayload((BlePayload) this.argument);
                break;
            }
            case 10: {
                BleMessageTask.handleMessage((BleMessageTask) this.target, (String) this.argument);
                break;
            }

            // Cases 11 to 19 deliver device, upgrade and wake results. Cases 13 and 14 share one
            // callback type but call different methods, one for a DeviceBean and one for a String
            // id.
            case 11: {
                ((DeviceUpgradeModel) this.target).onUpgradeStatus((ThingDevUpgradeStatusBean) this.argument);
                break;
            }
            case 12: {
                // Here target is the raw List handed to the static notifier, so its element type
                // is not checked at this point.
                LowPowerAwakeNotifier.notifyAwakeResult((List) this.target, (LowPowerAwakeRsp) this.argument);
                break;
            }
            case 13: {
                ((HardwareDeviceManager.DeviceCallback) this.target).onDeviceChanged((DeviceBean) this.argument);
                break;
            }
            case 14: {
                ((HardwareDeviceManager.DeviceCallback) this.target).onDeviceIdChanged((String) this.argument);
                break;
            }
            case 15: {
                ((HardwareStatusManager.StatusCallback) this.target).onDeviceStatus((DeviceBean) this.argument);
                break;
            }
            case 16: {
                ((HardwareDeviceObserver) this.target).onDeviceIdUpdate((String) this.argument);
                break;
            }
            case 17: {
                ((HardwareDeviceObserver) this.target).onDeviceUpdate((DeviceBean) this.argument);
                break;
            }
            case 18: {
                ((HardwareIdHandler) this.target).handleId((String) this.argument);
                break;
            }
            // The raw List argument is passed on unchecked; element types are only checked where
            // the handler reads them.
            case 19: {
                ((HardwareListHandler) this.target).handleList((List) this.argument);
                break;
            }
            // Cases 20 to 22 pass a ResultCallback to the static helpers of three different
            // receivers.
            case 20: {
                HomeCacheModel.notifyEmptyHomeFor((HomeCacheModel) this.target, (ResultCallback) this.argument);
                break;
            }
            case 21: {
                HomeCacheModel.LocalHomeCallback.notifyEmptySuccessFor((HomeCacheModel.LocalHomeCallback) this.target, (ResultCallback) this.argument);
                break;
            }
            case 22: {
                HomeCacheModel.HomeParseCallback.notifyEmptySuccessFor((HomeCacheModel.HomeParseCallback) this.target, (ResultCallback) this.argument);
                break;
            }
            // Cases 23 and 24 expect two distinct FetchResult classes, nested in
            // HomeDeviceFetchTask and DeviceListFetchTask; swapping them fails the cast.
            case 23: {
                HomeDetailInfoComposeRequest.failHomeRequest((HomeDetailInfoComposeRequest) this.target,
                        (HomeDeviceFetchTask.FetchResult) this.argument);
                break;
            }
            case 24: {
                RefreshComposeTask.onDeviceListResult((RefreshComposeTask) this.target,
                        (DeviceListFetchTask.FetchResult) this.argument);
                break;
            }
            case 25: {
                HomeChangedHandler.onHomeChanged((HomeChangedHandler) this.target, (MQ_39_40_HomeChanged) this.argument);
                break;
            }
            // Cases 26 to 28 cover Matter discovery, NSD resolution and the MQTT helper, which
            // receives an Android Context.
            case 26: {
                ((DiscoverServiceImp.DiscoveryListener) this.target).onDeviceDiscovered((MatterDiscoveryInfo) this.argument);
                break;
            }
            case 27: {
                ((NsdResolver) this.target).resolve((INsdResolveService) this.argument);
                break;
            }
            case 28: {
                ((MqttClientHelper.ContextTask) this.target).runWithContext((Context) this.argument);
                break;
            }
            // Reached for any kind outside 0 to 28, so a mistyped kind ends up casting target to
            // ThingSensorDataCenterDbManager.
            default: {
                ThingSensorDataCenterDbManager.handleDbType((ThingSensorDataCenterDbManager) this.target,
                        (ThingSensorTemHumDBType) this.argument);
                break;
            }
        }
    }


}
