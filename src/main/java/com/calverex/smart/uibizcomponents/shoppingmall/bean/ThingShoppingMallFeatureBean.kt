/*
 * Holds layout settings for a shopping-mall feature and turns theme dimension names into pixel
 * sizes for a given context.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.bean

import android.content.Context
import androidx.annotation.Keep
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

@Keep
class ThingShoppingMallFeatureBean : FeatureBaseBean() {
    var itemW:Int? =null
    var itemH:Int? =null
    var leftSpace: String = ""
    var rightSpace:String =""
    var calculateCard: Boolean ? = false
    var lineSpacing = ""
    var itemLeftSpace = ""
    var itemRightSpace = ""


    /**
     * Each getter resolves its string through ThingTheme.getDimen and converts the result with
     * dp2px, so the pixel value depends on the context's density; getInnerSpace reads lineSpacing.
     */
    fun getLeftSpace(context: Context):Int =  ThingThemeUtil.dp2px(context, ThingTheme.getDimen(leftSpace))
    fun getInnerSpace(context: Context):Int =  ThingThemeUtil.dp2px(context, ThingTheme.getDimen(lineSpacing))
    //内间距
    fun getItemLeftSpace(context: Context):Int =  ThingThemeUtil.dp2px(context, ThingTheme.getDimen(itemLeftSpace))


}
