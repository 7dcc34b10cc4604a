package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * 单dp
 */

data class SingleDp(
    val dpUiBean: ClientDpUiBean,
    val homeItemUIBean: HomeItemUIBean
)
