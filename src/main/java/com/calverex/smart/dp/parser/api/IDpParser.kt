package com.calverex.smart.dp.parser.api

import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.sdk.bean.ProductStandardConfig

/** One parsed data point of a device: its value, display texts and the command that sets it. */
interface IDpParser<T> {
    val dpId: String
    val value: T
    val displayTitle: String
    val type: String
    val schema: SchemaBean
    val standardSchema: ProductStandardConfig.FunctionSchemaBean?
    val dpShowType: String?
    val iconFont: String?

    fun getDisplayStatus(): String

    fun getDisplayStatusForQuickOp(): String

    fun getDisplayStatus(value: Any): String

    fun getCommands(value: Any): String
}
