package com.calverex.smart.uibizcomponents.utils

import android.content.Context
import com.calverex.smart.uibizcomponents.FacadeUiConfigLoader

object TemplateUtils {

    /**
     * Returns the second "-"-separated part of the component's configured value as a number.
     *
     * e.g. "common-1", return 1
     */
    fun getTemplateNo(context: Context, componentName: String): Int? {
        // Null when the config map is null or empty or has no entry for componentName; a value
        // like "common-1" yields 1.
        val result = FacadeUiConfigLoader.readCustomConfigUniversal(context)
        if (!result.isNullOrEmpty()) {
            val value = result[componentName]
            if (value != null) {
                val noString = value.split("-")[1]
                if (noString.matches("-?\\d+(\\.\\d+)?".toRegex()) /** if is number **/) {
                    return noString.toInt()
                }
            }
        }
        return null
    }
}
