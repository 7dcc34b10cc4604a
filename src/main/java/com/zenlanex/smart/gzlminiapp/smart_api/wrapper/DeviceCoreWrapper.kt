package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's DeviceCore service, part of the GZLWrapper entry.
 */
interface DeviceCoreWrapper
