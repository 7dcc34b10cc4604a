package com.zenlanex.smart.gzlminiapp.core.api.callback

/**
 * Where a container's navigation call reports back.
 */
interface IChannelCallback
