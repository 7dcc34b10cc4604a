/*
 * Single entry point that hands out the activator kit's service objects as interface types, so
 * callers never reference the implementing singletons.
 */
package com.calverex.smart.activator.core.kit

import androidx.annotation.Keep

import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz
import com.calverex.smart.activator.core.kit.inter.IThingActivator
import com.calverex.smart.activator.core.kit.inter.IThingActivatorBtConfig
import com.calverex.smart.activator.core.kit.inter.IThingActivatorScanDevice
import com.calverex.smart.activator.core.kit.inter.IThingMatterOperate
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager

import unnamed.ThingActivatorImpl
import unnamed.ActivatorCommonBizImpl
import unnamed.MatterActivatorOperate

@Keep
object ThingActivatorCoreKit {

    fun getScanDeviceManager(): IThingActivatorScanDevice = ThingActivatorScanDeviceManager

    fun getCommonBizOpt(): IThingActivatirCommonBiz = ActivatorCommonBizImpl

    fun getActiveManager(): IThingActivator =ThingActivatorImpl

    /**
     * Unlike the other getters, this one calls getInstance() each time instead of returning an
     * object directly.
     */
    fun getBtConfig():IThingActivatorBtConfig=ThingActivatorBtConfig.getInstance()

    fun getMatterOperateManager():IThingMatterOperate =MatterActivatorOperate
}
