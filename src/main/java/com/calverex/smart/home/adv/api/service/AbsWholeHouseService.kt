/*
 * Declares an abstract contract, extending MicroService, for whole-house features. It covers
 * Boolean capability checks, the current DiyWholeHouseMode, the room device list style, single and
 * multiple choice room dialogs, payment and guide screens, cloud and cache repositories, and
 * creation of the home Fragment. Every member is abstract, so the concrete subclass decides every
 * answer and side effect.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback
import com.calverex.smart.home.adv.api.interf.DevRoomSelectCallback
import com.calverex.smart.home.adv.api.interf.IWHCacheRepository
import com.calverex.smart.home.adv.api.interf.IWHCloudRepository
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback

/** 全屋智能service
 *
 * */
abstract class AbsWholeHouseService : MicroService() {

    /** 是否支持 展示房间模式
     * */
    abstract fun isSupportRoomTabPage(): Boolean

    /** 是否支持 全屋模式
     * */
    abstract fun isSupportWholeHouse(): Boolean

    /** 是否支持 全屋模式、房间模式 间切换
     * */
    abstract fun isSupportMixHome(): Boolean

    /** 是否支持 房间模式 添加灵感入口
     * */
    abstract fun isSupportRoomLightShortcut(): Boolean

    /** 是否支持 添加配网入口弹窗展示 选择家庭 或者 选择的家庭类型是否是全屋
     * */
    abstract fun isSupportAddDeviceToHome(): Boolean

    /** 是否开通全屋pro
     * */
    abstract fun getDiyWholeHouseMode(): DiyWholeHouseMode


    /** 是否是支持加卡片首页
     * */
    abstract fun isSupportWholeHouseAddCardHome(): Boolean

    /**
     * 设置房间设备列表样式
     */
    abstract fun setRoomDeviceStyle(deviceListStyle: DeviceListStyle)

    /**
     * 获取房间设备列表样式
     */
    abstract fun getRoomDeviceStyle(): DeviceListStyle

    /**
     * 选择房间dialog
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        mustChoose: Boolean? = false,
        defaultRoomId: Long? = null,
        callback: DevRoomSelectCallback
    )

    /**
     * 选择房间dialog，多选
     */
    abstract fun showChooseRoomDialog(
        activity: FragmentActivity,
        defaultRoomIds: List<Long>? = null,
        callback: DevRoomCheckCallback
    )

    /**
     * Takes no home id, so the answer refers to whatever home the subclass treats as current;
     * isFollowDiyHomeDefault at the end of the class takes an explicit gid.
     */
    abstract fun isDiyHomeOpenRoom():Boolean ;

    abstract fun isGrayDiyHomeOpenRoomGroup():Boolean;

    abstract fun isCurrentHomeFollowDefaultDiyHome(): Boolean

    /** 首页 添加灵感 自建家庭 引导弹窗
     * */
    abstract fun showDiyHomeGuideDialog(activity: Context)

    /** 获取搜索条件选择器
     * */
    @Deprecated(message = "use [AbsSearchConditionUIService] instead")
    abstract fun showSearchConditionDialog(
        activity: FragmentActivity,
        homeId: Long,
        searchConfig: Int,
        selectConditionsBean: DeviceSearchConditionsBean?,
        callback: SearchConditionCallback
    )

    /**
     * Returns a plain Boolean separate from getDiyWholeHouseMode, which yields one of six
     * DiyWholeHouseMode objects; nothing in this contract ties the two answers together.
     */
    abstract fun isWholeHouseProMode(): Boolean

    /** 跳转全屋C端升级面板（name、价格配置项）
     * */
    abstract fun goToPayProMode(activity: Context)

    /**
     * Both repository getters return non-null interfaces, so callers need no null check, unlike
     * createHomeFragment, whose result is nullable.
     */
    abstract fun getCloudRepo() : IWHCloudRepository

    abstract fun getCacheRepo() : IWHCacheRepository

    abstract fun hasPaidToC(): Boolean

    /**
     * No matching setup method exists in this contract; what is freed and whether later calls
     * still work is left to the subclass.
     */
    abstract fun release()

    // 创建 首页 fragment；
    abstract fun createHomeFragment(): Fragment?

    abstract fun isFollowDiyHomeDefault(gid: Long): Boolean
}
