package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * Told when a navigation-bar change is done.
 */
interface VoidCallBack
