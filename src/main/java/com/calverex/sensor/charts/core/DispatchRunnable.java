/*
 * Wraps one deferred call as a Runnable: a constructor records an int opcode and a target object,
 * and run() switches on the opcode, casts the target to the type that case expects and makes a
 * single method call with it. The generic constructor accepts any opcode and leaves the rollouts
 * state null, while the subscriber constructor fixes opcode 24 and keeps a state to hand over.
 * Nothing checks the target's type when the instance is built, so a mismatch between opcode and
 * target shows up only as a ClassCastException when run() executes.
 */
package com.calverex.sensor.charts.core;

import android.app.Application;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.calverex.smart.activator.input.wifi.fragment.WifiItemListFragment;
import com.calverex.smart.activator.ui.kit.viewutil.VideoPlayView;
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.config.optimized.ThingApForTlsPresenter;
import com.calverex.smart.floatingx.view.helper.FxViewTouchHelper;
import com.calverex.smart.location.ui.ThingLocationRequireManager;
import com.calverex.smart.messagepush.controller.AudioController;
import com.calverex.smart.messagepush.notification.HealthNotifyService;
import com.calverex.smart.optimus.sdk.OptimusLifecycle;
import com.calverex.smart.ota.ui.kit.view.OTADialog;
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity;
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow;
import com.calverex.smart.paneltab.ui.ThingPanelTabEntranceFragment;
import com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarPresenter;
import com.calverex.smart.personal.account.info.plug.cell.avatar.PersonalInfoAvatarPresenter$saveBitmap$1;
import com.calverex.smart.personal.account.security.plug.cell.third.ThirdAccountPresenter;
import com.calverex.smart.personal.cloud.project.presenter.CloudProjectPresenter;
import com.calverex.smart.personal.cloud.project.presenter.CloudProjectPresenter$callback$1;
import com.calverex.smart.personal.setting.plug.cell.CacheCell;
import com.calverex.smart.plugin.tuniphonenetworkmanager.NetworkStateMonitor;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager.BeaconFenceManager;
import com.calverex.smart.scene.business.service.LifecycleOneShotRNCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.widget.ThingBadge;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadInitializer;
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadJob;

import io.appmetrica.analytics.impl.B0;
import io.appmetrica.analytics.impl.Ib;
import io.appmetrica.analytics.impl.e_2;
import io.appmetrica.analytics.impl.t2;
import io.appmetrica.analytics.impl.y1;

import java.util.List;

/* Runs one of several deferred callbacks on the target, chosen by the opcode. */
public final class DispatchRunnable implements Runnable {
    /**
     * All fields are final, so running one instance again repeats the same call on the same
     * target.
     */
    public final int opcode;
    /**
     * Typed as Object so one field can serve every case; its real type is set by the opcode alone,
     * for example a List for opcode 12 or an Application for opcode 10.
     */
    public final Object target;
    /**
     * Read only by case 24; instances made through the generic constructor hold null here, so
     * building (subscriber, 24) that way would deliver a null state to the subscriber.
     */
    private final RolloutsState rolloutsState;

    /**
     * Fixes opcode 24, so run() passes the given state to the given subscriber.
     */
    public DispatchRunnable(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState) {
        this.opcode = 24;
        this.target = rolloutsStateSubscriber;
        this.rolloutsState = rolloutsState;
    }

