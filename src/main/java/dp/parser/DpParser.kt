/*
 * Turns a product's schema, shortcut settings and current dp values into parsed dp lists for one
 * device or group. updateFromProduct is the single entry point. It picks the switch dps and builds
 * a switch object, then rebuilds three lists: every schema dp, the shortcut's display dps and its
 * quick-op dps, each entry typed by schema type and by the runtime type of the value. The getters
 * expose read-only views of those same lists, so callers see each later rebuild.
 * findFunctionSchema matches standard function schemas to dps by id and is shared by both list
 * builders.
 */
package dp.parser

import app.dp.parsers.BoolDp
import app.dp.parsers.DpBase
import app.dp.parsers.EnumDp
import app.dp.parsers.FallbackDp
import app.dp.parsers.LightDp
import app.dp.parsers.StringDp
import app.dp.parsers.ValueDp
import app.switches.BaseSwitch
import app.switches.IndexedSwitchDp
import app.switches.InvertedSwitch
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.ISwitch
import com.calverex.smart.dp.parser.bean.SchemaExt
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.sdk.bean.ProductStandardConfig
import java.util.Collections
import java.util.Locale
import java.util.Objects

class DpParser : IDeviceDpParser {
    /**
     * Each list is cleared and refilled in place on every update rather than replaced, which keeps
     * the views handed out by the getters current.
     */
    private val displayDps: ArrayList<DpBase<out Any?>> by lazy { ArrayList() }
    private val operableDps: ArrayList<DpBase<out Any?>> by lazy { ArrayList() }
    private val allDps: ArrayList<IDpParser<out Any?>> by lazy { ArrayList() }

    @Suppress("MemberVisibilityCanBePrivate")
    var switchEnabled = false

