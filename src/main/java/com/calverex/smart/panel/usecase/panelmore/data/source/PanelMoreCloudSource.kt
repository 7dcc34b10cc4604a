/*
 * Builds the entries of a device or group "more" menu from a JSON config list read from the app's
 * assets when the object is constructed. Each config entry gets a float order equal to its
 * position in the file. loadCloudConfig resolves mDevId to a group or a device, permanently strips
 * config entries that do not apply to that kind, and walks the remaining list in order. Each entry
 * type goes to a base-class builder that appends to one shared list; unknown types become a web
 * entry or are passed to a menu service or panel-item hook. The list then goes to handleDataList,
 * and hook results that arrive later append to the same list and call handleDataList again.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreConfigListService
import com.calverex.smart.panel.usecase.panelmore.service.PanelMoreMenuService
import com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager.IPanelItem
import com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Menu source that resolves mDevId to a group or a device and builds menu entries from the asset
 * config list.
 */
open class PanelMoreCloudSource(ctx: Context) : BasePanelMoreSource(ctx) {

    /**
     * Stored by getMenuList; callbackData uses a safe call, so while this is null, delivered data
     * is dropped.
     */
    var callback: IThingResultCallback<List<IUIItemBean>>? = null

    private val TAG = "PanelMoreCloudSource"

    // config list Json file
    private val JSON_FILE = "configList.json"

    // The json file configuration is placed in the location of the JSON file
    private val JSON_LOCATION = "deviceDetail"

    /**
     * Filled only by readJsonConfig, in file order, with order values 0f, 1f, 2f and so on;
     * removeDevConfig and removeGroupConfig shrink it for the rest of this instance's life, and
     * every reader dereferences it with !!.
     */
    var mJsonConfigList: ArrayList<PanelMoreConfigBean>? = ArrayList()

    /**
     * Must stay below the property declarations: Kotlin runs initializers and init blocks in
     * textual order, and readJsonConfig needs JSON_FILE, JSON_LOCATION and mJsonConfigList already
     * set.
     */
    init {
        //读取json配置文件
        readJsonConfig()
    }

