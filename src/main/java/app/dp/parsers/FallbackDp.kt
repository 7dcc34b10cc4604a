/*
 * Implements IDpParser directly instead of extending DpBase, taking the type from the schema and
 * the show type from the optional SchemaExt.
 */
package app.dp.parsers

import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.bean.NoValue
import com.calverex.smart.dp.parser.bean.SchemaExt
import com.calverex.smart.sdk.bean.ProductStandardConfig

/**
 * Parser for data points without a dedicated parser: exposes the schema meta data
 * and reports empty display texts and commands.
 */
class FallbackDp(
    override val dpId: String,
    private val rawValue: Any?,
    override val schema: SchemaBean,
    override val standardSchema: ProductStandardConfig.FunctionSchemaBean?,
    private val schemaExt: SchemaExt?,
    @Suppress("UNUSED_PARAMETER") labels: HashMap<*, *>?
) : IDpParser<Any> {

    /**
     * Read from the schema on each access, so it reflects the schema's current schemaType.
     */
    override val type: String get() = schema.schemaType

    /**
     * A null raw value is replaced by a new NoValue on each read, so callers never receive null
     * here.
     */
    override val value: Any get() = rawValue ?: NoValue()

    override val displayTitle: String = ""

    override fun getDisplayStatus(): String = ""

    override fun getDisplayStatusForQuickOp(): String = ""

    /**
     * "plain" is used when schemaExt is null or has no inputType.
     */
    override val dpShowType: String get() = schemaExt?.inputType ?: "plain"

    override val iconFont: String? = null

    override fun getDisplayStatus(value: Any): String = ""

    override fun getCommands(value: Any): String = ""
}
