package com.calverex.smart.home.adv.api.event

/**
 *
 * 是否有新卡片更新事件
 *
 */
class HomeOnlyCardRefreshEvent(val delayTime: Long = 1200)
