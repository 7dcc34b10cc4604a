/*
 * Backs the device upgrade row of the settings screen. Every call reads the current home id again
 * from the family service, so a change of home is seen without any state kept here. show hides the
 * row when no home is known, checkHasUpdate blocks its thread on a cloud query of that home's
 * devices with new firmware, and gotoDeviceUpgrade opens the list page for the same home.
 */
package com.calverex.smart.ota.ui.kit

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.personal.setting.plug.api.IPlugPersonalSettingDeviceUpgradeService
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The settings' device upgrade row: the current home's devices with new firmware, and their upgrade list page. */
@ThingService("com.calverex.smart.personal.setting.plug.api.IPlugPersonalSettingDeviceUpgradeService")
class DeviceUpgradeServiceImpl : IPlugPersonalSettingDeviceUpgradeService() {

    /**
     * A missing family service or home gives 0, which show reads as no home.
     */
    private fun homeId(): Long =
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId ?: 0L

    override fun show(): Boolean = homeId() > 0

    /** Asks the cloud (the row's check runs off the main thread); no answer counts as no update. */
    override fun checkHasUpdate(): Boolean {
        // The latch turns the asynchronous callback into a blocking answer: either callback
        // releases it.
        val answered = CountDownLatch(1)
        var hasUpdate = false
        OtaUseCaseManager.getInstance().otaUseCase.getDevListWithNewVersion(homeId().toString(), object : IThingDataCallback<UpgradeDevListBean> {
            override fun onSuccess(result: UpgradeDevListBean?) {
                // A null result or an empty list counts as no update; a list with two devices
                // gives true.
                hasUpdate = !result?.list.isNullOrEmpty()
                answered.countDown()
            }

            override fun onError(errorCode: String?, errorMessage: String?) = answered.countDown()
        })
        // await returns after 30 seconds even when no callback came, and hasUpdate then stays
        // false.
        answered.await(30, TimeUnit.SECONDS)
        return hasUpdate
    }

    override fun gotoDeviceUpgrade(context: Context) {
        // The list page gets the home id as a string under "relationId".
        DeviceOtaListActivity.gotoDeviceUpgradeListActivity(context, Bundle().apply { putString("relationId", homeId().toString()) })
    }
}
