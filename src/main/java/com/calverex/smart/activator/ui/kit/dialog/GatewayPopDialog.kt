/*
 * Gateway picker built on CommonListPopDialog. It sets the title, turns off refresh, and builds
 * the list UI through GatewayItemTransformUtils. A grayed-out gateway cannot be selected and may
 * show a toast. Any other gateway goes to onGatewaySelected and dismisses the dialog. The extra
 * item "gateway_system_settings" calls onGatewayConfig. The companion method fetches gateway
 * abilities asynchronously, writes them onto the beans, and then shows the dialog; on error it
 * shows the dialog with the beans unchanged.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.bean.GatewayPopItem
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.utils.GatewayAbilityUtils
import com.calverex.smart.activator.ui.kit.utils.GatewayItemTransformUtils
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean

/**
 * Gateway-specific popup dialog that extends CommonListPopDialog.
 * Includes gateway ability grayout logic.
 */
class GatewayPopDialog(
    val hostActivity: Activity,
    private val showAddConfig: Boolean = true,
    private val onGatewaySelected: ((GatewayPopItem) -> Unit)? = null,
    private val onGatewayConfig: (() -> Unit)? = null,
    private val initialGatewayItems: List<GatewayPopItem> = emptyList()
) : CommonListPopDialog<GatewayPopItem>(hostActivity) {

    override fun titleId(): Int = R.string.thing_activator_choose_gateway_title

    override fun showRefresh(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initial items are submitted only after the base onCreate has run, and only when some
        // exist, without scrolling to the top.
        if (initialGatewayItems.isNotEmpty()) {
            submitItems(initialGatewayItems, false)
        }
    }

    override fun onDataItemSelected(data: GatewayPopItem) {
        // A grayed-out item returns early without dismissing, so the dialog stays open. The toast
        // appears only when showTip is set.
        if (data.isNeedGrayOut) {
            if (data.showTip) {
                GatewayAbilityUtils.showAbilityUnsupportedToast(hostActivity)
            }
            return
        }
        onGatewaySelected?.invoke(data)
        dismiss()
    }

    override fun onExtraItemClick(item: PopListItem) {
        // Any other extra item is ignored and the dialog stays open.
        if (item.id == "gateway_system_settings") {
            onGatewayConfig?.invoke()
            dismiss()
        }
    }

    override fun buildUi(items: List<GatewayPopItem>): PopListBuildResult<GatewayPopItem> {
        return GatewayItemTransformUtils.buildPopListResult(items, showAddConfig)
    }

    /**
     * Replaces the shown items after creation; scrolling to the top is off unless asked for.
     */
    fun updateItems(items: List<GatewayPopItem>, scrollToTop: Boolean = false) {
        submitItems(items, scrollToTop)
    }

    companion object {
        fun showAfterAbilityLoaded(
            activity: Activity,
            gatewayList: List<DeviceGatewayBean>,
            showAddConfig: Boolean = true,
            onGatewaySelected: ((DeviceGatewayBean) -> Unit)? = null,
            onGatewayConfig: (() -> Unit)? = null,
        ) {
            // When the activity is finishing or destroyed, or the list is empty, nothing is
            // fetched or shown and no callback runs.
            if (activity.isFinishing || activity.isDestroyed || gatewayList.isEmpty()) {
                return
            }
            // The fetch gets a separate copy of the list, while ability results are written onto
            // the beans of the original gatewayList.
            val listCopy = gatewayList.toMutableList()
            GatewayAbilityUtils.fetchGatewayAbilityAsync(listCopy, object : IThingResultCallback<List<GatewayAvailableCategoryBean>> {
                override fun onSuccess(result: List<GatewayAvailableCategoryBean>?) {
                    // Results are applied even if the activity is gone, and before the pop items
                    // are built from gatewayList, so the items see the new ability fields.
                    applyAbilityResultToGatewayBeans(gatewayList, result)
                    if (activity.isFinishing || activity.isDestroyed) return
                    // The selection callback maps a pop item back to its bean by devId. If several
                    // beans share a devId, the first one wins; if none matches, the caller is not
                    // notified.
                    GatewayPopDialog(
                        activity,
                        showAddConfig,
                        { item ->
                            // Resolves the full bean from the pop selection and notifies the caller
                            gatewayList.firstOrNull { it.devId == item.devId }
                                ?.let { onGatewaySelected?.invoke(it) }
                        },
                        onGatewayConfig,
                        GatewayItemTransformUtils.convertToGatewayPopItems(gatewayList)
                    ).show()
                }

                // On failure the same dialog is shown, built from beans without new ability data.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    if (activity.isFinishing || activity.isDestroyed) return
                    GatewayPopDialog(
                        activity,
                        showAddConfig,
                        { item ->
                            // Resolves the full bean from the pop selection and notifies the caller
                            gatewayList.firstOrNull { it.devId == item.devId }
                                ?.let { onGatewaySelected?.invoke(it) }
                        },
                        onGatewayConfig,
                        GatewayItemTransformUtils.convertToGatewayPopItems(gatewayList)
                    ).show()
                }
            })
        }

        internal fun applyAbilityResultToGatewayBeans(
            gatewayList: List<DeviceGatewayBean>,
            result: List<GatewayAvailableCategoryBean?>?
        ) {
            // A null or empty result leaves every bean unchanged.
            if (result.isNullOrEmpty()) return
            for (item in result) {
                if (item == null) continue
                // A result is matched to a bean by uuid against uuId. Null entries, null uuids and
                // unmatched uuids are skipped. If two results share a uuid, the later one
                // overwrites the earlier.
                item.uuid?.let { uuid ->
                    gatewayList.firstOrNull { it.uuId == uuid }
                }?.let { device ->
                    device.abilityCategory = item.getAvailableCategoryEnum()
                    device.categoryInfos = item.getFirstCategoryInfos()
                }
            }
        }
    }
}
