package com.calverex.smart.activator.core.kit.bean

/**
 * What a gateway, lightning or mesh scan found for one device; its other fields (hgwBean, ...) come with the scanners and use cases that fill and read them (left out).
 */
class SearchDeviceInfoBean {
    var lightningSearchBean: com.calverex.smart.home.sdk.bean.LightningSearchBean? = null
}
