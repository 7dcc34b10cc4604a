package com.calverex.smart.panel.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.data.DeviceInfoRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor
import com.calverex.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.ModifyDevInfoInteractorImpl
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.calverex.smart.sdk.api.IThingDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** The panel's "more" page: the offline reminder, the device's picture, sharing, evaluation and migration. */
@RunWith(RobolectricTestRunner::class)
class PanelMoreTest {
    private val fx = CloudFixture()
    private val model by lazy { PanelMoreApiModel() }

    @Before
    fun home() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(it)) })
    }

    @After
    fun stop() {
        model.onDestroy()
        fx.stop()
    }

    private fun <T> result(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(code: String?, message: String?) = slot.set("error:$code")
    }

    private fun <T> data(slot: AtomicReference<Any>) = object : IThingDataCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(code: String?, message: String?) = slot.set("error:$code")
    }

    @Test
    fun theOfflineReminderIsSwitchedOnWithItsWarningText() {
        val support = AtomicReference<Any>()
        model.getIsSupportOffLine("dev1") { support.set(it) }
        assertEquals(true, fx.await(support))
        val switched = AtomicReference<Any>()
        model.uploadDevOfflineWarnStatus("dev1", true, object : UploadOffLineStatusListener {
            override fun onUploadOffLineWarnStatusSuccess(bean: UpdateOffLineBean) = switched.set("${bean.isStatus} ${bean.warnText}")
            override fun onUploadOffLineWarnStatusFailure(status: Boolean) = switched.set("failed")
        })
        assertEquals("true You will be notified when the device goes offline", fx.await(switched))
        val status = AtomicReference<Any>()
        model.getOffLineStatus("dev1") { status.set(it) }
        assertEquals(true, fx.await(status))
    }

    @Test
    fun aNewPictureReplacesTheDefaultIconUntilItIsReset() {
        val interactor = ModifyDevInfoInteractorImpl(DeviceInfoRepositoryImpl(RuntimeEnvironment.getApplication()))
        val file = File.createTempFile("lamp", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uploaded = AtomicReference<Any>()
        interactor.modifyDeviceImg("dev1", file.path, file, object : ModifyDevInfoInteractor.ModifyDeviceImgCallback {
            override fun onModifyDeviceImgSuccess(imageUrl: String) = uploaded.set("ok")
            override fun onModifyDeviceImgFailure() = uploaded.set("failed")
        })
        assertEquals("ok", fx.await(uploaded))
        assertEquals(false, fx.await(AtomicReference<Any>().also { interactor.isDefaultIcon("dev1", data(it)) }))
        assertEquals("", fx.await(AtomicReference<Any>().also { interactor.resetDefaultIcon("dev1", data(it)) }))
        assertEquals(true, fx.await(AtomicReference<Any>().also { interactor.isDefaultIcon("dev1", data(it)) }))
        assertEquals("error:DEVICE_NOT_EXIST", fx.await(AtomicReference<Any>().also { interactor.resetDefaultIcon("devX", data(it)) }))
        interactor.onDestroy()
    }

    @Test
    fun theOwnerMayShareEvaluateAndMigrate() {
        assertEquals(1, fx.await(AtomicReference<Any>().also { model.checkShareSupport("dev1", result(it)) }))
        assertEquals("error:DEVICE_NOT_EXIST", fx.await(AtomicReference<Any>().also { model.checkShareSupport("devX", result(it)) }))
        val device = ThingHomeSdk.getDataInstance().getDeviceBean("dev1")
        val evaluate = AtomicReference<Any>()
        model.checkSupportEvaluate(device, result(evaluate))
        assertEquals(1, (fx.await(evaluate) as com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean).isSupportEvaluate)
        assertEquals(true, fx.await(AtomicReference<Any>().also { model.checkSupportMigration("dev1", result(it)) }))
    }
}
