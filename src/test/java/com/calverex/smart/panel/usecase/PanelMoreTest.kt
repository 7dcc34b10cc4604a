/*
 * Exercises the panel's "more" page for one lamp and for a group holding it, in a home the fixture
 * creates before each test. It covers the model's offline reminder, sharing, evaluation and
 * migration checks, the picture interactor, the use case managers' row lists for owner, member and
 * group, and the page itself, whose rows start other pages or remove the device. home() must run
 * first, because every call reads the SDK data and the current home it sets up; stop ends the
 * model and the fixture afterwards. rows and click poll the main looper until the awaited items
 * show up.
 */
package com.calverex.smart.panel.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.location.ui.LocationAccessSettingsActivity
import com.calverex.smart.netpool.activity.DeviceNetInfoActivity
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.base.activity.DevPanelMoreActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.data.DeviceInfoRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor
import com.calverex.smart.panel.usecase.panelmore.interactor.UploadOffLineStatusListener
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.ModifyDevInfoInteractorImpl
import com.calverex.smart.panel.usecase.panelmore.manager.DevBaseInfoUseCaseManager
import com.calverex.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean
import com.calverex.stencil.bean.MenuBean
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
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
    /**
     * Lazy, so a test that never touches the model builds it in stop, when onDestroy is called.
     */
    private val model by lazy { PanelMoreApiModel() }
    /**
     * A getter, so each use asks RuntimeEnvironment for the application again.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var home: HomeBean
    /**
     * Filled in home() from the "id" field of the group JSON that the fixture returns.
     */
    private var groupId = 0L

    @Before
    fun home() {
        // The device plugin and the bundle go in before login, and the device and group are in the
        // cloud before open loads the home, so the loaded data already holds both.
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        BizBundleInitializer.init(app, { _, _ -> }, { })
        fx.registerAndLogin()
        home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        groupId = fx.cloud.addGroup(home.homeId, "Lights", "p1", listOf("dev1")).getLongValue("id")
        open(home.homeId)
    }

    /** Loads the home and makes it the current one, as the home page does. */
    private fun open(homeId: Long) {
        // fx.await takes the slot that fx.home fills, so the home detail is loaded before the
        // current home is switched.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(homeId, "Flat")
    }

    /** The "more" page's rows once the awaited ones came (a switch with its state, a subtitle after ": "). */
    private fun rows(manager: PanelMoreUseCaseManager, id: String, vararg awaited: String): List<String> {
        // Holds the newest list the manager handed back; if the manager calls back more than once
        // as rows fill in, each call replaces the list.
        val latest = AtomicReference<Any>()
        manager.getMenuList(id, "Flat", null, 0, result<List<IUIItemBean>>(latest))
        // Turns the list into strings on each call. A switch with text "Offline notification" that
        // is not open gives "Offline notification off", a subtitle row "Name" with subtitle "Lamp"
        // gives "Name: Lamp", and items of other types give "-". Before any callback the slot is
        // null and the list is empty.
        val texts = {
            (latest.get() as List<*>?)?.map {
                when (it) {
                    is SwitchTextBean -> "${it.text} " + if (it.isOpen) "on" else "off"
                    is SubTitleClickableBean -> "${it.text}: ${it.subTitle}"
                    is TextBean -> it.text
                    else -> "-"
                }
            }.orEmpty()
        }
        val end = System.currentTimeMillis() + 10_000
        // Waits until every awaited text is present or 10 s pass; either way the last list is
        // returned, so a timeout shows up as a failed comparison that lists the rows that did
        // come.
        while (!texts().containsAll(awaited.toList()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return texts()
    }

    @After
    fun stop() {
        model.onDestroy()
        fx.stop()
    }

    /**
     * A null result is stored as the string "null" and an error as "error:" plus its code, for
     * example "error:DEVICE_NOT_EXIST", so the slot stays null only until a callback has run.
     */
    private fun <T> result(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(code: String?, message: String?) = slot.set("error:$code")
    }

    /**
     * Same storing rule as result, for the IThingDataCallback interface.
     */
    private fun <T> data(slot: AtomicReference<Any>) = object : IThingDataCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(code: String?, message: String?) = slot.set("error:$code")
    }

    @Test
    fun theOfflineReminderIsSwitchedOnWithItsWarningText() {
        val support = AtomicReference<Any>()
        // The steps run in order: support is checked first, then the reminder is switched on, then
        // its status is read back.
        model.getIsSupportOffLine("dev1") { support.set(it) }
        assertEquals(true, fx.await(support))
        val switched = AtomicReference<Any>()
        model.uploadDevOfflineWarnStatus("dev1", true, object : UploadOffLineStatusListener {
            // Joins the status flag and the warning text, so a reminder that was switched on gives
            // "true" followed by the text.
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
        // A fresh interactor over the repository; it is ended with onDestroy at the end of the
        // test.
        val interactor = ModifyDevInfoInteractorImpl(DeviceInfoRepositoryImpl(RuntimeEnvironment.getApplication()))
        // Three bytes in a temp .png file are enough for the upload; both its path and the file
        // itself are passed in.
        val file = File.createTempFile("lamp", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uploaded = AtomicReference<Any>()
        interactor.modifyDeviceImg("dev1", file.path, file, object : ModifyDevInfoInteractor.ModifyDeviceImgCallback {
            override fun onModifyDeviceImgSuccess(imageUrl: String) = uploaded.set("ok")
            override fun onModifyDeviceImgFailure() = uploaded.set("failed")
        })
        assertEquals("ok", fx.await(uploaded))
        // After the upload the icon is no longer the default one; resetting it makes isDefaultIcon
        // true again.
        assertEquals(false, fx.await(AtomicReference<Any>().also { interactor.isDefaultIcon("dev1", data(it)) }))
        assertEquals("", fx.await(AtomicReference<Any>().also { interactor.resetDefaultIcon("dev1", data(it)) }))
        assertEquals(true, fx.await(AtomicReference<Any>().also { interactor.isDefaultIcon("dev1", data(it)) }))
        // An id that is not in the home gives the error code through the data callback.
        assertEquals("error:DEVICE_NOT_EXIST", fx.await(AtomicReference<Any>().also { interactor.resetDefaultIcon("devX", data(it)) }))
        interactor.onDestroy()
    }

    @Test
    fun theOwnerMayShareEvaluateAndMigrate() {
        // dev1 belongs to the logged-in account and gives 1; an unknown id gives DEVICE_NOT_EXIST
        // instead.
        assertEquals(1, fx.await(AtomicReference<Any>().also { model.checkShareSupport("dev1", result(it)) }))
        assertEquals("error:DEVICE_NOT_EXIST", fx.await(AtomicReference<Any>().also { model.checkShareSupport("devX", result(it)) }))
        // checkSupportEvaluate takes the device bean from the SDK's loaded data, not an id.
        val device = ThingHomeSdk.getDataInstance().getDeviceBean("dev1")
        val evaluate = AtomicReference<Any>()
        model.checkSupportEvaluate(device, result(evaluate))
        assertEquals(1, (fx.await(evaluate) as com.calverex.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean).isSupportEvaluate)
        assertEquals(true, fx.await(AtomicReference<Any>().also { model.checkSupportMigration("dev1", result(it)) }))
    }

    @Test
    fun theMorePageListsTheDevicesRowsAndItsOfflineSwitchWorks() {
        // Waiting for "Gateway migration" and "Offline notification off" covers rows that may
        // arrive in a later callback than the first ones.
        val manager = PanelMoreUseCaseManager(app)
        // Only rows that a page or use case of the tree acts on (no network row: the lamp has no network setting).
        assertEquals(listOf("Device image", "Name: Lamp", "Device information", "Offline notification", "Offline notification off", "Other",
            "Share device", "Location access", "Accessories", "Firmware Update", "Gateway migration", "-", "Remove device"),
            rows(manager, "dev1", "Gateway migration", "Offline notification off"))
        val switched = AtomicReference<Any>()
        // Switches the offline reminder on through the manager; the rows are then asked for again
        // to see the new state.
        manager.updateSwitchState("dev1", true, PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND, result(switched))
        fx.await(switched)
        assertTrue("Offline notification on" in rows(manager, "dev1", "Offline notification on"))
        manager.onDestroy()
    }

    @Test
    fun theMorePagesRowsOpenTheirPagesAndRemoveTheDevice() {
        // The field is set in the cloud before the home is loaded again, so the device bean the
        // page reads carries it.
        fx.cloud.setDeviceField("dev1", "devAttribute", 0x1000)
        open(home.homeId)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The panelAction route with action gotoPanelMore starts the "more" page from host; its
        // intent is taken from host's started queue and used to build the real page.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "panelAction", bundleOf("action" to "gotoPanelMore", "extra_panel_dev_id" to "dev1")))
        val page = Robolectric.buildActivity(DevPanelMoreActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        fun click(text: String) = click(page, text)
        // Each row is clicked and the page it starts is checked by class name, with the row's text
        // as the failure message; nextStartedActivity removes each intent, so every click is
        // checked on its own.
        for ((text, opened) in listOf("Firmware Update" to FirmwareUpgradeDetailsActivity::class.java, "Device network" to DeviceNetInfoActivity::class.java,
                "Location access" to LocationAccessSettingsActivity::class.java)) {
            click(text)
            assertEquals(text, opened.name, shadowOf(page).nextStartedActivity?.component?.className)
        }
        // Removing asks for confirmation; after the positive button the page is expected to finish
        // and the device to leave the SDK's data.
        click("Remove device")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the page to finish.
        while (!page.isFinishing && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        assertEquals(null, ThingHomeSdk.getDataInstance().getDeviceBean("dev1"))
    }

    /** Taps the row of [page] with [text] once it is listed. */
    private fun click(page: Activity, text: String) {
        // The window is measured and laid out on each try at 1080 by 4000 pixels, so rows added
        // since the last try are placed and findViewsWithText can reach them; the first matching
        // view is used.
        fun row(): View? = page.window.decorView.let { root ->
            root.measure(0, 0); root.layout(0, 0, 1080, 4000)
            ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        }
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s; if the row never shows, the !! below fails the test.
        while (row() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        var view = row()!!
        // The matching view may be a text inside a row, so the walk climbs to the nearest ancestor
        // that has a click listener and clicks that one.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    @Test
    fun aGroupsShareRowHandsOnALinkToTheGroup() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Passes the group id as a Long extra under extra_panel_group_id in place of a device id.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "panelAction", bundleOf("action" to "gotoPanelMore", "extra_panel_group_id" to groupId)))
        val page = Robolectric.buildActivity(DevPanelMoreActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        click(page, "Share group")
        val end = System.currentTimeMillis() + 10_000
        // The share row starts a chooser; it is polled for up to 10 s.
        var chooser = shadowOf(page).nextStartedActivity
        while (chooser == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5); chooser = shadowOf(page).nextStartedActivity }
        // The link sits in the text extra of the intent wrapped inside the chooser's EXTRA_INTENT.
        @Suppress("DEPRECATION")
        val link = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(link, link.contains("/share?code="))
    }

    @Test
    fun aMemberWhoIsNoAdminGetsNoShareFirmwareGroupOrLinkRows() {
        // The owner creates an invitation code for the home; a second account then logs in, joins
        // with that code and reloads the home, so the page is built for a member.
        val invite = AtomicReference<Any>()
        Business().asyncRequest(ApiParams("thing.m.home.invitation.create", "1.0").apply { putPostData("gid", home.homeId) },
            JSONObject::class.java, fx.listener<JSONObject>(invite))
        val code = (fx.await(invite) as JSONObject).getString("invitationCode")
        fx.registerAndLogin("guest@example.com", "pw")
        val joined = AtomicReference<Any>()
        Business().asyncRequest(ApiParams("thing.m.join.home.by.invitecode", "1.0").apply { putPostData("code", code) },
            Boolean::class.java, fx.listener<Boolean>(joined))
        assertEquals(true, fx.await(joined))
        open(home.homeId)
        // Awaits the same rows as for the owner, so the list is complete before the admin-only
        // rows are checked as missing.
        val rows = rows(PanelMoreUseCaseManager(app), "dev1", "Gateway migration", "Offline notification off")
        assertTrue(rows.containsAll(listOf("Name: Lamp", "Offline notification off", "Remove device")))
        for (adminOnly in listOf("Share device", "Firmware Update", "Location access")) {
            assertFalse(adminOnly, adminOnly in rows)
        }
    }

    @Test
    fun aGroupsPageHasItsOwnRowsAndNoDeviceOnesAndAnUnknownIdNone() {
        // A group id given as a string gets only the group's rows.
        assertEquals(listOf("Other", "Share group", "-", "Dismiss the group"), rows(PanelMoreUseCaseManager(app), groupId.toString(), "Dismiss the group"))
        // An id that is neither a loaded group nor a loaded device gets no rows.
        assertEquals(emptyList<String>(), rows(PanelMoreUseCaseManager(app), "devX"))
    }

    @Test
    fun theInfoPageListsThePictureAndTheNameToChange() {
        // Both menu lists are read from the slot straight after the call, so the test expects the
        // manager to answer before the call returns.
        val manager = DevBaseInfoUseCaseManager(app)
        // A device shows its picture's row only once it has one; a group always.
        val device = AtomicReference<Any>().also { manager.getDevMenuList("dev1", true, result(it)) }.get() as List<MenuBean>
        assertEquals(listOf("Name"), device.map { it.title })
        assertEquals("Lamp", device[0].subTitle.toString())
        val group = AtomicReference<Any>().also { manager.getGroupMenuList(groupId, true, result(it)) }.get() as List<MenuBean>
        // The group's list adds "Device image" ahead of its name row.
        assertEquals(listOf("Device image", "Group name"), group.map { it.title })
        assertEquals(true, AtomicReference<Any>().also { manager.isSupportShowIcon(result(it)) }.get())
    }
}
