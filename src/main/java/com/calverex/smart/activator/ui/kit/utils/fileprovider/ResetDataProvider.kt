/*
 * Declares the questions a reset-guide page asks of its data source. Most take the link mode being
 * paired and answer with a flag, a text, a URL or a step list. The three electronic-manual queries
 * take no link mode, so their answers hold for every mode.
 */
package com.calverex.smart.activator.ui.kit.utils.fileprovider

import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.SingleLeadBean

/** What the reset-guide pages show for a link mode of the device kind being paired. */
internal interface ResetDataProvider {
    fun isHasStepReset(linkMode: Int): Boolean

    /**
     * Nullable, so a link mode may come without a single-lead guide, and callers must handle null.
     */
    fun getSingleLead(linkmode: Int): SingleLeadBean?

    fun isUseFullReset(linkMode: Int): Boolean

    fun getStepData(linkmode: Int): MutableList<LinkModeStepBean>

    fun isShowStepPageElectronicManual(): Boolean

    fun isShowFullPageElectronicManual(): Boolean

    fun getElectronicManualUrl(): String

    fun getVideoUrl(linkMode: Int): String

    fun getOldH5Url(linkMode: Int): String

    fun getFullIconUrl(linkMode: Int): String

    fun getFullDesc(linkMode: Int): String

    fun getBtnText(linkMode: Int): String

    fun isScanActiveShowNewGuideData(linkMode: Int): Boolean
}