    companion object {

        /**
         * Returns the first function schema whose relation map has the dp id among its values; a
         * dp id that is not an integer throws NumberFormatException, caught here so the dp simply
         * gets no standard schema.
         */
        private fun findFunctionSchema(
            standardProductConfig: ProductStandardConfig,
            dpId: String,
        ): ProductStandardConfig.FunctionSchemaBean? {
            try {
                standardProductConfig.functionSchemaList
                    ?.find { s ->
                        s.relationDpIdMaps?.containsValue(dpId.toInt()) ?: false
                    }
            } catch (e: Exception) {
                return null
            }.let {
                return it
            }
        }

        /**
         * Builds entries only for the ids in displayDps, in that order, so the result is a subset
         * of the schema dps. Ids missing from the schema, ids with no cached value and values
         * whose type does not match the schema type are skipped, whereas the full list substitutes
         * a fallback for them.
         */
        private fun buildDpList(
            schemaMap: Map<String, SchemaBean>,
            schemaExtMap: Map<String, SchemaExt>?,
            dataMap: Map<String, Any?>,
            extraDisplayMsgs: HashMap<String, String>,
            displayDps: List<String>?,
            displayMsgs: Map<String, String>,
            standardProductConfig: ProductStandardConfig?,
        ): ArrayList<DpBase<out Any?>> {
            return ArrayList<DpBase<out Any?>>().apply {
                if (!displayDps.isNullOrEmpty()) for (dpId in displayDps) {
                    val schema = schemaMap[dpId]
                    val cacheValue = dataMap[dpId]
                    if (schema == null || cacheValue == null) continue

                    // The display name falls back in three steps: displayMsgs by dp id, then
                    // extraDisplayMsgs by a lowercased code key, then the key itself; for example
                    // code Switch_1 with no names yields quickop_dp_switch_1.
                    val displayMsgKey =
                        ("quickop_dp_${schema.code}").lowercase()

                    val displayName =
                        displayMsgs[dpId].orEmpty().ifEmpty { extraDisplayMsgs[displayMsgKey] }
                            .orEmpty().ifEmpty { displayMsgKey }
                    val inputType =
                        schemaExtMap?.get(dpId)?.getInputType() ?: "plain"
                    val schemaStandard = if (standardProductConfig != null) {
                        findFunctionSchema(standardProductConfig, dpId)
                    } else {
                        null
                    }
                    try {
                        when (schema.schemaType) {
                            "value" -> if (cacheValue is Int) {
                                // Only an Int value makes a ValueDp; a Long or Double for the same
                                // dp is skipped.
                                add(
                                    ValueDp(
                                        dpId,
                                        cacheValue,
                                        displayName,
                                        inputType,
                                        schema,
                                        schemaStandard,
                                        extraDisplayMsgs,
                                    )
                                )
                            }

                            "enum" -> if (cacheValue is String) {
                                add(
                                    EnumDp(
                                        dpId,
                                        cacheValue,
                                        displayName,
                                        inputType,
                                        schema,
                                        schemaStandard,
                                        extraDisplayMsgs,
                                    )
                                )
                            }

                            "bool" -> if (cacheValue is Boolean) {
                                add(
                                    BoolDp(
                                        dpId,
                                        cacheValue,
                                        displayName,
                                        inputType,
                                        schema,
                                        schemaStandard,
                                        extraDisplayMsgs,
                                    )
                                )
                            }

                            "string" -> if (cacheValue is String) {
                                // The standard code takes precedence over the schema code when a
                                // standard schema matched, so the colour check follows the
                                // standard function.
                                val code = schemaStandard?.standardCode ?: schema.code
                                if ("colour_data" == code || "colour_data_v2" == code) {
                                    // LightDp needs a standard schema; without one requireNonNull
                                    // throws, and the catch below drops this dp.
                                    add(
                                        LightDp(
                                            dpId,
                                            cacheValue,
                                            displayName,
                                            inputType,
                                            schema,
                                            Objects.requireNonNull(schemaStandard)!!,
                                            "colour_data_v2" == code
                                        )
                                    )
                                } else {
                                    add(
                                        StringDp(
                                            dpId,
                                            cacheValue,
                                            displayName,
                                            inputType,
                                            schema,
                                            schemaStandard,
                                        )
                                    )
                                }
                            }
                        }
                    } catch (e: Throwable) {
                       e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Returns without touching any list or the switch when the product, its shortcut or its schema
     * info is null, so the parser keeps its previous result on such input.
     */
    fun updateFromProduct(
        product: ProductBean?,
        dataMap: Map<String, Any?>,
        displayDpNames: Map<String, String>,
        standardProductConfig: ProductStandardConfig?,
    ) {
        val shortcut = product?.shortcut
        if (shortcut == null || product?.schemaInfo == null) return

        val schemaInfo = product.schemaInfo!!
        // Schema extensions are parsed from a JSON array and keyed by the string form of their id
        // to match the schema map keys.
        val schemaExtMap = JSON.parseArray(
            schemaInfo.getSchemaExt(),
            SchemaExt::class.java
        )?.associateBy { "${it.getId()}" }

        val currentSchemaMap = schemaInfo.getSchemaMap()

        // Switch candidates come from the shortcut's switchDps list when it is non-empty,
        // otherwise from the single switchDp if it is positive, otherwise none. For example,
        // switchDps [1, 20] gives "1" and "20", while an empty list with switchDp 20 gives "20".
        val candidateSwitchDps = shortcut.switchDps?.takeIf { it.isNotEmpty() }?.map { "${it}" }
            ?: (if (shortcut.switchDp > 0) listOf("${shortcut.switchDp}") else emptyList())


        // Keeps only candidate ids that have a non-null value, in dataMap's iteration order; the
        // continue skips null values.
        val finalSwitchDataMap = LinkedHashMap<String, Any>()
        for ((key, value) in dataMap) {
            if (key in candidateSwitchDps) {
                finalSwitchDataMap[key] = value ?: continue
            }
        }

        val finalSwitchSchemaMap = currentSchemaMap.filterKeys { it in candidateSwitchDps }

        // If any candidate switch schema has mode wr, the inverted switch is chosen.
        val isReverseSwitch = finalSwitchSchemaMap.values.any { it.mode == "wr" }


        // No switch object exists when none of the candidates has a current value.
        switchDp = when {
            finalSwitchDataMap.isEmpty() -> null
            isReverseSwitch -> InvertedSwitch(this, finalSwitchDataMap)
            else -> IndexedSwitchDp(-1, finalSwitchDataMap)
        }

        // Shortcut messages are copied after the dp names, so on a duplicate key the shortcut text
        // wins.
        val mergedDisplayMsgs = HashMap<String, String>(displayDpNames)
        mergedDisplayMsgs.putAll(shortcut.displayMsgs ?: HashMap())

        allDps.clear()
        // One entry per schema dp: whenever the when below yields null or throws, the FallbackDp
        // built from the raw value, schema and labels takes its place.
        allDps.addAll(
        schemaInfo.schemaMap?.map { (k, v) ->
                val dpData = dataMap[k]
                val standardSchema =
                    standardProductConfig?.let { findFunctionSchema(it, k) }
                val ext = schemaExtMap?.get(k)
                val fallback = FallbackDp(
                    dpId = k,
                    rawValue = dpData,
                    schema = v,
                    standardSchema = standardSchema,
                    schemaExt = ext,
                    labels = mergedDisplayMsgs
                )
                try {
                    val schemaType = v.schemaType
                    val displayMsgKey =
                        ("quickop_dp_${v.code}").lowercase(Locale.ROOT)
                    // Unlike buildDpList, the last fallback here is the schema's own name rather
                    // than the message key.
                    val displayName: String = mergedDisplayMsgs[k].orEmpty()
                        .ifEmpty { mergedDisplayMsgs[displayMsgKey].orEmpty() }
                        .ifEmpty { v.name }
                    val inputType = ext?.getInputType() ?: "plain"
                    when (schemaType) {
                        "value" -> if (dpData is Int) ValueDp(k, dpData, displayName, inputType,  v, standardSchema, mergedDisplayMsgs) else null
                        "enum" -> if (dpData is String) EnumDp(k, dpData, displayName, inputType, v, standardSchema, mergedDisplayMsgs) else null
                        "bool" -> if (dpData is Boolean) BoolDp(k, dpData, displayName, inputType, v, standardSchema, mergedDisplayMsgs) else null
                        "string" -> if (dpData is String) {
                            val standardCode = standardSchema?.standardCode ?: v.code
                            if ("colour_data" == standardCode || "colour_data_v2" == standardCode) {
                                // 颜色类dp在全部列表中使用通用解析
                                standardSchema?.let {
                                    LightDp(
                                        k,
                                        dpData,
                                        displayName,
                                        inputType,
                                        v,
                                        it,
                                        "colour_data_v2" == standardCode
                                    )
                                }
                                null
                            } else {
                                StringDp(k, dpData, displayName, inputType, v, standardSchema)
                            }
                        } else null
                        else -> null
                    }
                }catch (e : Exception){
                    L.e("SimpleDp",e.message)
                    e.printStackTrace()
                    null
                }?: fallback

            } ?: emptyList()
        )

        displayDps.clear()
        // The display and quick-op lists take names from displayDpNames by dp id first and from
        // the shortcut messages by code key second, not from the merged map used above.
        displayDps.addAll(buildDpList(schemaInfo.schemaMap, schemaExtMap, dataMap,  shortcut.getDisplayMsgs(), shortcut.displayDps, displayDpNames, standardProductConfig))

        operableDps.clear()
        operableDps.addAll(buildDpList(schemaInfo.schemaMap, schemaExtMap,dataMap, shortcut.getDisplayMsgs(), shortcut.getQuickOpDps(),displayDpNames, standardProductConfig))

    }

    /**
     * Null until an update finds a candidate switch dp with a value; a later update can reset it
     * to null.
     */
    private var switchDp: BaseSwitch? = null
    /**
     * Returns a read-only view, not a copy, so it reflects every later rebuild; the list changes
     * only through updateFromProduct.
     */
    override fun getAllDp(): List<IDpParser<out Any?>?> {
        return Collections.unmodifiableList(allDps)
    }
    override fun getDisplayDp(): MutableList<out DpBase<out Any?>?> {
        return Collections.unmodifiableList(displayDps)
    }

    override fun getOperableDp(): MutableList<out DpBase<out Any?>?> {
        return Collections.unmodifiableList(operableDps)
    }

    override fun getSwitchDp(): ISwitch? {
        return switchDp
    }
}
