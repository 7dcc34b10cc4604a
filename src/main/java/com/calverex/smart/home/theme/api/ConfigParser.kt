/*
 * Builds home theme data from three sources: drawable resources named per tab, a JSON skin string
 * from PackConfig, and a per-tab alpha table in an asset JSON file. parseCustomTheme walks the tab
 * list and fills light and dark image lists that stay index-aligned with the tabs. It returns a
 * HomeTheme only when at least one light image exists. Whole-house support changes which drawable
 * and which alpha entry the "thing_device" tab receives. The family service is looked up lazily
 * once and shared by all callers in this file.
 */
package com.calverex.smart.home.theme.api

import android.content.Context
import android.content.res.Resources
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.appshell.config.TabConfig
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.thingpackconfig.PackConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject

/**
 * Resolved on first access and then reused; it may be null, and callers then treat the home as not
 * a smart home.
 */
private val familyService: AbsFamilyService? by lazy {
    serviceOf(AbsFamilyService::class)
}

/**
 * Looks up a drawable id by name in the app package; 0 means "not found", and any exception also
 * maps to 0, so callers only test for 0.
 */
internal fun Context.getIdentifier(name: String): Int {
    return try {
        resources.getIdentifier(name, "drawable", packageName)
    } catch (e: Exception) {
        0
    }
}

private fun Context.getSmartHomeIdentifier(
    isSmartHome: Boolean,
    images: ArrayList<String>,
    smartRes: String,
    res: Int
) {
    // Shadows the parameter so it can be reassigned when the smart-home drawable is found.
    var res = res
    if (isSmartHome) {
        val smartRes = getIdentifier(smartRes).takeIf {
            it != 0
        }

        if (smartRes != null) {
            res = smartRes
        }
    }

    images.add("android.resource://$packageName/$res")
}

/**
 * Maps each tab name to a background drawable and returns a theme with fixed INFINITE times, mask
 * colours and 0.5 alphas, or null when no light image resolved.
 */
internal fun Context.parseCustomTheme(list: List<TabConfig>): HomeTheme? {
    val themeNameIdMap: HashMap<String, String> = hashMapOf()
    // A missing service counts as no whole-house support.
    val isSupportWholeHouse = serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouse == true
    // Smart home means the current home's type is 1; a missing home id is queried as 0L.
    val isSmartHome =
        familyService?.let { it: AbsFamilyService ->
            it.getCurrentHomeType(familyService?.getCurrentHomeId() ?: 0L) == 1
        } ?: false

    // Tab name -> background drawable name
    themeNameIdMap["thing_device"] =
        if (isSupportWholeHouse) "thing_diyhome_background_image" else "thing_home_background_image"
    themeNameIdMap["thing_scene"] = "thing_scene_background_image"
    themeNameIdMap["thing_personal"] = "thing_profile_background_image"
    themeNameIdMap["thing_smart_tab"] = "thing_smart_background_image"
    themeNameIdMap["thing_scene_light"] = "thing_light_background_image"
    themeNameIdMap["thing_diy_room"] = "thing_room_background_image"
    themeNameIdMap["light_room_page_index"] = "thing_light_room_background_image"
    themeNameIdMap["miniappa"] = "miniappa_background"
    themeNameIdMap["miniappb"] = "miniappb_background"
    themeNameIdMap["miniappc"] = "miniappc_background"
    themeNameIdMap["miniappd"] = "miniappd_background"
    themeNameIdMap["miniappe"] = "miniappe_background"


    // Each tab adds exactly one entry to each list (a URI or ""), so index i in both lists always
    // belongs to list[i].
    val bgImages = arrayListOf<String>()
    val bgImagesDark = arrayListOf<String>()
    list.forEach { it ->
        val getImageName = themeNameIdMap[it.name] ?: ""
        if (getImageName.isNotEmpty()) {
            val getImageId = getIdentifier(getImageName)
            if (getImageId != 0) {
                themeDebug("parse CUSTOM BG: res for key: ${it.name} : $getImageId")
                // In smart-home mode every tab that has its own image gets the shared space panel
                // image instead, when that drawable exists.
                getSmartHomeIdentifier(
                    isSmartHome,
                    bgImages,
                    "space_panel_tab_background_image",
                    getImageId
                )
            } else {
                themeDebug("parse CUSTOM BG: no res for key: ${it.name}")
                bgImages.add("")
            }

            // The dark drawable name is the light name plus "_dark", e.g.
            // "thing_scene_background_image_dark". It is looked up on its own, so a dark image can
            // exist without a light one.
            val darkName = "${getImageName}_dark"
            var getDrawableId = getIdentifier(darkName)
            if (getDrawableId != 0) {
                themeDebug("parse CUSTOM BG: res for key: ${it.name}_dark : $getDrawableId")
                getSmartHomeIdentifier(
                    isSmartHome,
                    bgImagesDark,
                    "space_panel_tab_background_image_dark",
                    getDrawableId
                )
            } else {
                themeDebug("parse CUSTOM BG: no res for key: ${it.name}_dark")
                bgImagesDark.add("")
            }
        } else {
            // Tabs without a mapping still get empty placeholders to keep the indices aligned.
            bgImages.add("")
            bgImagesDark.add("")
        }
    }


    // 若没配置自定义图片则使用之前默认图片皮肤
    var needUseDefaultTheme = true
    // Only light images count; a theme with dark images alone still falls back to the default.
    bgImages.forEach {
        if (it.isNotEmpty()) needUseDefaultTheme = false
    }

    if (!needUseDefaultTheme) {
        val defaultTheme = HomeTheme()
        // "INFINITE" on both ends makes isHomeThemeEnabled return true whatever the current date.
        defaultTheme.startTime = "INFINITE"
        defaultTheme.endTime = "INFINITE"
        // The mask alpha fraction is scaled to 0..255 and written in hex, e.g. 0.5 -> 127 -> "7f",
        // then appended to the base colour.
        defaultTheme.backgroundImageMaskColor = ColorUtil.appendAlphaChannel(
            "#F6F7FB",
            (ThemeConfig.lightThemeBean.getMaskAlpha() * 255).toInt().toString(16)
        )
        defaultTheme.darkBackgroundImageMaskColor = ColorUtil.appendAlphaChannel(
            "#3C3C3C",
            (ThemeConfig.darkThemeBean.getMaskAlpha() * 255).toInt().toString(16)
        )
        defaultTheme.backgroundImages = bgImages
        defaultTheme.darkBackgroundImages = bgImagesDark
        defaultTheme.tabAlpha = 0.5f
        defaultTheme.alpha = 0.5f
        return defaultTheme
    }

    return null
}

