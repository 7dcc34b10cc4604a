package com.calverex.smart.activator.plug.mesosphere.impl

import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback

/** Hands the Wi-Fi that the input page gave to the one who opened it; cleared after one delivery. */
object InputWifiOpenTransit {
    var inputWifiCallback: IWifiInfoCallback? = null
}
