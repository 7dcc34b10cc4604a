package com.calverex.smart.home.adv.api.service

/** 全屋智能-家庭管理与之匹配的状态标记
 * */
sealed class DiyWholeHouseMode {

    /** 不支持 全屋智能
     * */
    object NO_SUPPORT : DiyWholeHouseMode()


    /** 展示 开通全屋智能pro入口，但不可关闭
     * */
    object NO_CLOSE_NO_PRO : DiyWholeHouseMode()

    /** 展示 开通全屋智能pro入口，可以关闭
     * */
    object CAN_CLOSE_NO_PRO : DiyWholeHouseMode()

    /** 展示 开通全屋pro，且可以关闭入口
     * */
    object CAN_CLOSE_NO_PRO_CAN_PAY : DiyWholeHouseMode()

    /** 不展示 开通全屋智能pro入口，且不可以关闭
     * */
    object NO_CLOSE_HAS_PRO : DiyWholeHouseMode()

    /** 展示 开通全屋智能pro入口，可以关闭
     * */
    object CAN_CLOSE_HAS_PRO : DiyWholeHouseMode()
}
