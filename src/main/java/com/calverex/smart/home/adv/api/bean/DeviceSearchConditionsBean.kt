package com.calverex.smart.home.adv.api.bean

/** The device search conditions of AbsWholeHouseService.showSearchConditionDialog. */
class DeviceSearchConditionsBean
