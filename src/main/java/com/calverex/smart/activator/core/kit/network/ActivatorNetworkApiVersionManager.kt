package com.calverex.smart.activator.core.kit.network

import androidx.annotation.Keep

@Keep
object ActivatorNetworkApiVersionManager {
    /**
     * Each property pairs an API name (first) with its version string (second). Every property is
     * a var, so a caller may replace a pair at runtime, and any later reader of this singleton
     * then sees the new value.
     */
    var allThirdLevelDevicesRequestPair: Pair<String, String> =
        Pair("m.life.category.search.list", "1.0")
    var bindNbRequestPair: Pair<String, String> =
        Pair("thing.m.nb.device.user.bind", "1.0")
    var checkQRCodeSingleBleDeviceRepeat: Pair<String, String> =
        Pair("m.thing.device.repeat.active.check", "2.0")
    /**
     * All initializers run once, when the object is first accessed; that includes the
     * reversed-and-appended name built further down.
     */
    var commonServiceUrlRequestPair: Pair<String, String> =
        Pair("thing.m.app.smart.cs.url", "1.0")
    var firstLevelDeviceListRequestPair: Pair<String, String> =
        Pair("thing.m.category.scheme.level.one.list", "2.0")
    var gatewayConfigInfoListRequestPair: Pair<String, String> =
        Pair("thing.m.oem.network.ist", "1.0")
    var gatewayPropertyQueryPair: Pair<String, String> =
        Pair("thing.m.gateway.property.query", "1.0")
    var gprsBindRequestPair: Pair<String, String> =
        Pair("thing.m.device.user.bind", "1.0")
    var guidTipRequestPair: Pair<String, String> =
        Pair("thing.m.common.lead.tip", "1.0")
    var guideTipByPidRequestPair: Pair<String, String> =
        Pair("thing.m.product.guide.get", "1.0")
    var linkmodeMiniProgramPair: Pair<String, String> =
        Pair("m.life.solution.linkmode.url", "1.0")
    /**
     * Versions vary per entry ("1.0", "1.1", "2.0", "4.0"), so each request's version must be
     * changed on its own pair.
     */
    var parseQrCodeRequestPair: Pair<String, String> =
        Pair("thing.m.qrcode.parse", "4.0")
    var productPropBatchGet: Pair<String, String> =
        Pair("thing.m.product.ext.prop.batch.get", "1.0")
    var queryGatewayRequestPair: Pair<String, String> =
        Pair("thing.m.sub.device.gateway.get", "1.0")
    var resetDeviceRequestPair: Pair<String, String> =
        Pair("thing.m.device.reset", "2.0")
    var secondLevelDeviceListRequestPair: Pair<String, String> =
        Pair("thing.m.category.scheme.sub.list", "2.0")
    var subDeviceAutoBindGateway: Pair<String, String> =
        Pair("thing.m.device.relation.fast.update", "1.0")
    // API name prefix is stored reversed and flipped at runtime
    var subDeviceManualBindMiniProgramPath: Pair<String, String> =
        Pair(StringBuffer(".ayut").reverse().append("m.gateway.aoturelation.applet.url.query").toString(), "1.0")
    var successDeviceMoreInfo: Pair<String, String> =
        Pair("m.life.network.active.success", "1.0")
    var thirdDetailByGwIdRequestPair: Pair<String, String> =
        Pair("thing.m.category.scheme.third.list", "1.1")
    var thirdLevelDeviceDetailRequestPair: Pair<String, String> =
        Pair("thing.m.category.scheme.third.detail", "1.0")
    /**
     * Neither part of a pair is validated here; both strings are passed on as plain text exactly
     * as stored.
     */
    var virtualBindRequestPair: Pair<String, String> =
        Pair("s.m.dev.virtual.add", "1.0")
}
