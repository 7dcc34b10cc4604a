package com.zenlanex.smart.gzlminiapp.core.api.pullrefresh

/**
 * A mini-app page that pulls to refresh.
 */
interface IUniScrollManagerSpec {
    fun isCurrentMiniAppFragment(miniAppId: String?): Boolean

    fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean

    fun startPullDownRefresh(miniAppId: String?)

    fun stopPullDownRefresh(miniAppId: String?)
}
