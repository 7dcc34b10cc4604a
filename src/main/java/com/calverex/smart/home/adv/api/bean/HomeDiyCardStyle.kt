package com.calverex.smart.home.adv.api.bean

/** A card style change that a data source reports. */
class HomeDiyCardStyle(val cardStyle: Int)
