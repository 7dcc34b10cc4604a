/*
 * Declares the state a home device card exposes for binding: per sub-view text, visibility, icon
 * font keys, colors, typefaces, images and click listeners, plus the list feeding the device
 * function row. featureBean is read-only; every other property is settable. Setters annotated
 * @set:Throws declare IOException, so Java callers of those setters must catch or rethrow it.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.api

import android.graphics.Typeface
import android.view.View

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

import java.io.IOException

interface IHomeDeviceCardUIBean {
    val featureBean: HomeDeviceCardFeatureBean?
    var deviceNameViewText: CharSequence?
    var roomViewText: CharSequence?
    var roomViewVisible: Int
    /**
     * Only the offline, function arrow, divide and hide tag divide visibility setters declare
     * IOException; the other visibility setters do not.
     */
    @set:Throws(IOException::class)
    var offlineViewVisible: Int
    /**
     * Every IconFontKey setter here declares IOException and takes a non-null String.
     */
    @set:Throws(IOException::class)
    var offlineViewIconFontKey: String
    var offlineViewTextColor: Int
    var statusViewVisible: Int
    var statusViewText: CharSequence?
    var statusViewTextColor: Int
    var statusViewTypeface: Typeface?
    var groupIconViewVisible: Int
    @set:Throws(IOException::class)
    var groupIconViewIconFontKey: String
    var groupIconClickListener: View.OnClickListener?
    var switchViewVisible: Int
    @set:Throws(IOException::class)
    var switchViewIconFontKey: String
    /**
     * switchView and functionArrowView each have both a ClickListener and a ClickCallback slot,
     * stored independently.
     */
    var switchViewClickListener: View.OnClickListener?
    var switchViewClickCallback: View.OnClickListener?
    var switchViewTextColor: Int
    @set:Throws(IOException::class)
    var functionArrowViewVisible: Int
    @set:Throws(IOException::class)
    var functionArrowViewIconFontKey: String
    var functionArrowViewClickListener: View.OnClickListener?
    var functionArrowViewClickCallback: View.OnClickListener?
    var switchCompatVisibility: Int
    var switchCompatClickListener: View.OnClickListener?
    var switchCompatResource: Int
    var deviceFunctionItemClickListener: OnDeviceFunctionClickListener?
    var deviceFunctionItemTypeface: Typeface?
    var devFunctionRecyclerViewVisible: Int
    var devFunctionRecyclerViewData: List<HomeDeviceFunctionDataBean>?
    @set:Throws(IOException::class)
    var divideViewVisible: Int
    @set:Throws(IOException::class)
    var divideViewIconFontKey: String
    @set:Throws(IOException::class)
    var hideTagDivideViewVisible: Int
    @set:Throws(IOException::class)
    var hideTagDivideViewIconFontKey: String
    var devHideTagVisibility: Int
    var devHideTagImgResource: Int
    var devFunctionTextViewVisible: Int
    /**
     * devFunctionTextViewText is the only text setter that declares IOException.
     */
    @set:Throws(IOException::class)
    var devFunctionTextViewText: CharSequence?
    @set:Throws(IOException::class)
    var devFunctionTextViewIconFontKey: String
    var devFunctionTextViewClickListener: View.OnClickListener?
    var recommendSceneViewVisible: Int
    var recommendSceneViewText: String?
    var recommendViewClickListener: View.OnClickListener?
    var recommendTypeText: String?
    var recommendTypeBgColor: Int?
    var recommendTypeLogoResId: Int?
    var recommendTypeLogoUrl: String?
    var deviceImageViewPlaceHolder: Int
    /**
     * The device image can come from a resource id or a nullable URI string.
     */
    var deviceImageViewIconRes: Int
    var deviceImageViewIconUri: String?
    @set:Throws(IOException::class)
    var switchLeftViewIconFontKey: String
    /**
     * The left and right switch views each carry an icon font key, a background resource and a
     * listener.
     */
    var switchLeftViewBackgroundRes: Int
    var switchLeftViewClickListener: View.OnClickListener?
    @set:Throws(IOException::class)
    var switchRightViewIconFontKey: String
    var switchRightViewClickListener: View.OnClickListener?
    var switchRightViewBackgroundRes: Int
    var deviceNameClickListener: View.OnClickListener?
}
