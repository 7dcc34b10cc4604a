package com.calverex.smart.home.adv.api.interf

/** Named by AbsWholeHouseService; the whole-house service that fills it is not in the tree. */
interface IWHCacheRepository
