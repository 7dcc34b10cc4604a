package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's Router service, part of the GZLWrapper entry.
 */
interface RouterWrapper
