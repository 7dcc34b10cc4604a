/*
 * Builds the "more" menu for a panel from local state and hands it back through a callback.
 * getMenuList stores the caller's callback and runs loadLocalConfig. That method looks up the
 * current id first as a group and then as a device, collects entries through helpers inherited
 * from BasePanelMoreSource, and passes the list to handleDataList. Results reach the caller when
 * callbackData is invoked with the stored callback. Shared devices and groups get a reduced set of
 * entries and owned ones a full set, while every branch ends with the same trailing entries.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

open class PanelMoreLocalSource(ctx: Context) : BasePanelMoreSource(ctx) {

    private var TAG: String = "PanelMoreLocalSource"

    /**
     * Holds the callback from the latest getMenuList call; a later call replaces it, and when it
     * is null callbackData drops the data.
     */
    var callback: IThingResultCallback<List<IUIItemBean>>? = null

    override fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>?) {
        // Stored before loading because results are delivered later through callbackData, not
        // returned from this method.
        this.callback = callback
        loadLocalConfig()
    }

    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

    /**
     * Load local configuration
     */
    open fun loadLocalConfig() {
        val list = ArrayList<IMenuBean>()

        // Group lookup wins: if the id resolves to a group, the device branch is not taken even
        // when a device bean also exists.
        val groupInfo = getGroupInfo(getMDevId())
        val deviceInfo = getDeviceInfo(getMDevId())

        if (groupInfo == null) {
            if (deviceInfo != null) {
                collectDeviceMenu(list, deviceInfo, getMPanelName())
            } else {
                // With neither a group nor a device, only an error is logged, and handleDataList
                // still runs with the empty list.
                L.e(TAG, "devicebean is null")
            }
        } else {
            collectGroupMenu(list, groupInfo, getMPanelName())
        }

        handleDataList(list)
    }

    open fun collectDeviceMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: DeviceBean, panelName: String?) {

        // A shared device gets only the share menu, so the owned-device helpers below, including
        // the admin and multi-control entries, are skipped.
        if (mDeviceBean.isShare) {
            getShareMenu(menuBeanList, mDeviceBean, panelName)
        } else {
            getBaseInfo(menuBeanList, mDeviceBean.iconUrl, mDeviceBean.name)
            getMultiControlInfo(menuBeanList, mDeviceBean)
            getAdminDeviceInfo(menuBeanList, mDeviceBean)
            getOtherDeviceInfo(menuBeanList, mDeviceBean)
            val mDevId = getMDevId()
            getSupportThirdControlList(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)
            getSupportRecommendGoods(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_RECOMMEND_GOODS)
            getOfflineSupport(menuBeanList, getMDevId(), PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
            isSupportMigration(menuBeanList, PanelMoreConfigTag.TYPE_GATEWAY_MIGRATION)
            isSupportDeviceInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NET_INFO)
            getSupportConnectCloudActivation(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_CONNECT_CLOUD_ACTIVATION)
            isShowControl(menuBeanList, mDeviceBean)
        }

        // These four run for shared and owned devices alike, after the branch-specific entries,
        // and 40 is passed to getEmptyArea.
        isSupportEvaluate(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_EVALUATION)
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        getRemoveItem(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    open fun collectGroupMenu(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean, panelName: String?) {
        if (mGroupBean.isShare) {
            // A shared group has no DeviceBean, so null is passed and the share helpers must
            // accept a null device.
            getShareMenu(menuBeanList, null, panelName)
        } else {
            getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
            getGroupItem(menuBeanList, mGroupBean)
        }

        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        getRemoveItem(menuBeanList, mGroupBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * Share device menu
     */
    open fun getShareMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: DeviceBean?, devFrom: String?) {
        // The share-source entry depends on the home-manager flag, and the caller's panelName is
        // passed as the device source argument.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            getDevFrom(menuBeanList, devFrom, true, PanelMoreConfigTag.TYPE_SHARE_DEVICE_FROM)
        }
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        getSupportRecommendGoods(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_RECOMMEND_GOODS)
        getSupportThirdControlList(menuBeanList, getMDevId(), PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)

        getOfflineSupport(menuBeanList, getMDevId(), PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
    }

    /**
     * Other menu
     */
    open fun getOtherDeviceInfo(menuBeanList: List<IMenuBean>, mDeviceBean: DeviceBean) {
        getDevInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_INFO)
        getZalriVexSupport(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_CELLULAR_MANAGE)
        getSceneSupport(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SCENE_AUTO)

        getFeedBack(menuBeanList, PanelMoreConfigTag.TYPE_FEEDBACK)
        addToDeskTop(menuBeanList, getMDevId(), PanelMoreConfigTag.TYPE_ADD_TO_DESKTOP)
        getNetworkCheck(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NETWORK_CHECK)
        getAccessoriesManager(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_ACCESSORIES_CHECK)
    }

    /**
     * Administrator
     */
    open fun getAdminDeviceInfo(menuBeanList: List<IMenuBean>, mDeviceBean: DeviceBean) {
        // Non-admins get none of the share, OTA, group creation or location access entries.
        if(!isAdmin()) return
        getDevShare(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SHARE)
        getOTA(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_OTA)
        getCreateGroup(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_CREATE_GROUP)

        getLocationAccess(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_LOCATION_ACCESS)
    }

    open fun getMultiControlInfo(menuBeanList: List<IMenuBean>, mDeviceBean: DeviceBean) {
        // Sync control is requested for every device, while multi-control and linking are
        // requested only for admins.
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        if(!isAdmin()) return
        getMultiControl(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_MULTI_CONTROL)

        getDevLink(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_LINK)
    }

    open fun getGroupItem(menuBeanList: List<IMenuBean>, groupBean: GroupBean) {
        getGroupDeviceManage(menuBeanList, groupBean, PanelMoreConfigTag.TYPE_GROUP_MANAGE_DEVICE)
        getGroupShare(menuBeanList, groupBean, PanelMoreConfigTag.TYPE_GROUP_SHARE)
        getGroupSceneAuto(menuBeanList, PanelMoreConfigTag.TYPE_GROUP_SCENE_AUTO)
    }

    open fun isShowControl(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: DeviceBean) {
        // Returns without requesting the control entry when isSharedDevice reports the device as
        // shared.
        if (isSharedDevice(mDeviceBean)) {
            return
        }
        getControlShow(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_SHOW_CONTROL)
    }
}
