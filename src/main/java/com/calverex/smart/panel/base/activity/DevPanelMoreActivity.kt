/*
 * onCreate reads the device id, group id and name from the extras. It fills a RecyclerView through
 * six row delegates and loads the rows. load asks PanelMoreUseCaseManager for the menu, keyed by
 * the group id for a group panel and by the device id otherwise. A success replaces the rows and
 * an error shows a tip. Clicks on text rows go to onRow, which picks the action by row id. Most
 * successful actions either reload the rows or show their answer in a dialog, and a removal closes
 * the page. The manager is destroyed with the page.
 */
package com.calverex.smart.panel.base.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo
import com.calverex.smart.device.info.model.DevInfoModel
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService
import com.calverex.smart.gallerypick.api.AbsImagePickerService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.usecase.panelmore.data.DeviceInfoRepositoryImpl
import com.calverex.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor
import com.calverex.smart.panel.usecase.panelmore.interactor.impl.ModifyDevInfoInteractorImpl
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.location.ui.LocationAccessSettingsActivity
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.calverex.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextUIDelegate
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingDelegate
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import java.io.File

/**
 * A panel's more page ("panelAction" / "gotoPanelMore"): the device's or group's rows that
 * PanelMoreUseCaseManager builds. Each row opens its page or runs its use case (picture, rename, info, network, firmware,
 * location access, web pages, sharing, accessories, gateway migration, removal); the offline row switches its reminder.
 */
