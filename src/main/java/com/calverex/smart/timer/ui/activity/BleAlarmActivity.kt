/*
 * Shows the BLE alarm list by reusing NewDpTimerActivity's flow, with the BLE repository, use case
 * and BleTimerViewModel swapped in. createViewModel builds the view model and then gives it a use
 * case that wraps that same view model, so the assignment must come before createUseCase runs.
 * initData loads the device bean and starts BLE sync. The view model's live data then drives the
 * reconnect dialog, the error toast and the syncing tip. While the device is known to be offline,
 * opening the setting screen shows the reconnect dialog instead of routing to "bleAlarmSetting".
 */
package com.calverex.smart.timer.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.BleTimerViewModel
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.stencil.bean.AlarmTimerWrapperBean

class BleAlarmActivity : NewDpTimerActivity() {
    companion object {
        private const val TAG = "BleAlarmActivity"
    }

    /**
     * Stays null until initData runs, and while it is null startSettingTimer does not check
     * whether the device is online.
     */
    private var mDeviceBean: DeviceBean? = null

    /**
     * Holds the controller that was last shown, so that a later false sync tip can dismiss it.
     */
    private var mLoadingDialog: IThingLoadingToastController? = null

    // The view model created in createViewModel is always a BleTimerViewModel
    private fun TimerViewModel.toBleViewModel(): BleTimerViewModel = this as BleTimerViewModel

    override fun createUseCase(): ITimerUseCase {
        return TimerUseCaseManager.getNewBleTimerUseCases(
            getRepository(),
            mViewModel
        )
    }

    /**
     * createUseCase reads mViewModel, so mViewModel has to be assigned before initData is called
     * with that use case.
     */
    override fun createViewModel() {
        mViewModel = ViewModelProvider(this).get(BleTimerViewModel::class.java)
        // The repeat mode falls back to 0 when the launching intent has no "extra_repeat_mode".
        mViewModel!!.initData(
            mDevId,
            mGwId,
            intent.getIntExtra("extra_repeat_mode", 0),
            mTaskName,
            mAlarmDpBeanList,
            createUseCase()
        )
    }

    override fun getRepository(): ITimerRepository<AlarmTimerBean> {
        return TimerRepositoryManager.getNewBleAlarmRepository(
            ThingTimerService(),
            mTaskName,
            mDevId,
            mGroupId
        )
    }


    override fun initData() {
        mDeviceBean = ThingTimerService().getDeviceBean(mDevId)
        // The !! throws if the view model has not been created before initData runs.
        mViewModel!!.toBleViewModel().bleSyncData()
    }

    override fun initView() {
        super.initView()
        // Sets the inherited reconnect dialog field. startSettingTimer dereferences it with !!, so
        // initView must run before any timer is opened.
        mBleReconnectDialog = BleReconnectDialog(this, mDevId)
    }

    override fun initViewModelObserve() {
        super.initViewModelObserve()
        mViewModel?.toBleViewModel()?.showBleOffLineDialog?.observe(this) { onBleOffline(it) }
        mViewModel?.toBleViewModel()?.showDeviceErrorToast?.observe(this) { onDeviceErrorToast(it) }
        mViewModel?.toBleViewModel()?.showSyncTipDialog?.observe(this) { onSyncTipChanged(it) }
    }

    override fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        // A device bean that is null counts as reachable, and only a bean that is known to be
        // offline blocks navigation.
        if (mDeviceBean != null && !mDeviceBean!!.isOnline) {
            mBleReconnectDialog!!.showReconnectDialog()
            return
        }
        var bundle = Bundle()
        val alarmTimerWrapperBean =
            mViewModel!!.getAlarmTimerWrapperBean(timerInfo)
        alarmTimerWrapperBean.groupId = mGroupId
        // Unlike NewDpTimerActivity, devId is always the device id here, even when a group id is
        // set.
        alarmTimerWrapperBean.devId = mDevId
        bundle.putParcelable("GWTIMER", alarmTimerWrapperBean)
        // Every extra of this screen's own intent is passed on to the setting screen as well.
        bundle.putAll(intent.extras)
        val params =
            UrlRouter.makeBuilder(this, "bleAlarmSetting", bundle, if (timerInfo == null) 2 else 1)
        UrlRouter.execute(params)
    }

    private fun onBleOffline(isShow: Boolean) {
        // The dialog is shown for every value the view model emits, including false.
        mBleReconnectDialog?.showReconnectDialog()
    }

    private fun onDeviceErrorToast(isShow: Boolean) {
        // The same generic error text is shown whatever value is emitted.
        ThingToastManager.newBuilder(this)
            .content(getString(R.string.thing_alarm_ble_alarm_error_unknow))
            .show()
    }

    private fun onSyncTipChanged(isShow: Boolean) {
        // True builds and shows a new loading controller. False dismisses the last one, and does
        // nothing if none was shown.
        if (isShow) {
            mLoadingDialog =
                ThingLoadingToastController.newBuilder()
                    .setTips(getString(R.string.thing_alarm_ble_alarm_syncing))
            mLoadingDialog?.show(this)
        } else {
            mLoadingDialog?.dismiss()
        }
    }

}
