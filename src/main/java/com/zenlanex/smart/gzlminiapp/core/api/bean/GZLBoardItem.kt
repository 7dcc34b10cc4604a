package com.zenlanex.smart.gzlminiapp.core.api.bean

/**
 * One entry of a mini app's task board or capsule menu.
 */
class GZLBoardItem
