/*
 * Keeps the latest family id from the "home_family" data and calls onFamilyChange for each later
 * change. The first new id is only stored, and repeated identical ids are skipped.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class SimpleFamilyIdLogic(
    private val lifecycleOwner: LifecycleOwner,
    private val familyChange: OnFamilyChange?
) {
    var familyId = 0L
    private var ignored = false

    fun addListener() {
        serviceOf<AbsHomeCommonLogicService>()?.apply {
            addDataObserver("home_family", lifecycleOwner, Observer<Long> { familyIdChanged(it) })
            executeBlock("home_family")
        }
    }

    private fun familyIdChanged(familyId: Long) {
        if (this.familyId != familyId) {
            this.familyId = familyId
            // For example, 0 then 42 then 7: 42 is stored silently and 7 notifies. An incoming 0
            // equals the initial value, so it leaves ignored false.
            if (ignored) {
                familyChange?.onFamilyChange(familyId)
            }
            ignored = true
        }
    }
}
