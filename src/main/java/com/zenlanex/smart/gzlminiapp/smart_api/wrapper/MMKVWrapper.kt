package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's MMKV service, part of the GZLWrapper entry.
 */
interface MMKVWrapper
