/*
 * Shared base for the Wi-Fi list presenters. Subclasses supply the initial list, the refresh and
 * the item-click handling, while this class answers the IViewStatus title and visibility queries
 * with defaults that subclasses override for their scenario. Each presenter keeps the context, the
 * InputWifiHomeViewModel and the hosting fragment it was built with. List rows travel as
 * WifiListItemBean values, and onDestory is abstract, so each subclass must define its own
 * teardown.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.openWebPage

/**
 * @description
 * 负责 wifi 列表付加显示数据初始化，以及点击事件中所有不同场景的处理逻辑
 */
abstract class AbsWifiListDataOperator(
    val mContext: Context,
    val mViewModel: InputWifiHomeViewModel,
    val mFragment: Fragment
):IViewStatus {

    /**
     * 获取初始 wifi 列表数据
     */
    abstract fun getInitListData(): List<WifiListItemBean>?

    /**
     * 点击刷新
     */
    abstract fun refreshWifiList(
        successCb: (List<WifiListItemBean>) -> Unit,
        errorCb: (p0: String?, p1: String?) -> Unit
    )

    /**
     * 点击切换 wifi
     */
    abstract fun onClickWifiItem(item: WifiListItemBean)

    /**
     * 封装切换 wifi 的选项 bean， 用来从组件的对象数据转换为列表显示数据
     */
    data class WifiListItemBean(
        var noFindWifi:Boolean=false,
        var isFirst:Boolean=false,
        var isBottom:Boolean=false,
        var ssid:String,
        var needWifiPwd:Boolean,
        var wifiType:Int= 1,
        var signalStrengthLevel:Int
    )

    /**
     * 手动添加 wifi ，某些情况下隐藏
     */
    open fun onClickManualInput() {}

    /**
     * Subclasses release what they registered here, such as the scan listener in
     * ApHotSpotListPresenter.
     */
    abstract fun onDestory()

    /**
     * The defaults show the right toolbar button, refresh and manual input, and hide the
     * other-hotspot and not-found links; subclasses override only what differs.
     */
    override fun toolBarRightActionButtonVisible(): Boolean =  true

    override fun secondTitleName(): String = getString(R.string.thing_activator_input_wifi_title)

    override fun refreshFinishTitleName(): String? = null

    override fun refreshButtonVisible(): Boolean =  true

    override fun chooseOtherHotSpotVisible(): Boolean = false

    /**
     * Skip visibility follows the view model's isPlugPlay flag instead of a fixed value.
     */
    override fun skipWifiInputVisible(): Boolean =  mViewModel.isPlugPlay

    override fun manualInputVisiable(): Boolean = true

    override fun notFindMyWifiVisible(): Boolean = false

    open fun onClickChooseOtherHotspot() {}

    open fun onClickNotFindMyWiFi() {
        openWebPage(mContext, "") //open url
    }
}
