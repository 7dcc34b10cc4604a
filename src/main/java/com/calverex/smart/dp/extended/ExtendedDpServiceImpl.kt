/*
 * Keeps dp translation rules in a concurrent map keyed by "<id>_<capability>". The map is first
 * filled from a JSON cache in preferences and later from server replies. queryCapability turns dp
 * codes into capability flags and, when any code matches, requests the configuration through
 * DpBusiness. RuleResultListener then updates the map, rewrites the cache and notifies the
 * observers. getRuleById reads the map, while getMatterPercentDpTranslateRule builds a rule that
 * is never stored, from the device schema, when no stored rule exists.
 */
package com.calverex.smart.dp.extended

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.device.bean.ValueSchemaBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.dp.extended.bean.DpCapability
import com.calverex.smart.dp.extended.bean.DpCapabilityEx
import com.calverex.smart.dp.extended.bean.DpKeyPoint
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.dp.extended.business.DpBusiness
import com.calverex.smart.dp.extended.ext.isBrightDp
import com.calverex.smart.dp.extended.ext.isColorTempDp
import com.calverex.smart.dp.extended.ext.isMatterColorTempDp
import com.calverex.smart.dp.extended.ext.isMatterStrategyCode
import com.calverex.smart.dp.extended.ext.logExtended
import com.calverex.smart.interior.api.IAppDpParserPlugin
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@ThingService("com.calverex.smart.dp.extended.AbsExtendedDpService")
class ExtendedDpServiceImpl : AbsExtendedDpService() {

    /**
     * Internal so that RuleResultListener can notify these callbacks. The copy-on-write list lets
     * callbacks be added or removed while a notification loop iterates over it.
     */
    internal val observers: CopyOnWriteArrayList<RuleChangeCallback> by lazy {
        CopyOnWriteArrayList<RuleChangeCallback>()
    }

    /**
     * Exposes the Lazy object itself so the listener can reach map.value. The first access loads
     * the cache saved under KEY, and RuleResultListener rewrites that cache after each success.
     */
    @JvmField
    val map = lazy {
        ConcurrentHashMap<String, DpTranslateRule>().apply {
            val cache = PreferencesUtil.getString(KEY)
            if (!cache.isNullOrEmpty()) {
                this.putAll(JSON.parseObject(cache, object : TypeReference<HashMap<String, DpTranslateRule>>() {}))
            }
        }
    }

    private val business: DpBusiness by lazy {
        DpBusiness()
    }

    private val listener: Business.ResultListener<DpCapabilityEx> by lazy {
        RuleResultListener(this)
    }

    override fun addObserver(callback: RuleChangeCallback) {
        // The contains check stops a callback from being registered, and so notified, more than
        // once.
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun getAllRules(): MutableCollection<DpTranslateRule> {
        // Returns the map's live values view, so later updates from RuleResultListener show
        // through it.
        return map.value.values
    }

    override fun getMatterPercentDpTranslateRule(
        id: String,
        dpCode: String,
        dpValmin: Int,
        dpValmax: Int,
    ): DpTranslateRule? {
        // The schema fallback runs only when no fetched rule exists and the code is a Matter color
        // temperature dp.
        if (getRuleById(id, dpCode) == null && dpCode.isMatterColorTempDp()) {
            val appDpParserPlugin =
                PluginManager.service(IAppDpParserPlugin::class.java)
            if (appDpParserPlugin?.getParser(id) != null) {
                val dpSchema =
                    appDpParserPlugin?.getParser(id)?.operableDp?.firstOrNull { it.schema.code == dpCode }
                        ?: appDpParserPlugin?.getParser(id)?.allDp
                            ?.firstOrNull { it.schema.code == dpCode }
                if (dpSchema != null) {
                    val property: ValueSchemaBean =
                        JSON.parseObject(dpSchema.schema.property, ValueSchemaBean::class.java)
                    val dpShowType = dpSchema.dpShowType
                    val standardSchema = dpSchema.standardSchema
                    if (standardSchema?.strategyCode.isMatterStrategyCode()) {
                        if (dpShowType == "percent" || dpShowType == "percent1") {
                            // A positive argument overrides the schema range. With the defaults of
                            // 0, the schema is used: dpValmin 0 and a schema min of 153 give a min
                            // of 153.
                            val min = if (dpValmin > 0) {
                                dpValmin
                            } else {
                                property.min
                            }
                            val max = if (dpValmax > 0) {
                                dpValmax
                            } else {
                                property.max
                            }
                            return DpTranslateRule().apply {
                                val dpType = if (dpShowType == "percent1") {
                                    "1"
                                } else {
                                    ""
                                }
                                originId = id
                                // Yields mattertemp1 for percent1 and mattertemp for percent, so
                                // the id becomes <id>_mattertemp1 or <id>_mattertemp.
                                capability = "mattertemp${dpType}"
                                keyPoints = ArrayList()
                                setId("${id}_$capability")
                                keyPoints.add(DpKeyPoint().apply {
                                    originalValue = min.toDouble()
                                    displayValue = (1000000 / min).toDouble()
                                    unit = "%"
                                })
                                keyPoints.add(DpKeyPoint().apply {
                                    originalValue = max.toDouble()
                                    displayValue = (1000000 / max).toDouble()
                                    unit = "%"
                                })
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    override fun getRuleById(id: String, dpCode: String): DpTranslateRule? {
        // Returns null for dp codes without a known capability. Otherwise the key has the same
        // <id>_<capability> shape that getMatterPercentDpTranslateRule builds.
        val capability: String = DpCapability.getCapability(dpCode) ?: return null
        return map.value["${id}_$capability"]
    }

    override fun queryCapability(dps: java.util.ArrayList<String>, bizId: String, bizType: String, relationId: Long) {

        // Collect the capability flags of the given dp codes
        var capability = 0
        // Because of the else-if chain, each code sets at most one flag, and a repeated code only
        // sets the same bit again.
        for (pid in dps) {
            if (pid.isColorTempDp()) {
                capability = capability or TEMP
            } else if (pid.isBrightDp()) {
                capability = capability or THOUSAND
            } else if (pid.isMatterColorTempDp()) {
                capability = capability or MATTER_TEMP
            }
        }
        val builder = StringBuilder()
        // codes and capabilitys are paired by index, so their orders must stay aligned. The order
        // of the output follows this array, not the input.
        val codes = arrayOf(
            "temp_value",
            "bright_value",
            "color_temp_control"
        )
        val capabilitys = intArrayOf(TEMP, THOUSAND, MATTER_TEMP)
        var index = 0
        for (i in capabilitys) {
            // A color temp code plus a bright code give capability 3. That appends
            // "temp_value,bright_value,", and the trailing comma is cut off before the request.
            if (capability and i == i) {
                builder.append(codes[index]).append(",")
            }
            index++
        }
        // When no code matches, no request is sent and the observers are never called.
        if (builder.isNotEmpty()) {
            logExtended("start request")
            business.getDpConfig(
                relationId,
                bizId,
                bizType,
                builder.substring(0, builder.length - 1).toString(),
                this.listener
            )
        }
    }

    override fun removeObserver(callback: RuleChangeCallback) {
        observers.remove(callback)
    }

    companion object {
        /**
         * Distinct powers of two, so the flags combine with or and are tested with and.
         */
        const val TEMP = 2
        const val THOUSAND = 1
        const val MATTER_TEMP = 4
        private const val KEY = "_ExtendedDpInfo_"
    }
}
