/*
 * Navigation contract in which each operation takes a target url and reports its outcome through
 * an IChannelCallback, and navigateTo also carries a data string.
 */
package com.zenlanex.smart.gzlminiapp.core.api.navigator

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback

interface INavigatorSpec {

    fun reLaunch(url: String?, callback: IChannelCallback)

    fun redirectTo(url: String?, callback: IChannelCallback)

    fun navigateTo(url: String?, data: String?, callback: IChannelCallback)

    /**
     * delta may be null.
     */
    fun navigateBack(url: String?, delta: Int?, callback: IChannelCallback)

    fun switchTab(url: String?, callback: IChannelCallback)
}
