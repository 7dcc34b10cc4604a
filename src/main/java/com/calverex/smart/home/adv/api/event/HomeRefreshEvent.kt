package com.calverex.smart.home.adv.api.event

import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 *
 * 首页卡片刷新事件
 *
 */

class HomeRefreshEvent(val list: List<HomeCardData>? = null)
