package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** The gateway that a sub-device with a given MAC hangs off. */
class GatewayBriefBean : Serializable {
    var gwId: String? = null
    var name: String? = null
}

/** What a gateway can do (its abilities as the cloud keeps them). */
class GatewayPropertyBean : Serializable {
    var gwId: String? = null
    var properties: HashMap<String, Any>? = null
}

/** The mini program that pairs a product in one link mode. */
class LinkModeMiniProgramBean : Serializable {
    var linkMode: Int = 0
    var url: String? = null
}

/** What a scanned QR code means: the action to take and its data. */
class ScanActionBean : Serializable {
    var actionName: String? = null
    var actionData: HashMap<String, Any>? = null
}

/** What the success page shows after pairing a product. */
class SuccessDeviceMoreInfoBean : Serializable {
    var productId: String? = null
    var moreConfig: Boolean = false
}

/** The pairing guide tip for a product type. */
class ThingGuideInfoBean : Serializable {
    var type: Int = 0
    var tip: String? = null
}

/** A product's pairing guide: its link mode and steps. */
class ThingPidGuideInfoBean : Serializable {
    var productId: String? = null
    var linkMode: Int = 0
    var tip: String? = null
    /** The product's pairing guide steps, when it has a guide. */
    var guideInfo: List<String> = emptyList()
}