/**
 * Deserializes the skin_theme value into a HomeTheme with fastjson. The string resource of the
 * same name is passed as PackConfig's second argument.
 */
internal fun Resources.parseNgSkinTheme(): HomeTheme? {
    try {
        val skinTheme =
            PackConfig.getString("skin_theme", getString(R.string.skin_theme))
        themeDebug("parse NG SKIN:$skinTheme")
        // A null or empty value means no NG skin, and the method returns null.
        if (!skinTheme.isNullOrEmpty()) {
            return JSON.parseObject(
                skinTheme,
                HomeTheme::class.java
            )
        }
    } catch (e: Exception) {
        // A malformed JSON string is only printed; the method then returns null.
        e.printStackTrace()
    }

    return null
}

/**
 * Returns tab name -> (lightAlpha, darkAlpha). Any section key that is absent defaults to 100,
 * e.g. {"scene":{"lightAlpha":80}} gives thing_scene = (80, 100).
 */
internal fun Context.parseTabsAlpha(): HashMap<String, Pair<Int, Int>> {
    val tabsAlpha = HashMap<String, Pair<Int, Int>>()
    try {
        // A missing asset throws here and ends in the catch, which returns the still-empty map.
        val str = BufferedReader(InputStreamReader(assets.open("tabpage_card_alpha.json"), Charsets.UTF_8)).use { reader ->
            reader.readText()
        }
        themeDebug("parseTabsAlpha: $str")
        if (str.isNotEmpty()) {
            // Invalid JSON, a section that is not an object, or a non-numeric alpha also throws.
            // Entries stored before the failure are kept in the returned map.
            val jsonObject = JSONObject(str)

            // 首页透明度配置（设备tab与全屋）
            if (jsonObject.has("home")) {
                val jsonObject2 = jsonObject.getJSONObject("home")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    // Must run before the diyhome block, which overrides or removes this entry
                    // under whole-house support.
                    tabsAlpha["thing_device"] = Pair(lightAlpha, darkAlpha)
                }
            }

            // diyhome配置
            if (jsonObject.has("diyhome")) {
                val jsonObject2 = jsonObject.getJSONObject("diyhome")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    val isSupportWholeHouse = serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouse == true
                    if (isSupportWholeHouse) {
                        // With whole-house support, diyhome values replace the home values for
                        // thing_device; without it, diyhome is ignored.
                        tabsAlpha["thing_device"] = Pair(lightAlpha, darkAlpha)
                    }
                }
            } else {
                // Whole-house support without a diyhome section drops the home entry, so
                // thing_device gets no alpha at all.
                val isSupportWholeHouse = serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouse == true
                if (isSupportWholeHouse) {
                    // 支持全屋但没有diyhome配置时，去除这里设置的首页透明度
                    tabsAlpha.remove("thing_device")
                }
            }

            // 房间配置
            if (jsonObject.has("room")) {
                val jsonObject2 = jsonObject.getJSONObject("room")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    // Room, scene, smart, userCenter and lightScene sections follow the same
                    // pattern, each writing its own tab key.
                    tabsAlpha["thing_diy_room"] = Pair(lightAlpha, darkAlpha)
                }
            }

            // 场景配置
            if (jsonObject.has("scene")) {
                val jsonObject2 = jsonObject.getJSONObject("scene")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    tabsAlpha["thing_scene"] = Pair(lightAlpha, darkAlpha)
                }
            }

            // 智能配置
            if (jsonObject.has("smart")) {
                val jsonObject2 = jsonObject.getJSONObject("smart")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    tabsAlpha["thing_smart_tab"] = Pair(lightAlpha, darkAlpha)
                }
            }

            // 个人中心配置
            if (jsonObject.has("userCenter")) {
                val jsonObject2 = jsonObject.getJSONObject("userCenter")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    tabsAlpha["thing_personal"] = Pair(lightAlpha, darkAlpha)
                }
            }

            // 场景灯效配置
            if (jsonObject.has("lightScene")) {
                val jsonObject2 = jsonObject.getJSONObject("lightScene")
                if (jsonObject2 != null) {
                    var lightAlpha = 100
                    if (jsonObject2.has("lightAlpha")) {
                        lightAlpha = jsonObject2.getInt("lightAlpha")
                    }
                    var darkAlpha = 100
                    if (jsonObject2.has("darkAlpha")) {
                        darkAlpha = jsonObject2.getInt("darkAlpha")
                    }
                    tabsAlpha["thing_scene_light"] = Pair(lightAlpha, darkAlpha)
                }
            }
        }
        themeDebug("parseTabsAlpha:map: $tabsAlpha")
        return tabsAlpha
    } catch (e2: Exception) {
        LogUtil.e("parseTabsAlpha", "getTabList error: $e2")
    }
    return tabsAlpha
}
