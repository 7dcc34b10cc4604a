package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * The animation a navigation-bar color change runs with.
 */
class AnimPropObject
