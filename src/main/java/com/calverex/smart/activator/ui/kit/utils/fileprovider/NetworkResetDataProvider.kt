/*
 * Answers questions about resetting a device's network, all from the category stored in
 * ActivatorContext.targetActivatorCategory. The class keeps no state of its own, so each call
 * reads that shared category again and reflects whatever is set at that moment. Step lists, single
 * leads and update tags come from the category's linkModes entries, matched by their integer
 * linkMode against a ConfigModeEnum type. Video, help, icon, description and button text come from
 * the category's display object, picked by link mode. When the category, display or a matching
 * mode is missing, most getters return the empty-string constant instead of null.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import java.util.Collections

/**
 * This class facilitates accessing all the data related to device network reset
 * */
internal class NetworkResetDataProvider : ResetDataProvider {

    /**
     * Whether the target category has reset step data for the given link mode
     */
    override fun isHasStepReset(linkMode: Int): Boolean =
        ActivatorContext.targetActivatorCategory != null && getStepData(linkMode).isNotEmpty()

    /**
     * Returns [contains EZ mode, contains AP mode] for the link modes of the target category
     */
    private fun containWifi(): Array<Boolean> {
        // Slot 0 is set when any link mode equals EZ and slot 1 when any equals AP; both stay
        // false when there is no category or no linkModes.
        val wifiStatusArray = arrayOf(false, false)
        var isWifi = false
        var isBle = false
        // Duplicate entries just set the same flag again, so the scan only tells whether each mode
        // is present, not how often.
        ActivatorContext.targetActivatorCategory?.linkModes?.let {
            for (v in it) {
                if (v.linkMode == ConfigModeEnum.EZ.type) {
                    isWifi = true
                }
                if (v.linkMode == ConfigModeEnum.AP.type) {
                    isBle = true
                }
            }
        }

        wifiStatusArray[0] = isWifi
        wifiStatusArray[1] = isBle

        return wifiStatusArray
    }

    /**
     * True only when both EZ and AP appear among the link modes, in any order, for example [AP,
     * EZ].
     */
    fun containsEzAndAp(): Boolean {
        val array = containWifi()
        val isWifi = array[0]
        val isBle = array[1]

        return isWifi && isBle
    }

    /**
     * True when at least one of EZ or AP appears, for example [BT, AP] gives true and [BT, QC]
     * gives false.
     */
    fun containsEzOrAp(): Boolean {
        val array = containWifi()
        val isWifi = array[0]
        val isBle = array[1]

        return isWifi || isBle
    }

    /**
     * Returns the singleLead of the first link mode entry matching linkmode, or null when no
     * category, no linkModes or no match exists.
     */
    override fun getSingleLead(linkmode: Int): SingleLeadBean? =
        ActivatorContext.targetActivatorCategory?.linkModes?.firstOrNull {
            it.linkMode == linkmode
        }?.singleLead

    /**
     * With no category at all, the safe call yields null, which does not equal false, but
     * getStepData then returns an empty list, so the result is still true. With isEnableLead true
     * and a non-empty step list, the result is false.
     */
    override fun isUseFullReset(linkMode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.isEnableLead == false || getStepData(linkMode).isEmpty()

    }

    /**
     * Returns the leadList of the first matching entry, so later duplicates of the same link mode
     * are ignored.
     */
    override fun getStepData(linkmode: Int): MutableList<LinkModeStepBean> {
        ActivatorContext.targetActivatorCategory?.linkModes?.let {
            for (v in it) {
                if (v.linkMode == linkmode) {
                    return v.leadList
                }
            }
        }
        // Collections.emptyList() cannot be modified, so callers must not add to the list this
        // fallback returns even though the declared type is MutableList.
        return Collections.emptyList()
    }

    /**
     * Tests bit 1 of manualType together with a non-empty manualUrl. For example, manualType 2 or
     * 3 with a URL gives true, and manualType 1 gives false.
     */
    override fun isShowStepPageElectronicManual(): Boolean =
        ActivatorContext.targetActivatorCategory?.manualUrl.isNullOrEmpty()
            .not() && ActivatorContext.targetActivatorCategory?.manualType?.shr(1)
            ?.and(1) == 1

    /**
     * Tests bit 0 of manualType with the same URL check. manualType 3 shows both the step-page and
     * full-page manual, 1 shows only this one, and 2 shows only the step-page one.
     */
    override fun isShowFullPageElectronicManual(): Boolean =
        ActivatorContext.targetActivatorCategory?.manualUrl.isNullOrEmpty()
            .not() && ActivatorContext.targetActivatorCategory?.manualType?.and(1) == 1


