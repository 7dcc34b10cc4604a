/*
 * Stores the constructor-supplied fields shared by the typed data point parsers and derives the
 * show type and icon font from them; subclasses supply display texts and commands.
 */
package app.dp.parsers

import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.sdk.bean.ProductStandardConfig

abstract class DpBase<T>(
    override val dpId: String,
    override val value: T,
    override val displayTitle: String,
    override val type: String,
    private val showType: String?,
    override val schema: SchemaBean,
    override val standardSchema: ProductStandardConfig.FunctionSchemaBean?
) : IDpParser<T> {

    override val dpShowType: String? get() = showType
    /**
     * Read from the schema on each access rather than copied at construction.
     */
    override val iconFont: String? get() = schema.iconname
}
