/*
 * Exposes the whole-house service lookup as a function object: each invoke asks serviceOf for
 * AbsWholeHouseService and returns the result, which may be null.
 */
package com.calverex.smart.home.adv.api.data

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService

/**
 * 获取全屋服务
 */
private object AbsWholeHouseServiceProvider : () -> AbsWholeHouseService? {
    override fun invoke(): AbsWholeHouseService? {
        return AbsWholeHouseService::class.serviceOf()
    }
}
