package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.android.hardware.bean.HgwBean

/**
 * What a gateway or lightning scan found for one device, with the product's name and icon.
 */
class SearchDeviceInfoBean {
    var lightningSearchBean: com.calverex.smart.home.sdk.bean.LightningSearchBean? = null
    var hgwBean: HgwBean? = null
    var name: String? = null
    var icon: String? = null
    var bindLevel: Int = 0
}
