package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's NetworkHighWay service, part of the GZLWrapper entry.
 */
interface NetworkHighWayWrapper
