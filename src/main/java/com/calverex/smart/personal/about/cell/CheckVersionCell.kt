/*
 * Offers a version-check row that sends the user to an app store page for this app. show and
 * onBindViewHolder both pick a CN or INT region from the app's region type and look up a market
 * URL for it in a JSON map held in the pack configuration, and the row is hidden when that lookup
 * gives an empty string. Binding stores the item view's context, which the later click needs to
 * start activities, and captures the URL it looked up. A click opens the market: URI on recognized
 * vendor devices in the CN region, and otherwise, or when no market app answers, opens the
 * configured web link.
 */
package com.calverex.smart.personal.about.cell

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.SubTitleClickableCell
import com.calverex.smart.personal.about.model.ApkUpdateModel
import com.calverex.smart.push.api.CheckPackageExistUtils
import com.calverex.smart.push.api.HonorPushService
import com.calverex.smart.push.api.OSPlatform
import com.calverex.smart.push.api.OppoService
import com.calverex.smart.push.api.VivoService
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum
import logging.DebugLogger

@ArcherCell(name = "personal_about_check_version", type = CellType.DEFAULT)
class CheckVersionCell : SubTitleClickableCell() {
    companion object {
        fun handleCheckVersionClick(
            cell: CheckVersionCell,
            url: String,
            region: String,
            v: View
        ) {
            // Reads the context saved during binding. The lateinit field stays unset until
            // onBindViewHolder has run, so this must only be reached from the listener set there.
            val context = cell.context
            context.let {
                val packageName = it.packageName
                cell.openAppMarket(url, packageName, region)
            }
        }
    }

    private var mApkUpdateModel: ApkUpdateModel? = null

    private var mDialog: Dialog? = null

    private lateinit var context: Context


    override suspend fun show(): Boolean {
        return getAppMarketUrlFromNG(
            if (ThingRegionEnum.CHINA == ThingAppConfig.getRegionType()) {
                "CN"
            } else {
                "INT"
            }
        ).length > 0
    }

    /**
     * Returns the value stored under the region key as text, such as the INT entry for region INT.
     * It returns an empty string when the config is empty, the key is missing or the JSON cannot
     * be parsed.
     */
    private fun getAppMarketUrlFromNG(region: String): String {
        val jsonData = PackConfig.getString("app_market_urls", "")
        DebugLogger.logValue("jsonData: ", jsonData, "BaseArcherCell")
        if (jsonData.isNullOrEmpty()) return ""

        return try {
            val appMarketUrls = JSON.parseObject(jsonData, Map::class.java)

            L.d("BaseArcherCell", "appMarketUrls: $appMarketUrls")
            val marketUrls = appMarketUrls[region]
            return if (marketUrls != null) {
                marketUrls.toString()
            } else {
                ""
            }
        } catch (e: Exception) {
            com.huawei.hms.adapter.CacheAndLogHelper.logException("JSON parse error: ", "BaseArcherCell", e)
            ""
        }
    }

    private fun openAppMarket(appMarketUrl: String, appPackageName: String, region: String) {
        val isFourMajorManufacturersDevice = isFourMajorManufacturersDevice()
        // The market route needs both a recognized vendor device and the CN region, so an INT user
        // on such a device still gets the web link.
        val isOpenMarket = isFourMajorManufacturersDevice && (region == "CN")

        if (isOpenMarket) {
            openMarket(appPackageName, appMarketUrl)
        } else {
            openH5Link(appPackageName, appMarketUrl)
        }
    }

