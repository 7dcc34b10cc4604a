package com.calverex.smart.home.adv.api.datasource

import androidx.lifecycle.DefaultLifecycleObserver
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.ui.HomeCardData

/** Where a card's content comes from; it follows the home page's lifecycle. */
interface ICardDataSource : DefaultLifecycleObserver {
    fun queryContentData(data: HomeCardData): HomeCardDataDiff?

    suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff?

    fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle?
}
