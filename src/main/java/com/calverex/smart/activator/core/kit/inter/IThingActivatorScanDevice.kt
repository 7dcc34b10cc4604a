package com.calverex.smart.activator.core.kit.inter

import android.content.Context

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.ScanType

/**
 * @description: 前置搜索功能接口
 *
 **/
interface IThingActivatorScanDevice {

    /**
     * 统一的开启搜索接口
     *
     * @param scanBuilder 用于配置扫描的参数，包含所有必要的扫描配置信息
     * @param scanCallback 用于接收扫描结果的回调接口，用户提供的监听器来处理扫描事件
     * @return ThingActivatorScanKey? 返回一个扫描的键值对象，供后续操作使用，如果启动扫描失败，则返回 null
     */
    fun startScan(
        scanBuilder: ThingActivatorScanBuilder,
        scanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 开启NB设备搜索
     * @param  millisTimeOut 扫描超时时间
     * @param thingActivatorScanCallback 扫描结果回调
     * @return ThingActivatorScanKey key停止扫描
     */
    fun startLocalGatewayDeviceSearch(
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 开启WN（Wired Network Connection） 设备搜索
     * @param gatewayId 网关id
     * @param  millisTimeOut 扫描超时时间
     * @param thingActivatorScanCallback 扫描结果回调
     * @return ThingActivatorScanKey key停止扫描
     */
    fun startGatewaySubDeviceSearch(
        gatewayId: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     *  开启 ez配网设备搜索
     *
     *  @param context 上下文
     *  @param ssid wifi 名称
     *  @param pwd wifi密码
     *  @param token token信息
     *  @param  millisTimeOut 扫描超时时间
     *  @param thingActivatorScanCallback 扫描结果回调
     *  @return ThingActivatorScanKey key停止扫描
     */
    fun startEzDeviceSearch(
        context: Context,
        ssid: String,
        pwd: String? = "",
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     *  开启 BT设备搜索
     * @param  millisTimeOut 扫描超时时间
     * @param scanTypeList 扫描类型集合
     * @param thingActivatorScanCallback 扫描结果回调
     * @return ThingActivatorScanKey key停止扫描
     */
    fun startBlueToothDeviceSearch(
        millisTimeOut: Long,
        scanTypeList: List<ScanType>,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 无密码配网设备搜索
     *
     *  @param context 上下文
     *  @param devIdList  设备 id 列表
     *  @param token token信息
     *  @param millisTimeOut 扫描超时时间
     *  @param thingActivatorScanCallback 扫描结果回调
     *  @return ThingActivatorScanKey key停止扫描
     */
    fun startFreePwdDeviceSearch(
        context: Context,
        devIdList: List<String>? = null,
        token: String,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 开启有路由设备搜索
     * @param context 上下文
     * @param token token信息
     * @param devIdList 设备ID列表
     * @param millisTimeOut 扫描超时时间
     * @param thingActivatorScanCallback 扫描结果回调
     * @return ThingActivatorScanKey key停止扫描
     */
    fun startGatewayRouterDeviceSearch(
        context: Context,
        token: String,
        devIdList: List<String>,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?


    /**
     *  开启 闪电配网配网设备搜索
     *  @param devIdList  设备 id 列表
     *  @param millisTimeOut 扫描超时时间
     *  @param thingActivatorScanCallback 扫描结果回调
     *  @return ThingActivatorScanKey key停止扫描
     */
    fun startLightningDeviceSearch(
        devIdList: List<String>? = null,
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 开启 matter配网设备搜索
     */
    fun startMatterDeviceSearch(
        millisTimeOut: Long,
        thingActivatorScanCallback: ThingActivatorScanCallback
    ): ThingActivatorScanKey?

    /**
     * 统一停止扫描接口
     * @param scanKey 扫描key
     */
    fun stopScan(scanKey: ThingActivatorScanKey?)

    /**
     * 部分扫描停止扫描，如果当前的枚举类型，存在多个扫描，则该方法只停止一个。
     * @param scanKey 扫描key
     * @param scanType 需要停止扫描的类型
     */
    fun stopPartScan(scanKey: ThingActivatorScanKey?, scanType: ThingActivatorScanType)
}
