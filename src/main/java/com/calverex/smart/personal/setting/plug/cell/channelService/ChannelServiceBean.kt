/*
 * Holds the single enabled flag parsed from the channel service reply.
 */
package com.calverex.smart.personal.setting.plug.cell.channelService

import androidx.annotation.Keep

@Keep
data class ChannelServiceBean(val enabled: Boolean)