class DevPanelMoreActivity : Activity() {
    private lateinit var manager: PanelMoreUseCaseManager
    private val list = RecyclerViewManager()
    /**
     * Empty when the extra is missing.
     */
    private var devId = ""
    /**
     * -1 when the extra is missing. Only a value above 0 makes this a group page.
     */
    private var groupId = -1L
    /**
     * The device-info dialog, kept so that a newer answer closes the older dialog first.
     */
    private var info: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        devId = intent.getStringExtra("extra_panel_dev_id").orEmpty()
        groupId = intent.getLongExtra("extra_panel_group_id", -1)
        // A missing name extra leaves the title null, and null is then passed on as the menu's
        // name.
        title = intent.getStringExtra("extra_panel_name")
        manager = PanelMoreUseCaseManager(this)
        val rows = RecyclerView(this)
        setContentView(rows)
        val switches = SwitchTextUIDelegate(this).apply {
            // Sends the switch's new state as the device's offline reminder. Either answer reloads
            // the rows, so the switch then shows what was stored.
            setOnSwitchListener { manager.updateSwitchState(devId, it.isOpen, PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND, reload()) }
        }
        // All three text-row delegates send their clicks to onRow. The heading, switch and empty
        // delegates have no click handler here.
        val delegates = listOf<BaseUIDelegate<*, *>>(SubHeadingDelegate(this), switches, EmptyDelegate(this), ButtonTextUIDelegate(this).apply { setOnTextItemClickListener(::onRow) },
            SubTitleClickableUIDelegate(this).apply { setOnTextItemClickListener(::onRow) },
            ClickableTextUIDelegate(this).apply { setOnTextItemClickListener(::onRow) })
        list.init(rows, delegates, LinearLayoutManager(this))
        load()
    }

    private fun load() {
        // Example: groupId 7 gives "7". groupId -1 gives devId.
        val id = if (groupId > 0) groupId.toString() else devId
        manager.getMenuList(id, title?.toString(), null, 0, object : IThingResultCallback<List<IUIItemBean>> {
            // Each answer replaces the whole row list.
            override fun onSuccess(result: List<IUIItemBean>) = list.updateDataNotify(result)
            override fun onError(errorCode: String?, errorMessage: String?) =
                runOnUiThread { NetworkErrorHandler.showErrorTip(this@DevPanelMoreActivity, errorCode, errorMessage) }
        })
    }

    /**
     * A new callback for each switch change. Success and failure both reload.
     */
    private fun reload() = object : IThingResultCallback<UpdateOffLineBean> {
        override fun onSuccess(result: UpdateOffLineBean?) = load()
        override fun onError(errorCode: String?, errorMessage: String?) = load()
    }

    private fun onRow(bean: TextBean) {
        val devices = DeviceBusinessDataManager.getInstance()
        // A row id with no branch does nothing.
        when (bean.id) {
            R.id.action_rename -> rename(bean)
            // If the picker service is not found, nothing happens.
            R.id.action_show_dev_img -> MicroContext.findServiceByInterface<AbsImagePickerService>(AbsImagePickerService::class.java.name)
                ?.launchImageLibrary(this, hashMapOf<String, Any>("noData" to true)) { picked ->
                    val path = picked["path"] as? String ?: return@launchImageLibrary
                    // Uploads the picked file as the device image. A success reloads the rows on
                    // the UI thread; a failure is silent.
                    ModifyDevInfoInteractorImpl(DeviceInfoRepositoryImpl(this)).modifyDeviceImg(devId, path, File(path), object : ModifyDevInfoInteractor.ModifyDeviceImgCallback {
                        override fun onModifyDeviceImgSuccess(imageUrl: String) = runOnUiThread { load() }
                        override fun onModifyDeviceImgFailure() = Unit
                    })
                }
            // DevInfoModel delivers its answer through a handler on the main looper. A message
            // whose obj is not a Result holding a list of device infos is ignored but still
            // counted as handled.
            R.id.action_dev_info -> DevInfoModel(this, SafeHandler(mainLooper) { msg ->
                @Suppress("UNCHECKED_CAST")
                val rows = (msg.obj as? Result)?.obj as? List<BaseDeviceInfo> ?: return@SafeHandler true
                // Only one info dialog is shown at a time.
                info?.dismiss()
                // Each row reads "title: subtitle". Example: title "IP" with no subtitle gives
                // "IP: ".
                info = AlertDialog.Builder(this).setTitle(bean.text).setItems(rows.map { "${it.title}: ${it.subTitle.orEmpty()}" }.toTypedArray(), null).show()
                true
            }).getData(devId)
            // The service is found by this literal name. If it is missing nothing happens, and a
            // failed route is ignored.
            R.id.action_device_net_info -> MicroContext.findServiceByInterface<AbsNetSettingService>("com.calverex.smart.device.net.AbsNetSettingService")
                ?.gotoDeviceNetworkSettingControllerWithDevId(this, devId, object : RouteCallBack {
                    override fun onFail(errorCode: Int, errorMsg: String) = Unit
                })
            // Opens the "update_firmware" route with the device id.
            R.id.action_ota -> UrlRouter.execute(UrlRouter.makeBuilder(this, "update_firmware").putString("devId", devId))
            R.id.action_location_access -> startActivity(Intent(this, LocationAccessSettingsActivity::class.java).putExtra("dev_id", devId))
            // The url comes from the row's bundle. A row without a bundle passes a null "Uri".
            R.id.action_goto_web -> startActivity(Intent(this, WebViewActivity::class.java).putExtra("Uri", bean.bundle?.getString("url")))
            // A group shares its group id with type 2, and a device shares its device id with type
            // 1. The returned link is offered to a plain-text share chooser titled with the row
            // text.
            R.id.action_share -> devices.deviceShareManager.createShareLink(if (groupId > 0) groupId.toString() else devId, if (groupId > 0) 2 else 1,
                homeId(), 1, 1, answer { link ->
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.shareUrl), bean.text))
                })
            // Lists each accessory as "name: remain".
            R.id.action_accessories -> devices.deviceAccessoriesManager.queryDeviceFittingList(devId, answer { fittings ->
                AlertDialog.Builder(this).setTitle(bean.text).setItems(fittings.map { "${it.name}: ${it.remain}" }.toTypedArray(), null).show()
            })
            // Each gateway is shown by its device name, or by its id when no bean is found.
            // Picking one starts the migration to gateways[which], and a successful migration does
            // nothing further.
            R.id.action_migration -> devices.deviceMigrationManager.getEnableMigratedGatewayList(devId, homeId(), answer { gateways ->
                AlertDialog.Builder(this).setTitle(bean.text).setItems(gateways.map { ThingHomeSdk.getDataInstance().getDeviceBean(it)?.name ?: it }.toTypedArray()) { _, which ->
                    devices.deviceMigrationManager.startMigrateGateway(devId, gateways[which], homeId(), answer { })
                }.show()
            })
            // Asks before removing. OK dismisses the group on a group page, or removes the device
            // otherwise. Success closes the page and an error shows a tip.
            R.id.action_remove -> AlertDialog.Builder(this).setMessage(bean.text).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val done = object : IResultCallback {
                        override fun onError(code: String?, error: String?) = runOnUiThread { NetworkErrorHandler.showErrorTip(this@DevPanelMoreActivity, code, error) }
                        override fun onSuccess() = runOnUiThread { finish() }
                    }
                    if (groupId > 0) ThingHomeSdk.newGroupInstance(groupId).dismissGroup(done) else ThingHomeSdk.newDeviceInstance(devId).removeDevice(done)
                }.show()
        }
    }

    /**
     * 0 when the family service is not found.
     */
    private fun homeId() = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)?.currentHomeId ?: 0L

    /** A cloud answer of a row's use case, taken on the page's thread; a failure is told. */
    private fun <T> answer(then: (T) -> Unit) = object : Business.ResultListener<T> {
        // A null response gives a tip with a null code and message.
        override fun onFailure(response: BusinessResponse?, result: T?, api: String?) =
            runOnUiThread { NetworkErrorHandler.showErrorTip(this@DevPanelMoreActivity, response?.errorCode, response?.errorMsg) }
        // The row's own handler runs on the UI thread.
        override fun onSuccess(response: BusinessResponse?, result: T, api: String?) = runOnUiThread { then(result) }
    }

    private fun rename(bean: TextBean) {
        // The current name is filled in only for subtitle rows; other rows start with an empty
        // field.
        val name = (bean as? SubTitleClickableBean)?.subTitle
        FamilyDialogUtils.showInputDialog(this, bean.text, null, null, name, object : FamilyDialogUtils.SaveListener {
            override fun onConfirm(data: String): Boolean {
                // Blank or whitespace-only input answers false, and no request is sent.
                if (data.isBlank()) return false
                val done = object : IResultCallback {
                    override fun onError(code: String?, error: String?) = runOnUiThread { NetworkErrorHandler.showErrorTip(this@DevPanelMoreActivity, code, error) }
                    override fun onSuccess() = runOnUiThread { load() }
                }
                // Renames the device devId, then reloads the rows on success.
                ThingHomeSdk.newDeviceInstance(devId).renameDevice(data, done)
                // True once the request is sent, before any answer comes.
                return true
            }

            override fun onCancel() = Unit
        })
    }

    override fun onDestroy() {
        // The manager is released before the Activity is torn down.
        manager.onDestroy()
        super.onDestroy()
    }
}
