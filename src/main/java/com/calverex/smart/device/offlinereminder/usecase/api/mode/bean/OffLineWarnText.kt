package com.calverex.smart.device.offlinereminder.usecase.api.mode.bean

/** The client config's text that warns of an offline device (thing.m.client.conf.get). */
class OffLineWarnText {
    var offLineWarnText: String? = null
}
