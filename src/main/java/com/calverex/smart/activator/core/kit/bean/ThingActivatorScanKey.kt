/*
 * Bundles a scan's parameters with the callback for it; equals and hashCode are not overridden, so
 * two keys compare equal only when they are the same instance.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback

/**
 * 扫描任务key
 *
 * @param scanBuilder 扫描所需参数 [ThingActivatorScanBuilder]
 * @param scanCallback 扫描回调 [ThingActivatorScanCallback]
 */
class ThingActivatorScanKey(
    val scanBuilder: ThingActivatorScanBuilder,
    val scanCallback: ThingActivatorScanCallback
) {
    /**
     * The output relies on the builder's and the callback's own toString.
     */
    override fun toString(): String {
        return "ThingActivatorScanKey(scanBuilder=$scanBuilder, scanCallback=$scanCallback)"
    }
}
