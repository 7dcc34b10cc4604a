/*
 * Declares the micro-service contract for personal-center red dots. Callers register a Boolean
 * observer per dot type, and implementations push state changes through notifyRedDotStatusChanged.
 * The request methods check whether each source has something new and can report the result to an
 * optional callback, whose value may be null.
 */
package com.calverex.smart.personal.center.plug.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.sdk.bean.MessageHasNew

/**
 * @description ：个人中心主模块需要的一些小红点
 */
abstract class IPersonalRedDotService() : MicroService() {

    /**
     * Dot type ids, used as the type argument of the observer and notify methods.
     */
    companion object {
        const val MESSAGE = 1 //消息中心
        const val FEEDBACK = 2 //意见反馈
        const val ONLINE_CUSTOMER_SERVICE = 3 //在线客服
        const val CUSTOMER_SERVICE = 4 //客服中心

        const val DIY_HOME = 8 //DIY场景
    }

    /**
     * 通知红点状态变化
     *
     *@param type
     *@param visible
     */
    abstract fun notifyRedDotStatusChanged(type: Int, visible: Boolean)

    /**
     * 注册红色圆点的监听
     *
     *@param type 预定义
     */
    abstract fun registerRedDotObserver(type: Int, observer: (Boolean) -> Unit)

    /**
     * 移除注册
     *@param type 预定义
     */
    abstract fun unregisterRedDotObserver(type: Int, observer: (Boolean) -> Unit)

    /**
     * 获取是否有新的消息
     */
    abstract fun requestMessageNew(callback: ((MessageHasNew?) -> Unit)? = null)

    /**
     * 获取是否有新的意见反馈
     */
    abstract fun requestFeedbackNew(callback: ((Int?) -> Unit)? = null)

    /**
     * 获取是否有新的客服消息
     */
    abstract fun requestCustomerServiceNew(callback: ((Int?) -> Unit)? = null)

    /**
     * 获取有没有DIY创建的场景
     */
    abstract fun requestDiyHomeNew(callback: ((Boolean?) -> Unit)? = null)


}
