/*
 * Shows a read-only row with the region name that matches the user's phone code. The row is shown
 * only when that code is non-empty. getRegion searches the country list from CountrySelectService,
 * or the bundled country data when the service gives none, and onBindViewHolder puts the result in
 * the subtitle.
 */
package com.calverex.smart.personal.account.security.plug.cell

import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.personal.account.security.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.stencil.utils.CountryUtils

@ArcherCell(name = "personal_account_security_region", type = CellType.DEFAULT)
class RegionCell : SubTitleClickableCell() {
    /**
     * Each country whose code equals the user's phone code adds its Chinese or English name, and
     * the names are joined with "/". For example, two entries with code "1" give "A/B". When
     * nothing matches or the phone code is null, the result is an empty string.
     */
    private fun getRegion(): String {
        val regionBuilder = StringBuilder()
        val mUser = UserProxy.getUserInstance()
        val userCode = mUser?.getUser()?.phoneCode
        val countrySelectService = MicroContext.getServiceManager()
            .findServiceByInterface<CountrySelectService>(CountrySelectService::class.java.name)

        // fall back to the bundled country data when the service has none
        val countryBeanList = countrySelectService?.getCountryBeans()
            ?: CountryUtils.getCountriesData(MicroContext.getApplication())

        // This happens when the service and the bundled data both give null; the subtitle is then
        // empty.
        if (countryBeanList == null) {
            return regionBuilder.toString()
        }
        for (countryBean in countryBeanList) {
            if (userCode == countryBean.code) {
                if (regionBuilder.isNotEmpty()) {
                    regionBuilder.append("/")
                }
                // The language is checked against ThingSdk's application for each match, not
                // against the row's context.
                if (ThingCommonUtil.isZh(ThingSdk.getApplication())) {
                    regionBuilder.append(countryBean.chinese)
                } else {
                    regionBuilder.append(countryBean.english)
                }
            }
        }
        return regionBuilder.toString()
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val subTitleClickableBean = SubTitleClickableBean()
        subTitleClickableBean.text = context.getString(R.string.set_center_account)
        subTitleClickableBean.subTitle = getRegion();
        viewHolder.update(subTitleClickableBean)
        // The compound drawables are cleared after update, so they are always removed on each
        // bind.
        viewHolder.subTitle?.setCompoundDrawables(null, null, null, null)
    }

    override suspend fun show(): Boolean {
        val user = UserProxy.getUserInstance()
        val phoneCode = user?.user?.phoneCode
        return phoneCode.isNullOrEmpty().not()
    }

    override fun onResume() {
        super.onResume()
        // The cell is updated on each resume, so a phone code changed elsewhere is reflected in
        // show and in the subtitle.
        containerControl.updateCell(this)
    }

}