    /**
     * Falls back to the empty-string constant when there is no category or the URL field is null,
     * so callers always get a non-null String.
     */
    override fun getElectronicManualUrl(): String =
        ActivatorContext.targetActivatorCategory?.manualUrl ?: EMPTY_STRING

    /**
     * Each listed mode returns its own nullable video field, turned into an empty string when
     * null. Modes without a branch, such as ROUTER_BOARDBAND, WA and the static-IP modes, also
     * give an empty string.
     */
    override fun getVideoUrl(linkMode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let {
            when (linkMode) {
                ConfigModeEnum.EZ.type -> {
                    it.ezVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.AP.type -> {
                    it.apVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.ZIGSUB.type -> {
                    it.zigsubVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.QC.type -> {
                    it.qcVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    it.nbVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    it.gprsVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    it.btVideoUrl ?: EMPTY_STRING
                }

                // The WN case reads the wc-named display fields, here and in the other per-mode
                // lookups below.
                ConfigModeEnum.WN.type -> {
                    it.wcVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    it.sub433VideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    it.qrVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    it.qccellularVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT_QRCODE.type -> {
                    it.bt_qrVideoUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.THING_4G_GW.type -> {
                    it.thing4GGatewayVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.BT_WIFI_MERGE.type -> {
                    it.btWifiVideoUrl ?: EMPTY_STRING
                }
                else -> {
                    EMPTY_STRING
                }
            }
        } ?: EMPTY_STRING
    }


    /**
     * Same lookup shape as getVideoUrl, but for help URLs. This list also covers ROUTER_BOARDBAND
     * and both static-IP modes, while WA falls to the empty default.
     */
    override fun getOldH5Url(linkMode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let {
            when (linkMode) {
                ConfigModeEnum.EZ.type -> {
                    it.ezHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.AP.type -> {
                    it.apHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    it.zigsubHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    it.qcHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.NB.type -> {
                    it.nbHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    it.gprsHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    it.btHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    it.wcHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.SUB433.type -> {
                    it.sub433HelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    it.qrHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    it.qccellularHelpUrl ?: EMPTY_STRING
                }

                ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                    it.routerHelpUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.BT_QRCODE.type -> {
                    it.bt_qrHelpUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.THING_4G_GW.type -> {
                    it.thing4GGatewayHelpUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.BT_WIFI_MERGE.type -> {
                    it.btWifiHelpUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.STATIC_IP_AP.type -> {
                    it.staticIpApHelpUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.STATIC_IP_BLE.type -> {
                    it.staticIpBluetoothHelpUrl ?: EMPTY_STRING
                }
                else -> {
                    EMPTY_STRING
                }
            }
        } ?: EMPTY_STRING
    }

    /**
     * Inside with(display) the tip-icon fields are returned directly, with no null fallback. This
     * table adds WA to the modes covered by the help-URL lookup, and any other mode returns an
     * empty string.
     */
    override fun getFullIconUrl(linkMode: Int): String =
        ActivatorContext.targetActivatorCategory?.display?.let { display ->
            with(display) {
                when (linkMode) {

                    ConfigModeEnum.EZ.type -> {
                        ezTipIconUrl
                    }

                    ConfigModeEnum.AP.type -> {
                        apTipIconUrl
                    }

                    ConfigModeEnum.ZIGSUB.type -> {
                        zigsubTipIconUrl
                    }

                    ConfigModeEnum.QC.type -> {
                        qcTipIconUrl
                    }

                    ConfigModeEnum.NB.type -> {
                        nbTipIconUrl
                    }

                    ConfigModeEnum.GPRS.type -> {
                        gprsTipIconUrl
                    }

                    ConfigModeEnum.BT.type -> {
                        btTipIconUrl
                    }

                    ConfigModeEnum.WN.type -> {
                        wcTipIconUrl
                    }

                    ConfigModeEnum.SUB433.type -> {
                        sub433TipIconUrl
                    }

                    ConfigModeEnum.QRCODE.type -> {
                        qrTipIconUrl
                    }

                    ConfigModeEnum.QC_NO_WIFI.type -> {
                        qccellularTipIconUrl
                    }

                    ConfigModeEnum.WA.type -> {
                        waTipIconUrl
                    }

                    ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                        routerTipIconUrl
                    }

                    ConfigModeEnum.BT_QRCODE.type -> {
                        bt_qrTipIconUrl
                    }
                    ConfigModeEnum.THING_4G_GW.type -> {
                        thing4GGatewayTipIconUrl
                    }
                    ConfigModeEnum.BT_WIFI_MERGE.type -> {
                        btWifiTipIconUrl
                    }
                    ConfigModeEnum.STATIC_IP_AP.type -> {
                        staticIpApTipIconUrl
                    }
                    ConfigModeEnum.STATIC_IP_BLE.type -> {
                        staticIpBluetoothTipIconUrl
                    }
                    else -> {
                        EMPTY_STRING
                    }
                }
            }
        } ?: EMPTY_STRING


    /**
     * Mirrors getFullIconUrl mode for mode, returning the tip text fields instead of icon URLs, so
     * both tables should be extended together when a mode is added.
     */
    override fun getFullDesc(linkMode: Int): String =
        ActivatorContext.targetActivatorCategory?.display?.let { display ->
            with(display) {
                when (linkMode) {
                    ConfigModeEnum.EZ.type -> {
                        ezTip
                    }

                    ConfigModeEnum.AP.type -> {
                        apTip
                    }

                    ConfigModeEnum.ZIGSUB.type -> {
                        zigsubTip
                    }

                    ConfigModeEnum.QC.type -> {
                        qcTip
                    }

                    ConfigModeEnum.NB.type -> {
                        nbTip
                    }

                    ConfigModeEnum.GPRS.type -> {
                        gprsTip
                    }

                    ConfigModeEnum.BT.type -> {
                        btTip
                    }

                    ConfigModeEnum.WN.type -> {
                        wcTip
                    }

                    ConfigModeEnum.SUB433.type -> {
                        sub433Tip
                    }

                    ConfigModeEnum.QRCODE.type -> {
                        qrTip
                    }

                    ConfigModeEnum.QC_NO_WIFI.type -> {
                        qccellularTip
                    }

                    ConfigModeEnum.WA.type -> {
                        waTip
                    }

                    ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                        routerTip
                    }

                    ConfigModeEnum.BT_QRCODE.type -> {
                        bt_qrTip
                    }

                    ConfigModeEnum.THING_4G_GW.type -> {
                        thing4GGatewayTip
                    }
                    ConfigModeEnum.BT_WIFI_MERGE.type -> {
                        btWifiTip
                    }
                    ConfigModeEnum.STATIC_IP_AP.type -> {
                        staticIpApTip
                    }
                    ConfigModeEnum.STATIC_IP_BLE.type -> {
                        staticIpBluetoothTip
                    }

                    else -> {
                        EMPTY_STRING
                    }
                }
            }
        } ?: EMPTY_STRING

    /**
     * For EZ, AP, QC, WN and QC_NO_WIFI, a non-empty TipConfirm text takes priority over the
     * AddBtText value, and AddBtText is used only when the confirm text is null or empty. The
     * other modes return their AddBtText directly.
     */
    override fun getBtnText(linkMode: Int): String {
        return ActivatorContext.targetActivatorCategory?.display?.let {
            when (linkMode) {
                ConfigModeEnum.EZ.type -> {
                    (it.ezAddBtText ?: EMPTY_STRING).let { str ->
                        if (!TextUtils.isEmpty(it.ezTipConfirm)) {
                            // TextUtils.isEmpty counts null as empty, so this line runs only after
                            // ezTipConfirm was seen as non-null and non-empty.
                            return@let it.ezTipConfirm!!
                        }
                        str
                    }
                }

                ConfigModeEnum.AP.type -> {
                    (it.apAddBtText ?: EMPTY_STRING).let { str ->
                        if (!TextUtils.isEmpty(it.apTipConfirm)) {
                            return@let it.apTipConfirm!!
                        }
                        str
                    }
                }

                ConfigModeEnum.ZIGSUB.type -> {
                    it.zigsubAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QC.type -> {
                    (it.qcAddBtText ?: EMPTY_STRING).let { str ->
                        if (!TextUtils.isEmpty(it.qcTipConfirm)) {
                            return@let it.qcTipConfirm!!
                        }
                        str
                    }
                }

                ConfigModeEnum.NB.type -> {
                    it.nbAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.GPRS.type -> {
                    it.gprsAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.BT.type -> {
                    it.btAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.WN.type -> {
                    (it.wcAddBtText ?: EMPTY_STRING).let { str ->
                        if (!TextUtils.isEmpty(it.wcTipConfirm)) {
                            return@let it.wcTipConfirm!!
                        }
                        str
                    }
                }

                ConfigModeEnum.SUB433.type -> {
                    it.sub433AddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QRCODE.type -> {
                    it.qrAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.QC_NO_WIFI.type -> {
                    (it.qccellularAddBtText ?: EMPTY_STRING).let { str ->
                        if (!TextUtils.isEmpty(it.qccellularTipConfirm)) {
                            return@let it.qccellularTipConfirm!!
                        }
                        str
                    }
                }

                ConfigModeEnum.ROUTER_BOARDBAND.type -> {
                    it.routerAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.BT_QRCODE.type -> {
                    it.bt_qrAddBtText ?: EMPTY_STRING
                }
                ConfigModeEnum.THING_4G_GW.type -> {
                    it.thing4GGatewayAddBtText ?: EMPTY_STRING
                }

                ConfigModeEnum.BT_WIFI_MERGE.type -> {
                    it.btWifiAddBtText ?: EMPTY_STRING
                }
                ConfigModeEnum.STATIC_IP_AP.type -> {
                    it.staticIpApAddBtText ?: EMPTY_STRING
                }
                ConfigModeEnum.STATIC_IP_BLE.type -> {
                    it.staticIpBluetoothAddBtText ?: EMPTY_STRING
                }
                else -> {
                    EMPTY_STRING
                }
            }
        } ?: EMPTY_STRING
    }

    /**
     * Decides from the count of link modes. Two entries must be EZ and AP, for example [EZ, AP]
     * gives true and [EZ, BT] gives false. One entry must be EZ or AP. Any other count, or missing
     * linkModes, gives false.
     */
    fun onlySupportWifi(): Boolean {
        val targetActivatorCategory = ActivatorContext.targetActivatorCategory
        targetActivatorCategory?.linkModes?.let {
            // A duplicate pair such as [EZ, EZ] has size 2 but lacks AP, so it returns false here.
            if (it.size == 2) {
                return containsEzAndAp()
            }

            if (it.size == 1) {
                return containsEzOrAp()
            }
        }

        return false
    }

    /**
     * Uses the first matching link mode's updatedTag, and gives false when there is no category,
     * no match, or the tag is null.
     */
    override fun isScanActiveShowNewGuideData(linkMode: Int): Boolean {
        return ActivatorContext.targetActivatorCategory?.linkModes?.firstOrNull {
            linkMode == it.linkMode
        }?.updatedTag ?: false
    }

    /**
     * Returns the empty-string constant only when there is no category or display. When the
     * display exists, the btWifiProtIconUrl field is passed through as is and may be null.
     */
    fun getProtIconUrl(): String? {
        val display = ActivatorContext.targetActivatorCategory?.display ?: return EMPTY_STRING
        return display.btWifiProtIconUrl
    }

    /**
     * Covers only EZ, AP and the two static-IP modes. The result is empty when there is no display
     * or the mode is not listed, and it is the raw field, possibly null, for a listed mode.
     */
    fun getStatusTitle(linkMode: Int): String? {
        val display = ActivatorContext.targetActivatorCategory?.display ?: return EMPTY_STRING
        return when (linkMode) {
            ConfigModeEnum.EZ.type -> {
                display.ezStatusTitle
            }

            ConfigModeEnum.AP.type -> {
                display.apStatusTitle
            }

            ConfigModeEnum.STATIC_IP_AP.type -> {
                display.staticIpApStatusTitle
            }

            ConfigModeEnum.STATIC_IP_BLE.type -> {
                display.staticIpBluetoothStatusTitle
            }

            else -> {
                EMPTY_STRING
            }
        }
    }

    /**
     * Same mode coverage and null rules as getStatusTitle, reading the status icon fields instead.
     */
    fun getStatusIconUrl(linkMode: Int): String? {
        val display = ActivatorContext.targetActivatorCategory?.display ?: return EMPTY_STRING
        return when (linkMode) {
            ConfigModeEnum.EZ.type -> {
                display.ezStatusIconUrl
            }

            ConfigModeEnum.AP.type -> {
                display.apStatusIconUrl
            }

            ConfigModeEnum.STATIC_IP_AP.type -> {
                display.staticIpApStatusIconUrl
            }

            ConfigModeEnum.STATIC_IP_BLE.type -> {
                display.staticIpBluetoothStatusIconUrl
            }

            else -> {
                EMPTY_STRING
            }
        }
    }

    /**
     * Unlike the other display getters, this returns null rather than an empty string when the
     * category or display is missing.
     */
    fun getWifiIconUrl(): String? {
        return ActivatorContext.targetActivatorCategory?.display?.wifiIconUrl
    }

    companion object {
        /**
         * Shared fallback value returned by the getters when a category, display or mode match is
         * absent.
         */
        const val EMPTY_STRING: String = ""
    }
}
