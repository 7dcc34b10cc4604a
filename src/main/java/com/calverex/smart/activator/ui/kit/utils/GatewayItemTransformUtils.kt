/*
 * Turns gateway beans into rows for a gateway pick list. convertToGatewayPopItems maps each
 * DeviceGatewayBean to a GatewayPopItem: it drops beans with no known protocol, builds the
 * subtitle from online state and abilityCategory, and decides the gray-out and tip flags.
 * buildPopListResult then turns those items into PopListItem rows with backgrounds chosen by
 * position, plus a map from devId back to the item, and can append a settings row. The ability
 * check reads the shared ActivatorContext.targetActivatorCategory, so results depend on what that
 * holds at call time.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.bean.GatewayPopItem
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.theme.ThingTheme

object GatewayItemTransformUtils {

    /**
     * The settings row uses this ID but is never put in clickMap, so looking this ID up there
     * returns null.
     */
    const val CONFIG_GATEWAY_SYSTEM_SETTINGS_ID = "gateway_system_settings"

    /**
     * With no target category set, every bean counts as matching; otherwise support is checked
     * against the target's firstCategoryCode.
     */
    private fun checkoutItemAbilityMatch(itemBean: DeviceGatewayBean): Boolean {
        if (ActivatorContext.targetActivatorCategory != null) {
            return GatewayAbilityUtils.checkAbilitySupport(
                itemBean,
                ActivatorContext.targetActivatorCategory!!.firstCategoryCode
            )
        }
        return true
    }

    /**
     * 通用构建：把 GatewayPopItem 列表转为 UI 唯一ID + 点击 Map
     */
    fun buildPopListResult(
        gatewayItems: List<GatewayPopItem>,
        showAddConfig: Boolean = true
    ): PopListBuildResult<GatewayPopItem> {
        val uiList = mutableListOf<PopListItem>()
        val clickMap = mutableMapOf<String, GatewayPopItem>()

        // 构建子设备UI项（devId → item）
        gatewayItems.forEachIndexed { index, item ->
            val uniqueId = item.devId
            // If two items share a devId, the later one overwrites the map entry, while both rows
            // stay in uiList.
            clickMap[uniqueId] = item
            // Rows are styled as one rounded block: a single item gets the all-round background,
            // and with three items the indexes 0, 1 and 2 get top, mid and bottom.
            val bg = when {
                gatewayItems.size == 1 -> R.drawable.pop_list_item_all_bg
                index == 0 -> R.drawable.pop_list_item_top_bg
                index == gatewayItems.lastIndex -> R.drawable.pop_list_item_bottom_bg
                else -> R.drawable.pop_list_item_mid_bg
            }
            uiList.add(
                PopListItem.PrimarySecondary(
                    id = uniqueId,
                    title = item.name,
                    subtitle = item.content,
                    titleColor = if (!item.isNeedGrayOut) ThingTheme.B1().n1 else ThingTheme.B4().n6,
                    subtitleColor = if (!item.isNeedGrayOut) ThingTheme.B4().n3 else ThingTheme.B4().n6,
                    backgroundRes = bg,
                    showTip = item.showTip
                )
            )
        }

        // 最后追加：系统设置项（作为一个可点击项加入列表中，ID为常量）
        if (showAddConfig) {
            // The settings row always gets the stand-alone background, separate from the device
            // block above it.
            uiList.add(
                PopListItem.TitleArrow(
                    id = CONFIG_GATEWAY_SYSTEM_SETTINGS_ID,
                    title = getString(R.string.act_gateway_selection_title),
                    backgroundRes = R.drawable.pop_list_item_all_bg
                )
            )
        }

        return PopListBuildResult(uiList, clickMap)
    }

    /**
     * 子设备转换：通用项构建（所有默认属性映射在这里）
     */
    fun convertToGatewayPopItems(gatewayBeans: List<DeviceGatewayBean>?): List<GatewayPopItem> {
        // Returns before any string is loaded when there is nothing to convert.
        if (gatewayBeans.isNullOrEmpty()) return emptyList()

        // Resolved once per call rather than once per bean.
        val strOfflineTip = getString(R.string.thing_smart_scene_device_offline)
        val strAbilityCategoryLimitNone = getString(R.string.act_gateway_limit_support_none)

        return gatewayBeans.mapNotNull { bean ->
            val protocolName = getProtocolName(bean)

            // Products reporting none of the four protocols are left out, so the result can be
            // shorter than the input.
            if (protocolName.isEmpty()) {
                return@mapNotNull null
            }

            val devId = bean.devId ?: ""
            val devName = bean.devName ?: ""
            val isOnline = bean.isOnline
            val categoryAbility = bean.abilityCategory
            val tipHelper = StringBuilder()
            // Both flags start true and each branch below overrides them; the SUPPORT_NONE branch
            // keeps both, so those items are grayed with a tip.
            var isNeedGrayOut = true // 是否需要变灰
            var isShowTip = true // 是否显示变灰原因

            // Offline wins over every ability case: the subtitle becomes only the offline text,
            // and the item stays grayed but shows no tip.
            val finalProtocolName = if (!isOnline) {
                isShowTip = false
                strOfflineTip
            } else if (categoryAbility == "SUPPORT_NONE") {
                "$protocolName | $strAbilityCategoryLimitNone"
            } else if (categoryAbility == "SUPPORT_FIXED") {
                // Names are trimmed, blanks dropped and joined with "、"; for " Light ", "" and
                // "Plug" this gives "Light、Plug", later wrapped in parentheses via a string
                // resource.
                val tipCategoryStr = (bean.categoryInfos?.mapNotNull { it.name?.trim() }
                    ?.filter { it.isNotEmpty() }
                    ?.joinToString("、") ?: "").ifEmpty { "" }
                if (tipCategoryStr.isNotEmpty()) {
                    tipHelper.append(
                        "(${
                            getString(
                                R.string.act_gateway_limit_category,
                                tipCategoryStr
                            )
                        })"
                    )
                }
                // 检查子设备网关配网能力+三级品类
                isNeedGrayOut = !checkoutItemAbilityMatch(bean)
                // A tip is shown only when the target category does not match this gateway.
                isShowTip = isNeedGrayOut

                // 如果到这里还不为空，拼接 tipHelper
                if (tipHelper.isNotEmpty()) protocolName + tipHelper.toString() else protocolName
            } else {
                // Any other abilityCategory, null included, is treated as unrestricted: normal
                // colors and no tip.
                isNeedGrayOut = false
                isShowTip = false
                protocolName
            }
            GatewayPopItem(devId, devName, finalProtocolName, isShowTip, isNeedGrayOut)
        }
    }

    /**
     * 返回对应的网关协议
     */
    fun getProtocolName(bean: DeviceGatewayBean): String {
        // Protocols are checked in a fixed order (Zigbee, 433, PLC, Wi-SUN) and joined with "&";
        // Zigbee plus PLC yields "<Zigbee>&<PLC>". A null productBean or no flags yields "", which
        // makes convertToGatewayPopItems drop the bean.
        val productBean = bean.productBean
        val protocols = mutableListOf<String>()
        if (productBean?.hasZigBee() == true) {
            protocols.add(getString(R.string.act_subdevice_protocol_zigbee))
        }

        if (productBean?.has433() == true) {
            protocols.add(getString(R.string.act_subdevice_protocol_433))
        }

        if (productBean?.hasPLC() == true) {
            protocols.add(getString(R.string.act_subdevice_protocol_plc))
        }

        if (productBean?.hasWiSun() == true) {
            protocols.add(getString(R.string.act_subdevice_protocol_wisun))
        }

        return protocols.joinToString("&")
    }
}
