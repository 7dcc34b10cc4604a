/*
 * Stores padding and top margin as dimension-expression strings and converts each to pixels
 * through UIBizComponentUtils when asked.
 */
package com.calverex.smart.uicomponents.thirdpartysingleb.bean

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThirdPartySingleBViewFeatureBean : FeatureBaseBean() {

    var padding: String? = null

    var topMargin: String? = null

    /**
     * The context is never read, so the result depends only on the padding string.
     */
    fun getPadding(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding)
    }

    fun getTopMargin(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin)
    }
}
