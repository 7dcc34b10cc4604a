package com.calverex.smart.activator.input.wifi.presenter

/** What the Wi-Fi list page shows for one scene: its titles and which controls are visible. */
interface IViewStatus {
    fun titleName(): String
    fun secondTitleName(): String
    fun refreshFinishTitleName(): String?
    fun toolBarLeftActionButtonVisible(): Boolean = true
    fun toolBarRightActionButtonVisible(): Boolean
    fun refreshButtonVisible(): Boolean
    fun chooseOtherHotSpotVisible(): Boolean
    fun skipWifiInputVisible(): Boolean
    fun manualInputVisiable(): Boolean
    fun notFindMyWifiVisible(): Boolean
}
