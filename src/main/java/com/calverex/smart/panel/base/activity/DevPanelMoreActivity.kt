package com.calverex.smart.panel.base.activity

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.sdk.ThingHomeSdk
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
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * A panel's more page ("panelAction" / "gotoPanelMore"): the device's or group's rows that
 * PanelMoreUseCaseManager builds. The name row renames the device; the offline row switches its reminder.
 */
class DevPanelMoreActivity : Activity() {
    private lateinit var manager: PanelMoreUseCaseManager
    private val list = RecyclerViewManager()
    private var devId = ""
    private var groupId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        devId = intent.getStringExtra("extra_panel_dev_id").orEmpty()
        groupId = intent.getLongExtra("extra_panel_group_id", -1)
        title = intent.getStringExtra("extra_panel_name")
        manager = PanelMoreUseCaseManager(this)
        val rows = RecyclerView(this)
        setContentView(rows)
        val switches = SwitchTextUIDelegate(this).apply {
            setOnSwitchListener { manager.updateSwitchState(devId, it.isOpen, PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND, reload()) }
        }
        val delegates = listOf<BaseUIDelegate<*, *>>(SubHeadingDelegate(this), switches, EmptyDelegate(this), ButtonTextUIDelegate(this),
            SubTitleClickableUIDelegate(this).apply { setOnTextItemClickListener(::onRow) },
            ClickableTextUIDelegate(this).apply { setOnTextItemClickListener(::onRow) })
        list.init(rows, delegates, LinearLayoutManager(this))
        load()
    }

    private fun load() {
        val id = if (groupId > 0) groupId.toString() else devId
        manager.getMenuList(id, title?.toString(), null, 0, object : IThingResultCallback<List<IUIItemBean>> {
            override fun onSuccess(result: List<IUIItemBean>) = list.updateDataNotify(result)
            override fun onError(errorCode: String?, errorMessage: String?) = Unit
        })
    }

    private fun reload() = object : IThingResultCallback<UpdateOffLineBean> {
        override fun onSuccess(result: UpdateOffLineBean?) = load()
        override fun onError(errorCode: String?, errorMessage: String?) = load()
    }

    private fun onRow(bean: TextBean) {
        if (bean.id != R.id.action_rename) return
        val name = (bean as? SubTitleClickableBean)?.subTitle
        FamilyDialogUtils.showInputDialog(this, bean.text, null, null, name, object : FamilyDialogUtils.SaveListener {
            override fun onConfirm(data: String): Boolean {
                if (data.isBlank()) return false
                ThingHomeSdk.newDeviceInstance(devId).renameDevice(data, object : IResultCallback {
                    override fun onError(code: String?, error: String?) = Unit
                    override fun onSuccess() = runOnUiThread { load() }
                })
                return true
            }

            override fun onCancel() = Unit
        })
    }

    override fun onDestroy() {
        manager.onDestroy()
        super.onDestroy()
    }
}
