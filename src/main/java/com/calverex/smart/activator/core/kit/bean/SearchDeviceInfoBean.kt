package com.calverex.smart.activator.core.kit.bean

/**
 * What a gateway, lightning or mesh scan found for one device; its fields (hgwBean,
 * lightningSearchBean, ...) come with the scanners and use cases that fill and read them (left out).
 */
class SearchDeviceInfoBean
