/*
 * Wraps the gwName string as a single-field value type.
 */
package com.calverex.smart.ota.ui.kit.bean

data class GwNameUIBean(
    val gwName: String
)
