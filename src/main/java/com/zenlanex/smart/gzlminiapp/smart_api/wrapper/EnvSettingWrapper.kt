package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's EnvSetting service, part of the GZLWrapper entry.
 */
interface EnvSettingWrapper
