/*
 * Implements over twenty listener and callback interfaces in one class, so each can be satisfied
 * by an instance holding just a target and a selector. Every callback casts target to the type its
 * handler expects, forwards its own arguments unchanged, and returns the handler's result where
 * the interface has one. Seven methods switch on kind to choose between handlers. The rest ignore
 * kind, so for them only the type of target matters.
 */
package com.calverex.smart.android.common.scanhelper;

import android.app.usage.UsageStatsManager;
import android.net.Network;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.share.api.ShareInternationalCallback;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.device.ThingNetworkBinder;
import com.calverex.smart.android.hardware.service.DevTransferService;
import com.calverex.smart.asynclib.rx.Observer;
import com.calverex.smart.callback.ShowScanLoginCallback;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.device.restart.DeviceRestartTimerSettingActivity;
import com.calverex.smart.device.restart.business.DeviceRestartManager;
import com.calverex.smart.floatingx.listener.provider.IFxHolderProvider;
import com.calverex.smart.floatingx.view.FxViewHolder;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.jsbridge.utils.ImagePicker;
import com.calverex.smart.map.ui.MapActivity;
import com.calverex.smart.messagepush.sport.SportManagerServiceImpl;
import com.calverex.smart.messagepush.sport.StepManager;
import com.calverex.smart.nearunlock.manager.NearUnlockServiceExecutor;
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity;
import com.calverex.smart.panel.common.ai.FloatingAgentContainerView;
import com.calverex.smart.panel.usecase.panelmore.data.source.BasePanelMoreSource;
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.personal.account.security.plug.activity.MultiTerminalLogoutActivity;
import com.calverex.smart.personal.account.security.plug.adapter.MultiTerminalLogoutAdapter;
import com.calverex.smart.personal.setting.dark.activity.DarkColorModeActivity;
import com.calverex.smart.personal.setting.dark.plug.CheckBoxTextUIDelegate;
import com.calverex.smart.personal.setting.dark.plug.CheckBoxTextViewHolder;
import com.calverex.smart.personal.setting.dark.plug.SwitchMultiTextUIDelegate;
import com.calverex.smart.personal.setting.dark.plug.SwitchMultiTextViewHolder;
import com.calverex.smart.plugin.tuniaiassistantmanager.TUNIAIAssistantManager;
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.MyMessageData;
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.AIServiceManager;
import com.calverex.smart.plugin.tuniscancodemanager.TUNIScanCodeManager;
import com.calverex.smart.plugin.tunisharemanager.TUNIShareManager;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.BeaconFenceManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.timer.ui.activity.TimerSettingActivity;
import com.calverex.smart.uibizcomponents.pull.ui.LoftView$initFloating$lifecycleListener$1;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.flutter.pigeon.Pigeon;
import io.appmetrica.analytics.impl.K2;
import io.appmetrica.analytics.impl.U5;
import io.appmetrica.analytics.impl.Ue;
import io.appmetrica.analytics.impl.Ve;
import io.appmetrica.analytics.impl.s2;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

import java.io.File;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Shared callback that forwards each call to the handler selected by {@code kind},
 * passing {@code target} as the handler's captured object.
 */
