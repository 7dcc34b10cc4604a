package com.calverex.smart.android.network.cache;

/** Where a call's answer may come from. */
public enum CachePolicy {
    NETWORK_ONLY,
    CACHE_ELSE_NETWORK
}