    private fun openMarket(appPackageName: String, appMarketUrl: String) {
        // Builds the store URI from the package name alone, so the configured URL is used only if
        // this launch throws ActivityNotFoundException.
        val marketUrl = "market://details?id=$appPackageName"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If there is no app brand market, open the H5 link
            openH5Link(appPackageName, appMarketUrl)
        }
    }

    private fun openH5Link(appPackageName: String, appMarketUrl: String) {
        if (appMarketUrl.isBlank()) {
            kotlin.time.ThrowHelper.throwIllegalArgument("Market URL is empty")
            return
        }

        try {
            // A %s placeholder in the configured URL is replaced by the package name, and a URL
            // without one is opened unchanged.
            val linkUrl = if (appMarketUrl.contains("%s")) {
                String.format(appMarketUrl, appPackageName)
            } else {
                appMarketUrl
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            L.e("BaseArcherCell", "No available application to open the link. ${e.message}")
        } catch (e: IllegalArgumentException) {
            L.e("BaseArcherCell", "Invalid URL or package name: ${e.message}")
        }
    }

    /**
     * Checks vendors in the order Vivo, Oppo, Xiaomi, Huawei, Honor and returns true at the first
     * match. Vivo and Oppo need a non-empty key, their package present and the vendor push service
     * reporting support. Xiaomi and Huawei need a non-empty app id and a matching platform name.
     */
    private fun isFourMajorManufacturersDevice(): Boolean {

        var vivoPushService: VivoService? = null
        val service = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(VivoService::class.java.name)
        if (service is VivoService) {
            vivoPushService = service
        }

        var oppoPushService: OppoService? = null
        val ossService = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(OppoService::class.java.name)
        if (ossService is OppoService) {
            oppoPushService = ossService
        }

        var isSupportHonorService = false
        val honorPushService = MicroContext.getServiceManager()
            .findServiceByInterface<MicroService>(HonorPushService::class.java.name)
        if (honorPushService is HonorPushService) {
            // A null support result counts as unsupported.
            isSupportHonorService = honorPushService.isSupportHonorService(MicroContext.getApplication()) ?: false
        }

        if (!CheckPackageExistUtils.vivoKeyEmpty() && CheckPackageExistUtils.vivoPackageExist() && vivoPushService != null && vivoPushService.isSupportVivoPush) {
            return true
        }                // Vivo
        if (!CheckPackageExistUtils.oppoKeyEmpty() && CheckPackageExistUtils.oppoPackageExist() && oppoPushService != null && oppoPushService.isSupportOppoPush) {
            return true
        }                // Oppo
        if (!CheckPackageExistUtils.miAppIdEmpty() && "xiaomi" == OSPlatform.getPlatform()) {
            return true
        }                                    // Xiaomi
        if (!CheckPackageExistUtils.hwAppIdEmpty() && "huawei" == OSPlatform.getPlatform()) {
            return true
        }                                    // Huawei
        // On a Honor device this branch decides the result. An old device with an empty Huawei app
        // id qualifies; otherwise the device needs a Honor app id, must be a new device and must
        // report Honor push support.
        if (CheckPackageExistUtils.isHonorDevice()) {                                        // Honor
            if (CheckPackageExistUtils.isHonorOldDevice() && CheckPackageExistUtils.hwAppIdEmpty()) {
                return true
            }
            return !CheckPackageExistUtils.honorAppIdEmpty() && CheckPackageExistUtils.isHonorNewDevice() && isSupportHonorService
        }
        return false

    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        // Saved for openMarket and openH5Link, which launch their intents with NEW_TASK from this
        // context.
        this.context = context
        val region = if (ThingRegionEnum.CHINA == ThingAppConfig.getRegionType()) {
            "CN"
        } else {
            "INT"
        }
        // Looked up once per bind, so the click uses the URL as it stood at binding time.
        val regionUrls = getAppMarketUrlFromNG(region)
        DebugLogger.logValue("regionUrls: ", regionUrls, "BaseArcherCell")

        val title = this.context.getString(R.string.version_check)

        val bean = SubTitleClickableBean().apply {
            text = title
        }
        viewHolder.update(bean)

        viewHolder.itemView.setOnClickListener { v ->
            handleCheckVersionClick(this, regionUrls, region, v)
        }
    }

    /**
     * Dismisses the dialog and destroys the update model only if they were set.
     */
    override fun onDestroy() {
        super.onDestroy()

        mDialog?.dismiss()


        mApkUpdateModel?.onDestroy()
    }

}
