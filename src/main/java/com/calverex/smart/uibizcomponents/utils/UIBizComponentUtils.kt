/*
 * Turns a dimension expression into a dp value by adding up its numeric terms and named theme
 * dimensions. The pixel variant runs that dp sum through a dp-to-px conversion using the
 * application context.
 */
package com.calverex.smart.uibizcomponents.utils

import androidx.annotation.Dimension
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import java.util.regex.Pattern

object UIBizComponentUtils {
    @Dimension
    @JvmStatic
    fun calculateDimenExpressionDp(expression: String?):Float {
        if (expression == null) {
            return 0F
        }
        // A plain number such as "16" returns at once and never reaches the theme lookup.
        expression.toFloatOrNull()?.let {
            return it
        }
        var tempValue: Float= 0f
        // Each match is an optional sign followed by word characters or dots, so "12+gap-4" yields
        // "12", "+gap" and "-4", giving 12 + getDimen("gap") - 4.
        val m = Pattern.compile("([+-]?[\\w.]+)").matcher(expression)
        while (m.find()) {
            try {
                m.group()
            } catch (e: Throwable) {
                null
            }?.also { value ->

                value.toFloatOrNull()?.also {
                    tempValue += it
                } ?: if (value.startsWith("-")) {
                    tempValue -= ThingTheme.getDimen(value.substring(1))
                } else if (value.startsWith("+")) {
                    tempValue += ThingTheme.getDimen(value.substring(1))
                } else {
                    tempValue += ThingTheme.getDimen(value)
                }
            }
        }
        return tempValue
    }
    @Dimension
    @JvmStatic
    fun calculateDimenExpressionPixel(expression: String?):Float {
        return ThingThemeUtil.dp2px(MicroContext.getApplication(), calculateDimenExpressionDp(expression)).toFloat()
    }
}
