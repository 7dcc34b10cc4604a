package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's Network service, part of the GZLWrapper entry.
 */
interface NetworkWrapper
