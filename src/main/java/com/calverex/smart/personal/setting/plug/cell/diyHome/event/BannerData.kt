/*
 * Holds a banner's link, image address and visibility flag, all mutable.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.event

data class BannerData(var url: String, var bannerImgUrl: String, var isShow: Boolean)
