package com.calverex.smart.uibizcomponents.home.devicecard.api

import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean

/**
 * The views of one device card and its style; a card that lacks a view gives null, and the card
 * bean then only keeps that view's value. The glyph views are text views set from the icon font.
 */
interface IDeviceCardDescriber {
    val featureBean: HomeDeviceCardFeatureBean
    val deviceImageView: DeviceCardImageView?
    val deviceNameView: TextView?
    val roomNameView: TextView?
    val statusView: TextView?
    val offlineView: TextView?
    val switchView: TextView?
    val switchOnView: TextView?
    val switchOffView: TextView?
    val switchCompatView: ImageView?
    val arrowView: TextView?
    val groupIconView: TextView?
    val dividerView: TextView?
    val hideTagImagerView: ImageView?
    val hideTagDividerView: TextView?
}
