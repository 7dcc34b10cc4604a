/*
 * Turns DIY home mode requests from PersonalCore's DIY home mode core into plain Kotlin callbacks.
 * A query result goes through transformData, which mixes values read by DiyUtils with PackConfig
 * flags and optional theme and whole-house services into one DIYHomeModeEventModel. The result is
 * handed to the caller and then written to the DiyUtils cache. The class keeps no state of its
 * own: each public method gets a core from PersonalCore.newDiyHomeModeCore() and answers through
 * exactly one of its two lambdas.
 */
package com.calverex.smart.personal.setting.plug.cell.diyHome.model

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.R
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import com.calverex.smart.personal.core.bean.DiyHomeVasOrder
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.BannerData
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DIYHomeModeEventModel
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DiyExperienceRightsData
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DiyModeData
import com.calverex.smart.personal.setting.plug.cell.diyHome.event.DiyModeSubData
import com.calverex.smart.personal.setting.plug.cell.diyHome.utils.DiyUtils
import com.calverex.smart.thingpackconfig.PackConfig

class DiyHomeModel {

    /**
     * False whenever rooms are off; otherwise the PackConfig flag decides, with true as the
     * default.
     */
    private fun showLightSceneModule(): Boolean {
        if (!isSupportRoom()) {
            return false
        }
        return PackConfig.getBoolean("is_open_light_scene_module", true)
    }

    /**
     * The app's disable_family_room resource is passed as the default, so PackConfig overrides it
     * only when it holds that key.
     */
    private fun isSupportRoom(): Boolean {
        return !PackConfig.getBoolean(
            "disable_family_room",
            MicroContext.getApplication().getResources().getBoolean(R.bool.disable_family_room)
        )
    }

    /**
     * True only when rooms are supported and the tab list contains "thing_diy_room". A missing
     * service or a null list gives false.
     */
    private fun showTabModule(): Boolean {

        if (!isSupportRoom()) {
            return false
        }

        val service = serviceOf(AbsHomeThemeService::class)
        var configTab = service?.getAppConfigTab()
        // Show the module only when the room tab is configured
        return configTab?.firstOrNull { it == "thing_diy_room" }.let {
            // let runs even on null, so when no tab matches, isNullOrEmpty sees null and the
            // result is false.
            !it.isNullOrEmpty()
        }

    }

    private fun transformData(bizResult: DiyHomeDataBean?): DIYHomeModeEventModel {
        // The bean's switch is only a starting value; a non-null answer from the whole-house
        // service replaces it.
        var diyHomeSwitch =DiyUtils.getDiyHomeSwitch(bizResult)
        serviceOf(AbsWholeHouseService::class)?.let {
            it.isSupportWholeHouse().let{
                // Example: the bean says false and the service returns true, so isOpen becomes
                // true. A null answer or a missing service keeps the bean value.
                if (it != null) {
                    if (diyHomeSwitch != it) {
                        diyHomeSwitch = it
                    }
                }
            }
        }

        val lightShortcutSwitch = DiyUtils.getLightShortcutSwitch(bizResult)
        val addToHomeSwitch = DiyUtils.getAddToHomeSwitch(bizResult)
        val paid = DiyUtils.isPaid(bizResult)

        // Extract button URL for banner data
        val buttonUrl = DiyUtils.getBannerUrl(bizResult)
        val imgUrl = DiyUtils.getBannerImgUrl(bizResult)

        // Statuses "0" and "1" reset the experience click status to false; any other value leaves
        // it alone.
        val experienceStatus = DiyUtils.getExperienceStatus(bizResult)
        if((experienceStatus == "0") || (experienceStatus == "1")){
            DiyUtils.updateExperienceClickStatus(false)
        }
        // Positional order is banner, main mode, add-to-home, light scene, experience rights, then
        // room tab. The main switch and add-to-home are always shown, and chargeUrl reuses the
        // banner button URL.
        return DIYHomeModeEventModel(
                BannerData(
                        url = buttonUrl,
                        bannerImgUrl = imgUrl,
                        isShow = DiyUtils.isShowBanner()
                ),
                DiyModeData(
                        isShow = true,
                        isOpen = diyHomeSwitch,
                        isPaid = paid,
                        chargeUrl = buttonUrl
                ),
                DiyModeSubData(
                        isShow = true,
                        isOpen = addToHomeSwitch
                ),
                DiyModeSubData(
                        isShow = showLightSceneModule(),
                        isOpen = lightShortcutSwitch
                ),
                DiyExperienceRightsData(
                        isShow = DiyUtils.isShowExperienceTip(bizResult),
                        experienceHint = DiyUtils.getExperienceHint(bizResult),
                        experienceStatus = experienceStatus,
                ),
                DiyModeSubData(isShow =  showTabModule(), isOpen = DiyUtils.getRoomTab(bizResult)),
                proRightList = DiyUtils.getProRightList(bizResult)
        )

    }

    /**
     * On success the callback gets the transformed model before the cache is written. On failure
     * the cache is left untouched.
     */
    fun queryDiyHomeModeData(
        callback: (DIYHomeModeEventModel) -> Unit,
        error: (String) -> Unit
    ) {
        PersonalCore.newDiyHomeModeCore()
            .queryDiyHomeModeData(object : Business.ResultListener<DiyHomeDataBean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: DiyHomeDataBean?,
                    apiName: String?
                ) {
                    callback(transformData(bizResult))
                    DiyUtils.updateCache(bizResult)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: DiyHomeDataBean?,
                    apiName: String?
                ) {
                    // A missing response or message is reported as an empty string.
                    error(
                        bizResponse?.errorMsg ?: ""
                    )
                }

            })
    }

    fun experienceDeviceOrder(callback: (Boolean) -> Unit, error: (String) -> Unit){
        PersonalCore.newDiyHomeModeCore().experienceDeviceOrder(
            object : Business.ResultListener<DiyHomeVasOrder> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: DiyHomeVasOrder?,
                    apiName: String?
                ) {
                    // A successful call with a null order is reported as false, not sent to error.
                    callback(bizResult != null)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: DiyHomeVasOrder?,
                    apiName: String?
                ) {
                    error(bizResponse?.errorMsg ?: "")
                }
            }
        )
    }

    fun saveDiyHomeModeData(
        key: String,
        value: Boolean,
        callback: (Boolean) -> Unit,
        error: (String, String) -> Unit
    ){
        // Sends a one-element list such as [{configCode=key, configValue="1"}] for value true, or
        // "0" for false.
        val list: MutableList<HashMap<String, String>> = ArrayList()
        val mapDiyHome: MutableMap<String?, String?> = HashMap()
        mapDiyHome["configCode"] = key
        mapDiyHome["configValue"] = if (value) "1" else "0"
        // The cast succeeds at runtime because the map is a HashMap; only its generic types are
        // unchecked.
        list.add(mapDiyHome as HashMap<String, String>)
        PersonalCore.newDiyHomeModeCore()
            .saveDiyHomeModeData(list, object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // A null or false result both give callback(false).
                    callback(bizResult == true)
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // Error code first, then message, each an empty string when absent.
                    error(bizResponse?.errorCode ?: "", bizResponse?.errorMsg ?: "")
                }
            })
    }
}
