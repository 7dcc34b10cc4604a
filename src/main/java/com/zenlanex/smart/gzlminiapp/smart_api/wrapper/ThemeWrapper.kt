package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's Theme service, part of the GZLWrapper entry.
 */
interface ThemeWrapper
