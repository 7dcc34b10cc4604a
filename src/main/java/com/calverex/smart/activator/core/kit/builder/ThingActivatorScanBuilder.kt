/*
 * Holds the parameters for a device scan. Each setter stores one value and returns the same
 * builder through apply, so calls can be chained, and each getter returns the stored value
 * unchanged. Only the scan type list and the timeout have defaults: an empty list and 60000 ms.
 * Every other field stays null until its setter runs. Nothing is validated and there is no build
 * step, so a reader must handle nulls itself.
 */
package com.calverex.smart.activator.core.kit.builder

import android.content.Context

import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.ScanType

/**
 * @description: 硬件配网搜索方法的参数包装类
 *
 **/
class ThingActivatorScanBuilder {

    /**
     * Starts as an empty list, so a caller that never sets it reads an empty list, not null. The
     * setter stores the caller's list reference as is.
     */
    private var scanTypeList: List<ThingActivatorScanType> = mutableListOf()
    /**
     * 1000 * 60L = 60000 ms. The L makes the product a Long.
     */
    private var millisTimeout: Long = 1000 * 60L // 60秒
    private var context: Context? = null
    private var ssid: String? = null
    private var pwd: String? = null
    private var gwId: String? = null
    private var token: String? = null
    private var blueToothScanTypeList: List<ScanType>? = null
    private var freePwdIdList: MutableList<String>? = null
    private var gwRouterIdList: MutableList<String>? = null
    private var lightningIdList: MutableList<String>? = null
    private var extensions: Map<String, Any>? = null

    fun setGwId(gwId: String) = apply {
        this.gwId = gwId
    }

    /**
     * Any value is stored as given, including zero or a negative number.
     */
    fun setMillisTimeOut(millTimeout: Long) = apply {
        this.millisTimeout = millTimeout
    }

    fun setScanTypeList(scanTypeList: List<ThingActivatorScanType>) = apply {
        this.scanTypeList = scanTypeList
    }

    fun setBlueScanDeviceTypeList(scanTypeList: List<ScanType>) = apply {
        this.blueToothScanTypeList = scanTypeList
    }

    /**
     * The setter keeps this MutableList reference, so the caller's later changes to the list show
     * through getFreePwdIdList.
     */
    fun setFreePwdIdList(freePwdIdList: MutableList<String>) = apply {
        this.freePwdIdList = freePwdIdList
    }

    fun setGwRouterIdList(gwRouterIdList: MutableList<String>) = apply {
        this.gwRouterIdList = gwRouterIdList
    }

    fun setLightningIdList(lightningIdList: MutableList<String>) = apply {
        this.lightningIdList = lightningIdList
    }

    fun setContext(context: Context) = apply {
        this.context = context
    }

    fun setSSid(ssid: String) = apply {
        this.ssid = ssid
    }

    /**
     * Unlike the other string setters, this one takes null, so a password can be cleared after
     * being set.
     */
    fun setPwd(pwd: String?) = apply {
        this.pwd = pwd
    }

    fun setToken(token: String) = apply {
        this.token = token
    }

    /**
     * Passing null clears any extensions set earlier.
     */
    fun setExtensions(extensions: Map<String, Any>?) = apply {
        this.extensions = extensions
    }

    fun getScanTypeList() = this.scanTypeList

    fun getMillisTimeout() = this.millisTimeout

    fun getBlueToothScanTypeList() = blueToothScanTypeList

    fun getToken() = token

    fun getSsid() = ssid

    fun getPwd() = pwd

    fun getGwId() = gwId

    fun getFreePwdIdList() = freePwdIdList

    fun getGwRouterIdList() = gwRouterIdList

    fun getLightningIdList() = lightningIdList

    fun getContext() = context

    fun getExtensions() = extensions
    /**
     * Prints "***" for a non-null password or token and "null" otherwise, so the secret values
     * never reach logs. The ssid, context, id lists and extensions are printed in full.
     */
    override fun toString(): String {
        return "ThingActivatorScanBuilder(scanTypeList=$scanTypeList, millisTimeout=$millisTimeout, context=$context, ssid=$ssid, pwd=${if (pwd == null) "null" else "***"}, gwId=$gwId, token=${if (token == null) "null" else "***"}, blueToothScanTypeList=$blueToothScanTypeList, gwRouterIdList=$gwRouterIdList, lightningIdList=$lightningIdList, freePwdIdList=$freePwdIdList, extensions=$extensions)"
    }
}