    /**
     * Used on the group path to drop entry types that only make sense for a single device; matches
     * are collected first and removed after the loop, because removing while iterating an
     * ArrayList would throw ConcurrentModificationException.
     */
    private fun removeDevConfig() {
        val mRemoveList = ArrayList<PanelMoreConfigBean>()
        mJsonConfigList!!.let {
            for (configBean in it) {
                // Kotlin's equals on a nullable String is null-safe, so an entry with a null type
                // simply fails every comparison and is kept.
                if (configBean.type.equals(PanelMoreConfigTag.TAG_DEV_INFO) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_OFFLINE_REMIND) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_SYNC_CONTROL) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_MULTI_CONTROL) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_DEV_LINK) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_OTA) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_GROUP_CREATE) ||
                    configBean.type.equals(PanelMoreConfigTag.TAG_NETWORK_CHECK)
                ) {
                    mRemoveList.add(configBean)
                }
            }
            it.removeAll(mRemoveList)
        }
    }

    /**
     * Used on the device path to drop the group device-management entry; it collects matches and
     * removes them afterwards for the same reason as removeDevConfig.
     */
    private fun removeGroupConfig() {
        val mRemoveList = ArrayList<PanelMoreConfigBean>()
        mJsonConfigList!!.let {
            for (configBean in it) {
                if (configBean.type.equals(PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV)) {
                    mRemoveList.add(configBean)
                }
            }
            it.removeAll(mRemoveList)
        }
    }

    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

    /**
     * get device item list
     */
    open fun getCloudDevList(menuBeanList: ArrayList<IMenuBean>): List<IMenuBean> {

        // Looks the device up again from mDevId; if it is null, the let block is skipped and the
        // caller's list comes back unchanged.
        val deviceBean = getDeviceInfo(mDevId)

        deviceBean?.let {
            // Iterates in config order, and each builder receives the entry's order so items can
            // be placed by position; for the header, only the device's icon and name are passed.
            for (configBean in mJsonConfigList!!) {
                when (configBean.type) {
                    PanelMoreConfigTag.TAG_HEADER -> {
                        getBaseInfo(menuBeanList, it.iconUrl, it.name)
                    }
                    PanelMoreConfigTag.TAG_DEV_INFO -> {
                        getDevInfo(menuBeanList, it, configBean.order)
                    }
                    // 配网信号检测
                    PanelMoreConfigTag.TAG_NETWORK_CHECK -> {
                        getNetworkCheck(menuBeanList, it, configBean.order)
                    }
                    //配件管理
                    PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER -> {
                        getAccessoriesManager(menuBeanList, it, configBean.order)
                    }
                    //玩法与自动化支持
                    PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                        // Shared devices get no scene and automation entry; the same isShare check
                        // guards the network-info entry below.
                        if (!it.isShare) {
                            getSceneSupport(menuBeanList, it, configBean.order)
                        }
                    }
                    //物联卡
                    PanelMoreConfigTag.TAG_CELLULAR_MANAGE -> {
                        getZalriVexSupport(menuBeanList, it, configBean.order)
                    }
                    //第三方控制
                    PanelMoreConfigTag.TAG_THIRD_CONTROL -> {
                        // Unlike most branches, this builder receives the raw device id rather
                        // than the device bean.
                        getSupportThirdControlList(menuBeanList, mDevId, configBean.order)
                    }
                    //推荐商品
                    PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS -> {
                        getSupportRecommendGoods(menuBeanList, it, configBean.order)
                    }
                    //子设备迁移
                    PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE -> {
                        isSupportMigration(menuBeanList, configBean.order)
                    }
                    //设备评测
                    PanelMoreConfigTag.TAG_DEVICE_EVALUATION -> {
                        isSupportEvaluate(menuBeanList, it, configBean.order)
                    }
                    //设备网络信息
                    PanelMoreConfigTag.TAG_DEVICE_NET_INFO -> {
                        if (!it.isShare) {
                            isSupportDeviceInfo(menuBeanList, it, configBean.order)
                        }
                    }
                    // isShare  数据表示
                    PanelMoreConfigTag.TAG_DEV_FROM -> {
                        if (FamilyConfigUtil.isSupportHomeManager()) {
                            // Added only when home management is supported; the builder is told
                            // whether the device is shared.
                            getDevFrom(menuBeanList, mPanelName, it.isShare, configBean.order)
                        }
                    }
                    //离线提醒
                    PanelMoreConfigTag.TAG_OFFLINE_REMIND -> {
                        getOfflineSupport(menuBeanList, mDevId, configBean.order)
                    }
                    //其他区域
                    PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                        getSectionOther(menuBeanList, configBean.order)
                    }
                    //设备联动
                    PanelMoreConfigTag.TAG_DEV_LINK -> {
                        getDevLink(menuBeanList, it, configBean.order)
                    }
                    PanelMoreConfigTag.TAG_SYNC_CONTROL -> {
                        getDevSync(menuBeanList, it, configBean.order)
                    }
                    //设备共享
                    PanelMoreConfigTag.TAG_SHARE -> {
                        getDevShare(menuBeanList, it, configBean.order)
                    }
                    PanelMoreConfigTag.TAG_MULTI_CONTROL -> {
                        getMultiControl(menuBeanList, it, configBean.order)
                    }
                    //添加到桌面
                    PanelMoreConfigTag.TAG_ADD_TO_DESKTOP -> {
                        addToDeskTop(menuBeanList, mDevId, configBean.order)
                    }
                    //OTA
                    PanelMoreConfigTag.TAG_OTA -> {
                        getOTA(menuBeanList, it, configBean.order)
                    }
                    PanelMoreConfigTag.TAG_GROUP_CREATE -> {
                        getCreateGroup(menuBeanList, it, configBean.order)
                    }
                    //位置服务
                    PanelMoreConfigTag.TAG_LOCATION_ACCESS -> {
                        getLocationAccess(menuBeanList, it, configBean.order)
                    }
                    //产品说明书
                    PanelMoreConfigTag.TAG_PRODUCT_INSTRUCTION -> {
                        val productId = it.productId
                        getProductInstruction(menuBeanList, productId, configBean.order)
                    }
                    //帮助与反馈
                    PanelMoreConfigTag.TAG_FEEDBACK -> {
                        getFeedBack(menuBeanList, configBean.order)
                    }
                    //空白区域
                    PanelMoreConfigTag.TAG_EMPTY -> {
                        // The empty-area entry takes its height from the config entry.
                        getEmptyArea(menuBeanList, configBean.height, configBean.order)
                    }
                    //删除设备
                    PanelMoreConfigTag.TAG_REMOVE -> {
                        getRemoveItem(menuBeanList, it, configBean.order)
                    }
                    PanelMoreConfigTag.TAG_SHOW_CONTROL -> {
                        getControlShow(menuBeanList, it, configBean.order)
                    }
                    PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION -> {
                        getSupportConnectCloudActivation(menuBeanList, it, configBean.order)
                    }
                    else -> {
                        // Unrecognised types: a non-empty url wins and becomes a web entry;
                        // otherwise a non-empty type is offered to a hook; with neither, nothing
                        // is added.
                        if (!TextUtils.isEmpty(configBean.url)) {
                            gotoWeb(menuBeanList, configBean)
                        } else if (!TextUtils.isEmpty(configBean.type)) {
                            // The service is looked up again for each unrecognised entry; when it
                            // is absent, the panel item manager is used instead.
                            val service =
                                MicroContext.findServiceByInterface<PanelMoreMenuService>(PanelMoreMenuService::class.java.name)

                            if (null != service) {
                                // The synchronous result, if non-null, is appended right away in
                                // config-loop order.
                                val oldBean = service.insertDevMenuItem(
                                    mContext,
                                    configBean.type,
                                    isAdmin,
                                    it,
                                    configBean.order
                                )
                                oldBean?.let { oldBean -> menuBeanList.add(oldBean) }
                                // The async result may arrive after loadCloudConfig has already
                                // called handleDataList; it is then appended to the same list,
                                // which already holds every synchronous entry, and handleDataList
                                // runs again on it. One list can therefore be handled several
                                // times.
                                service.insertDevMenuItemAsync(
                                    mContext,
                                    configBean.type,
                                    isAdmin,
                                    it,
                                    configBean.order
                                ) { bean ->
                                    if (bean != null) {
                                        menuBeanList.add(bean)
                                        handleDataList(menuBeanList)
                                    }
                                }
                            } else {
                                // no menu service, fall back to the panel item manager
                                if (null != PanelItemManager.getInstance().panelItem) {
                                    val panelItem: IPanelItem = PanelItemManager.getInstance().panelItem
                                    val oldBean =
                                        panelItem.insertDevMenuItem(
                                            mContext,
                                            configBean.type,
                                            isAdmin,
                                            it,
                                            configBean.order
                                        )
                                    oldBean?.let { oldBean -> menuBeanList.add(oldBean) }
                                    panelItem.insertDevMenuItemAsync(
                                        mContext,
                                        configBean.type,
                                        isAdmin,
                                        it,
                                        configBean.order
                                    ) { bean ->
                                        if (bean != null) {
                                            menuBeanList.add(bean)
                                            handleDataList(menuBeanList)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns the same list instance that was passed in, so the caller already holds the
        // result.
        return menuBeanList
    }

    /**
     * get group item list
     */
    open fun getCloudGroupList(
        menuBeanList: ArrayList<IMenuBean>,
        mGroupBean: GroupBean?
    ): List<IMenuBean> {
        // A null group only logs and returns the list untouched.
        if (mGroupBean == null) {
            L.e(TAG, "getCloudGroupList mGroupBean is null")
            return menuBeanList
        }
        for (configBean in mJsonConfigList!!) {

            // A subject-less when takes the first branch that matches, so known types never reach
            // the url or hook branches. For example, a TAG_FEEDBACK entry that also carries a url
            // still yields nothing for a group.
            when {
                configBean.type == PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV -> {
                    getGroupDeviceManage(menuBeanList, mGroupBean, configBean.order)
                }
                configBean.type == PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                    // Shared groups skip the scene and automation entry.
                    if (!mGroupBean.isShare()) {
                        getGroupSceneAuto(menuBeanList, configBean.order)
                    }
                }
                configBean.type == PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, configBean.order)
                }
                // This empty branch is needed: without it, feedback entries would fall through to
                // the url or hook branches.
                configBean.type == PanelMoreConfigTag.TAG_FEEDBACK -> {
                    // no feedback item for groups
                }
                configBean.type == PanelMoreConfigTag.TAG_SHARE -> {
                    getGroupShare(menuBeanList, mGroupBean, configBean.order)
                }

                configBean.type == PanelMoreConfigTag.TAG_DEV_FROM -> {
                    if (FamilyConfigUtil.isSupportHomeManager()) {
                        getDevFrom(
                            menuBeanList,
                            mPanelName,
                            mGroupBean.isShare(),
                            configBean.order
                        )
                    }
                }
                // Unlike devices, shared groups get no header entry.
                configBean.type == PanelMoreConfigTag.TAG_HEADER -> {
                    if (!mGroupBean.isShare()) {
                        getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
                    }
                }
                configBean.type == PanelMoreConfigTag.TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mGroupBean, configBean.order)
                }
                configBean.type == PanelMoreConfigTag.TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, configBean.height, configBean.order)
                }
                //未命中关键词 尝试打开web
                !TextUtils.isEmpty(configBean.url) -> {
                    gotoWeb(menuBeanList, configBean)
                }
                //匹配 hook
                !TextUtils.isEmpty(configBean.type) -> {
                    val service =
                        MicroContext.findServiceByInterface<PanelMoreMenuService>(PanelMoreMenuService::class.java.name)

                    if (null != service) {
                        val oldBean = service.insertGroupMenuItem(
                            mContext,
                            configBean.type,
                            isAdmin,
                            mGroupBean,
                            configBean.order
                        )
                        oldBean?.let { menuBeanList.add(it) }
                        // As on the device path, a non-null async result is appended later and
                        // triggers another handleDataList pass over the whole list.
                        service.insertGroupMenuItemAsync(
                            mContext,
                            configBean.type,
                            isAdmin,
                            mGroupBean,
                            configBean.order
                        ) { bean ->
                            if (bean != null) {
                                menuBeanList.add(bean)
                                handleDataList(menuBeanList)
                            }
                        }
                    } else {
                        // no menu service, fall back to the panel item manager
                        if (null != PanelItemManager.getInstance().panelItem) {
                            val panelItem: IPanelItem = PanelItemManager.getInstance().panelItem
                            val oldBean =
                                panelItem.insertGroupMenuItem(
                                    mContext,
                                    configBean.type,
                                    isAdmin,
                                    mGroupBean,
                                    configBean.order
                                )
                            oldBean?.let { menuBeanList.add(it) }
                            panelItem.insertGroupMenuItemAsync(
                                mContext,
                                configBean.type,
                                isAdmin,
                                mGroupBean,
                                configBean.order
                            ) { bean ->
                                if (bean != null) {
                                    menuBeanList.add(bean)
                                    handleDataList(menuBeanList)
                                }
                            }
                        }
                    }
                }
            }
        }
        return menuBeanList
    }

    /**
     * Stores the callback before loading, so callbackData has a target whenever it is reached from
     * the load.
     */
    override fun getMenuList(callback: IThingResultCallback<List<IUIItemBean>>?) {
        this.callback = callback
        loadCloudConfig()
    }

    /**
     * The group lookup takes precedence: if mDevId resolves to a group, the device path is never
     * taken, even when a device bean also exists.
     */
    fun loadCloudConfig() {
        val menuBeanList = ArrayList<IMenuBean>()
        val groupBean = getGroupInfo(mDevId)
        val deviceBean = getDeviceInfo(mDevId)

        if (groupBean == null) {
            // With neither a group nor a device, only an error is logged; handleDataList still
            // receives the empty list.
            if (deviceBean == null) {
                L.e(TAG, "devicebean is null")
            } else {
                // Removal happens before the walk, and removed entries stay gone for later calls
                // on this instance.
                removeGroupConfig()
                //当前返回的数据进行展示;
                getCloudDevList(menuBeanList)
            }
        } else {
            removeDevConfig()
            getCloudGroupList(menuBeanList, groupBean)
        }

        // Runs in all three cases with whatever was built synchronously; hook results that arrive
        // later trigger further calls.
        handleDataList(menuBeanList)

    }

    /**
     * Loads the config list into mJsonConfigList. The asset name comes from
     * PanelMoreConfigListService when it supplies a non-empty value, otherwise configList.json is
     * used. The array is then read from the deviceDetail key of the file's top-level object.
     */
    open fun readJsonConfig() {
        var json = ""
        try {
            val serviceManager = MicroServiceManager.getInstance()
            val configService = serviceManager.findServiceByInterface<PanelMoreConfigListService>(
                PanelMoreConfigListService::class.java.name
            )
            // The service's value is used as an asset file name and opened through AssetManager,
            // not parsed as JSON text.
            json = if (configService == null || configService.getConfigListJson()
                    .isNullOrEmpty()
            ) JSON_FILE else configService.getConfigListJson()

            val inputStream: InputStream = mContext.assets.open(json)
            // The use block closes the asset stream even if reading or parsing throws.
            val configBeanList = inputStream.use {
                val input = InputStreamReader(it, "utf-8")
                val reader = JSONReader(input)
                JSON.parseObject(reader.readString())
            }
            val jSONArray = JSON.parseArray(
                configBeanList.getString(JSON_LOCATION),
                PanelMoreConfigBean::class.java
            )
            // Orders follow file position before any removal, so gaps can appear later. For
            // example, entries A, B and C get 0f, 1f and 2f; if B is removed, A and C keep 0f and
            // 2f.
            var tempOrder = 0f
            for (configBean in jSONArray) {
                configBean.order = tempOrder
                tempOrder += 1.toFloat()
                mJsonConfigList?.add(configBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "parse json error")
        }
    }
}
