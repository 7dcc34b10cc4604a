/*
 * Works out which automatic device-scan modes are enabled by combining PackConfig flags, whose
 * defaults come from bool resources, with a capability JSON read from assets and parsed into
 * AutoSerachCapacity. BLE, EZ and Matter mix the two sources, while the Zigbee, wired and Pegasus
 * checks read only the JSON. Only isSupportAutoScan writes the parsed result to the cache field;
 * until it has run, each getAutoSerachCapacity call reads and parses the asset again.
 * getAllSupportAutoScanCapacity gathers several of these checks into a comma-terminated string.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.content.res.AssetManager
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.AutoSerachCapacity
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.thingpackconfig.PackConfig
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 读取各类自动扫描配网能力的配置。
 */
internal object ActivatorStateFromConstant {
    /*===============经典配网：自动扫描配网的入口=============*/

    /**
     * 是否支持自动扫描
     */
    fun isSupportAutoScan(): Boolean {
        // Filling the cache here is a side effect; once the field is set, getAutoSerachCapacity
        // returns it on every later call and never reads the asset again.
        autoSerachCapacity = getAutoSerachCapacity()
        // The flag means scanning is switched off, so its value is inverted; a PackConfig entry
        // overrides the resource default.
        return !PackConfig.getBoolean(
            "app_scan_device_function_close", ThingSdk.getApplication().resources.getBoolean(
                R.bool.app_scan_device_function_close
            )
        )
    }

    /**
     * 支持蓝牙自动扫描
     */
    fun isSupportBleScan(): Boolean {
        // Both parts must hold: a BLE or BLE-mesh pack flag, and the BLE search type in the JSON.
        return isSupportBluetooth() && isSupportBleNew()
    }

    /**
     *  ez 自动扫描
     */
    fun isSupportEZScan(): Boolean {
        // Either source is enough: the JSON EZ search type, or the older is_config_activator_ez
        // flag.
        return isSupportEZNew() || isSupportEZOld()
    }

    /**
     * 支持 Zigbee 自动扫描
     */
    fun isSupportZigbeeScan(): Boolean {
        return getAutoSerachCapacity().isSearchTypeZigbee
    }

    /**
     * 支持有线自动扫描
     */
    fun isSupportLocalScan(): Boolean {
        return getAutoSerachCapacity().isSearchTypeWired
    }

    /**
     * 支持light Gateway 自动扫描
     */
    fun isSupportLigthScan():Boolean{
        return getAutoSerachCapacity().isSearchTypePegasus
    }

    /**
     * 支持 camera 自动扫描
     */
    fun isSupportCameraScan(): Boolean {
        // Camera support rests on a pack flag alone and is not part of the string built by
        // getAllSupportAutoScanCapacity.
        return PackConfig.getBoolean(
            "is_scan_support",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_scan_support)
        )
    }

    /**
     * 各种自动扫描的支持情况的集合
     */
    fun getAllSupportAutoScanCapacity(): String {
        // Types are appended in a fixed order, each with a trailing comma: with EZ and Zigbee
        // enabled the result is "ez,zigbee,", and with none enabled it is an empty string. Pegasus
        // and camera support are not included.
        val supportAutoScan = StringBuilder()
        if (isSupportEZScan()) {
            supportAutoScan.append("ez,")
        }
        if (isSupportBleScan()) {
            supportAutoScan.append("ble,")
        }
        if (isSupportLocalScan()) {
            supportAutoScan.append("local,")
        }
        if (isSupportZigbeeScan()) {
            supportAutoScan.append("zigbee,")
        }
        if (isSupportMatterScan()) {
            supportAutoScan.append("matter,")
        }
        return supportAutoScan.toString()
    }

    /*===============匹配的Json文件==============================*/

    // 缓存解析后的能力配置
    private var autoSerachCapacity: AutoSerachCapacity? = null

    /**
     * 读取json来确认capacity，已有缓存时直接返回缓存
     */
    fun getAutoSerachCapacity(): AutoSerachCapacity {
        // The field is read once into a local, so the null check and the returned value both use
        // the same read.
        val cached = autoSerachCapacity
        if (cached == null) {
            val json = getJson(ThingSdk.getApplication())
            try {
                // Any parse exception gives a default AutoSerachCapacity instead; neither result
                // is written to the cache field here.
                val capacity = JSON.parseObject(json, AutoSerachCapacity::class.java)
                logi("autoSerachCapacity = $capacity")
                return capacity
            } catch (e: Exception) {
                loge("getAutoSerachCapacity exception = $e ,json = $json}")
                return AutoSerachCapacity()
            }
        }
        return cached
    }

    /**
     * Joins the asset's lines with no separator, which drops the line breaks; if opening or
     * reading fails, the IOException is printed and whatever was read so far is returned.
     */
    fun getJson(context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager: AssetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open("activator_auto_serach_capacity.json")
                )
            )
            // use closes the reader, and with it the asset stream, when reading ends or throws.
            bf.use {
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * 是否支持蓝牙或蓝牙mesh
     */
    fun isSupportBluetooth(): Boolean {
        val isNeedBlemeshSupport =
            PackConfig.getBoolean(
                "is_need_blemesh_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
            )
        val isNeedBleSupport =
            PackConfig.getBoolean(
                "is_need_ble_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
            )
        // True when either the BLE-mesh flag or the plain BLE flag is set.
        return isNeedBlemeshSupport || isNeedBleSupport
    }

    /**
     * json 配置中是否支持蓝牙扫描
     */
    private fun isSupportBleNew(): Boolean {
        val autoSerachCapacity = getAutoSerachCapacity()
        return autoSerachCapacity.isSearchTypeBle
    }

    /**
     * 旧配置项中是否支持 EZ 配网
     */
    private fun isSupportEZOld(): Boolean {
        return PackConfig.getBoolean(
            "is_config_activator_ez", ThingSdk.getApplication().resources.getBoolean(
                R.bool.is_config_activator_ez
            )
        )
    }

    /**
     * json 配置中是否支持 EZ 扫描
     */
    private fun isSupportEZNew(): Boolean {
        val autoSerachCapacity = getAutoSerachCapacity()
        return autoSerachCapacity.isSearchTypeEZ
    }

    /**
     * 是否存在 Matter 插件
     */
    private fun hasMatterPlugin():Boolean{
        // A null service result logs a warning and returns false; any non-null service counts as
        // present.
        PluginManager.service<IThingMatterDevicePlugin>(IThingMatterDevicePlugin::class.java)
            ?: run {
                logw("dont have MatterPlugin")
                return false
            }
        return true
    }

    /*
        支持 Matter 自动扫描
     */
    fun isSupportMatterScan():Boolean{
        // The JSON flag is tested first, so the plugin lookup only runs when the JSON enables
        // Matter.
        return getAutoSerachCapacity().isSearchTypeMatter && hasMatterPlugin()
    }

    /**
     * Reads only the pack flag and its resource default; neither the JSON nor the Matter plugin
     * check is consulted.
     */
    fun isSupportScanMatterInHomePage():Boolean{
        val result =  PackConfig.getBoolean(
            "scan_matter_in_homepage",
            ThingSdk.getApplication().resources.getBoolean(R.bool.scan_matter_in_homepage)
        )
        logi("isSupportScanMatterInHomePage = $result", TAG)
        return result
    }



    private const val TAG = "Activator_NG"

}
