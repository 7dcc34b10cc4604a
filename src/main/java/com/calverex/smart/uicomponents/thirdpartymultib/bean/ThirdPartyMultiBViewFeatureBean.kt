/*
 * Stores layout dimensions as unparsed expression strings and turns each into pixels on request
 * through UIBizComponentUtils.calculateDimenExpressionPixel. No result is cached, so every getter
 * call evaluates its expression again.
 */
package com.calverex.smart.uicomponents.thirdpartymultib.bean

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThirdPartyMultiBViewFeatureBean : FeatureBaseBean() {
    /**
     * These strings stay as written until a getter evaluates them, and a null field is passed as
     * it is.
     */
    var itemSpace: String? = null
    var minWidth: String? = null
    var padding: String? = null
    var topMargin: String? = null
    var padMinWidth: String? = null

    fun getItemSpace(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(itemSpace)
    }

    fun getMinWidth(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(minWidth)
    }

    fun getPadMinWidth(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padMinWidth)
    }

    fun getPadding(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding)
    }

    fun getTopMargin(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin)
    }
}