public final class DispatchingCallback implements IWifiScanResult, ThingNetworkBinder.INetworkProvider, Toolbar.OnMenuItemClickListener,
        IDeviceHardwareResponseListener, Observer, LimitTimeCallBack, StepManager.Callback, OnFamilyDetailObserver,
        OnApplyWindowInsetsListener, IFxHolderProvider, OffLineInteractor.OffLineStatusCallback,
        MultiTerminalLogoutAdapter.OnLogoutClickListener, BaseUIDelegate.HolderViewListener, IOperator,
        AIServiceManager.OnMessageListener, ShowScanLoginCallback, ShareInternationalCallback, BleRssiListener,
        BasicMessageChannel.MessageHandler, FunctionWithThrowable, ActivationBarrierCallback, Ve, OnCompleteListener {
    /**
     * Each switch tests one or two values and sends every other value to its default branch. An
     * unlisted selector therefore never fails by itself; it always reaches the default handler.
     */
    public final int kind;
    /**
     * Passed as the first argument of every handler. Its required type differs per method, and a
     * wrong type fails with ClassCastException only when the callback fires.
     */
    public final Object target;

    @Override
    public Object apply(Object o) {
        // Ignores kind. The argument must be a UsageStatsManager, and the handler's value is
        // returned as is.
        return K2.b((s2) target, (UsageStatsManager) o);
    }

    @Override
    public void onMessage(MyMessageData data) {
        TUNIAIAssistantManager.handleMessageData((TUNIAIAssistantManager) target, data);
    }

    @Override
    public void onResult(boolean z, int i) {
        // The target here is a DeviceBean, so the instance built for this listener must wrap the
        // device bean itself.
        BeaconFenceManager.onRssiResult((DeviceBean) target, z, i);
    }

    /**
     * Takes the target first and the selector second, the reverse of DispatchRunnable's
     * constructor.
     */
    public DispatchingCallback(Object o, int i) {
        kind = i;
        target = o;
    }

    @Override
    public boolean a() {
        // Takes no arguments, so the String array held in target is the handler's whole input.
        return Ue.b((String[]) target);
    }

    @Override
    public void apply(FxViewHolder holder) {
        // Kind 10 expects a Boolean target and any other kind a kotlin Pair, so the target's type
        // must agree with the chosen selector.
        switch (kind) {
            case 10:
                FloatingAgentContainerView.bindFloatingHolder((Boolean) target, holder);
                return;
            default:
                LoftView$initFloating$lifecycleListener$1.bindFloatingHolder((Pair) target, holder);
                return;
        }
    }

    @Override
    public void callback(int i, String s) {
        // Kind 18 sends the code and message to the scan-code manager. Any other kind treats
        // target as an ITUNIChannelCallback and hands it to the share manager.
        switch (kind) {
            case 18:
                TUNIScanCodeManager.onScanLoginResult((TUNIScanCodeManager) target, i, s);
                return;
            default:
                TUNIShareManager.onShareResult((ITUNIChannelCallback) target, i, s);
                return;
        }
    }

    @Override
    public Network getNetworkByHandle(long l) {
        return DevTransferService.findNetworkByHandle((DevTransferService) target, l);
    }

    @Override
    public void ifHitTimeLimit(boolean z) {
        MapActivity.onTimeLimitResult((MapActivity) target, z);
    }

    @Override
    public void listenerBind(RecyclerView.ViewHolder holder) {
        // Kinds 15 and 16 expect the personal-setting delegates, and any other kind expects the
        // location delegate. The holder must be the view holder class that pairs with the chosen
        // delegate, or the cast throws.
        switch (kind) {
            case 15:
                CheckBoxTextUIDelegate.bindHolderListener((CheckBoxTextUIDelegate) target, (CheckBoxTextViewHolder) holder);
                return;
            case 16:
                SwitchMultiTextUIDelegate.bindHolderListener((SwitchMultiTextUIDelegate) target, (SwitchMultiTextViewHolder) holder);
                return;
            default:
                // Fully qualified because these location classes share simple names with the
                // imported CheckBoxTextUIDelegate and CheckBoxTextViewHolder used in case 15.
                com.calverex.smart.location.plug.CheckBoxTextUIDelegate.bindHolderListener((com.calverex.smart.location.plug.CheckBoxTextUIDelegate) target,
                        (com.calverex.smart.location.plug.CheckBoxTextViewHolder) holder);
                return;
        }
    }

    @Override
    public void offLineStatus(boolean z) {
        // Kind 11 sends the flag to a BasePanelMoreSource. Otherwise target must itself be an
        // OffLineStatusCallback, which is passed with the flag to PanelMoreApiModel.
        switch (kind) {
            case 11:
                BasePanelMoreSource.onOffLineStatus((BasePanelMoreSource) target, z);
                return;
            default:
                PanelMoreApiModel.forwardOffLineStatus((OffLineInteractor.OffLineStatusCallback) target, z);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
        // Returns exactly the insets the activity helper produces, so that helper decides what is
        // reported back for this view.
        return DeviceOtaListActivity.applyWindowInsets((DeviceOtaListActivity) target, view, compat);
    }

    @Override
    public void onComplete(Task task) {
        // Ignores kind. OnCompleteListener fires on success, failure and cancellation alike, so
        // the Function1 in target receives the task in every outcome.
        FlutterFirebaseCorePlugin.e((Function1) target, task);
    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean bean) {
        NearUnlockServiceExecutor.onFamilyDetail((NearUnlockServiceExecutor) target, bean);
    }

    @Override
    public void onGetHolder(RecyclerView.ViewHolder holder, IUIItemBean bean) {
        // Both holder and bean are downcast, so this listener fits only empty-state entries. Any
        // other holder or bean type throws ClassCastException.
        DarkColorModeActivity.bindEmptyHolder((DarkColorModeActivity) target, (EmptyViewHolder) holder, (EmptyBean) bean);
    }

    @Override
    public void onLogout() {
        // Only the target reaches the handler, because the click carries no data.
        MultiTerminalLogoutActivity.onLogoutClicked((MultiTerminalLogoutActivity) target);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Kind 3 targets DeviceRestartTimerSettingActivity and any other kind
        // TimerSettingActivity. The handler's boolean is returned as the handled flag that Toolbar
        // reads.
        switch (kind) {
            case 3:
                return DeviceRestartTimerSettingActivity.onMenuItemClicked((DeviceRestartTimerSettingActivity) target, item);
            default:
                return TimerSettingActivity.onMenuItemClicked((TimerSettingActivity) target, item);
        }
    }

    @Override
    public void onMessage(Object o, BasicMessageChannel.Reply reply) {
        // Kind 24 selects the config converter and any other kind the initial deep link holder.
        // The reply is passed through so the chosen handler can answer on the channel.
        switch (kind) {
            case 24:
                Pigeon.AppMetricaConfigConverterPigeon.a((Pigeon.AppMetricaConfigConverterPigeon) target, o, reply);
                return;
            default:
                Pigeon.InitialDeepLinkHolderPigeon.a((Pigeon.InitialDeepLinkHolderPigeon) target, o, reply);
                return;
        }
    }

    @Override
    public void onResponse(String s, int i, boolean z, byte[] bs) {
        DeviceRestartManager.onRestartResponse((DeviceRestartManager) target, s, i, z, bs);
    }

    @Override
    public void onResult(Object o) {
        switch (kind) {
            case 0:
                // Only kind 0 reaches SmartWifiScanManager. Both branches cast the result to a raw
                // List, so element types are not checked here.
                SmartWifiScanManager.onScanResult((SmartWifiScanManager) target, (List) o);
                return;
            default:
                WifiScanManager.onScanResult((WifiScanManager) target, (List) o);
                return;
        }
    }

    @Override
    public void onWaitFinished() {
        U5.a((U5) target);
    }

    @Override
    public void push(Object o) {
        // The pushed value must be a File, or this cast throws.
        ImagePicker.onImagePicked((ImagePicker) target, (File) o);
    }

    @Override
    public void run(int i) {
        SportManagerServiceImpl.onStepUpdate((SportManagerServiceImpl) target, i);
    }
}