    @Override
    public final void run() {
        // Each case makes exactly one call and returns at once, so a single run() never falls
        // through into a second case.
        switch (this.opcode) {
            case 0:
                ThingChartController.invite((ThingChartController) this.target);
                return;
            case 1:
                WifiItemListFragment.lambda$autoConnect$1((WifiItemListFragment) this.target);
                return;
            case 2:
                VideoPlayView.lambda$onError$0((VideoPlayView) this.target);
                return;
            case 3:
                WifiConnectHelper.lambda$runnableByReTry$1((WifiConnectHelper) this.target);
                return;
            case 4:
                Business.RequestTask.send((Business.RequestTask) this.target);
                return;
            case 5:
                ThingApForTlsPresenter.clear$lambda$2$lambda$1((IThingDataCallback) this.target);
                return;
            case 6:
                FxViewTouchHelper.lambda$checkDeadLock$2((FxViewTouchHelper) this.target);
                return;
            case 7:
                ThingLocationRequireManager.lambda$sendBindDeviceSuccessFenceInfoBroadcast$3((ThingLocationRequireManager) this.target);
                return;
            case 8:
                AudioController.lambda$setLiveMute$0((AudioController) this.target);
                return;
            case 9:
                HealthNotifyService.lambda$initScheduler$1((HealthNotifyService) this.target);
                return;
            case 10:
                // Here the target is the Application object itself, passed to a static method
                // rather than called on.
                OptimusLifecycle.runOnApplication((Application) this.target);
                return;
            case 11:
                OTADialog.lambda$onStart$0((OTADialog) this.target);
                return;
            case 12:
                // The target is used as a raw List and passed unchanged; the element type is not
                // checked here.
                DeviceOtaListActivity.handleDeviceList((List) this.target);
                return;
            case 13:
                AddOnStartFlow.startSensitiveFlow$lambda$7((AddOnStartFlow) this.target);
                return;
            case 14:
                ThingPanelTabEntranceFragment.lambda$onResume$2((ThingPanelTabEntranceFragment) this.target);
                return;
            case 15:
                // The static method lives on the nested saveBitmap type but receives the outer
                // presenter as its argument, so the target must be a PersonalInfoAvatarPresenter.
                PersonalInfoAvatarPresenter$saveBitmap$1.onBitmapSaved((PersonalInfoAvatarPresenter) this.target);
                return;
            case 16:
                ThirdAccountPresenter.lambda$thirdLoginCallback$6((ThirdAccountPresenter) this.target);
                return;
            case 17:
                // As in case 15, the nested callback type's method is given the outer
                // CloudProjectPresenter instance.
                CloudProjectPresenter$callback$1.onChanged((CloudProjectPresenter) this.target);
                return;
            case 18:
                CacheCell.onAppPause$lambda1((CacheCell) this.target);
                return;
            case 19:
                NetworkStateMonitor.isNetworkConnected$lambda$1((NetworkStateMonitor) this.target);
                return;
            case 20:
                BeaconFenceManager.onSwitchChange$lambda$0((BeaconFenceManager) this.target);
                return;
            case 21:
                LifecycleOneShotRNCallback.lambda$invoke$0((LifecycleOneShotRNCallback) this.target);
                return;
            case 22:
                ThingBadge.lambda$onAttachedToWindow$1((ThingBadge) this.target);
                return;
            case 23:
                // The target is cast to the initializer type, while the method called belongs to
                // the job type.
                BackgroundDownloadJob.b((BackgroundDownloadInitializer) this.target);
                return;
            case 24:
                ((RolloutsStateSubscriber) this.target).onRolloutsStateChanged(this.rolloutsState);
                return;
            case 25:
                ((B0) this.target).o();
                return;
            case 26:
                Ib.a((Ib) this.target);
                return;
            case 27:
                ((e_2) this.target).a();
                return;
            case 28:
                t2.a((t2) this.target);
                return;
            // Every opcode outside 0 to 28, including negative ones, lands here, and the target
            // must then be an Object[]; for example new DispatchRunnable("x", 99).run() throws
            // ClassCastException.
            default:
                y1.a((Object[]) this.target);
                return;
        }
    }

    /**
     * Stores the opcode without a range check, so an invalid value shows up only in run() through
     * the default branch.
     */
    public DispatchRunnable(Object obj, int i) {
        this.opcode = i;
        this.target = obj;
        // The field is final and must be assigned in every constructor, so it is set to null
        // explicitly; only case 24 reads it.
        this.rolloutsState = null;
    }
}
