/*
 * Gives card data sources a lifecycle-aware base that answers every content and style query with
 * null, so subclasses override only the queries they serve.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

abstract class BaseCardDataSource: SimpleLifecycleWrapper(), ICardDataSource {
    /**
     * When this is the source that bindView looks up, null here reaches bindData as absent
     * content.
     */
    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? { return null }

    override suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff? { return null }

    override fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? { return null }

}
