package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** A top-level device category of the add-device catalogue. */
class CategoryLevelOneBean : Serializable {
    var level1Code: String = ""
    var name: String? = null
}

/** A device kind under a category: opening it asks for its pairing details by bizType and bizValue. */
class CategoryLevelTwoBean : Serializable {
    var name: String? = null
    var icon: String? = null
    var bizType: Int = 0
    var bizValue: String? = null
}

/** How one link mode (EZ, AP, ...) pairs a device kind: the steps that reset the device for it. */
class LinkModeBean : Serializable {
    var linkMode: Int = 0
    var leadList: MutableList<LinkModeStepBean> = mutableListOf()
    var singleLead: SingleLeadBean? = null
    /** The guide of this link mode has new content for the scan pages. */
    var updatedTag: Boolean? = null
}

/** One step of resetting a device for pairing: what to do and a picture of it. */
class LinkModeStepBean : Serializable {
    var desc: String? = null
    var iconUrl: String? = null
}

/** The one-page reset guide of a link mode. */
class SingleLeadBean : Serializable {
    var desc: String? = null
    var iconUrl: String? = null
}

/** A device kind's pairing details: its name, product and the link modes it pairs in. */
class CategoryLevelThirdBean : Serializable {
    var name: String? = null
    var icon: String? = null
    var productId: String? = null
    var linkModes: List<LinkModeBean> = emptyList()
    var category: String = ""
    var display: CategoryDisplayBean? = null
    /** False: the device is reset with the one-page guide, not step by step. */
    var isEnableLead: Boolean? = null
    /** The electronic manual; manualType bit 0 shows it on the full page, bit 1 on the step page. */
    var manualUrl: String? = null
    var manualType: Int? = null
    /** The first-level category the kind belongs to; a gateway takes it when its abilities name it. */
    var firstCategoryCode: String? = null
}

/** The catalogue's first answer: the categories, the first category's kinds and the gateways. */
class CategoryResultBean : Serializable {
    var level1List: List<CategoryLevelOneBean> = emptyList()
    var defaultLevel2List: List<CategoryLevelTwoBean> = emptyList()
    var defaultWglist: List<CategoryLevelThirdBean>? = null
}

/** A device kind as the catalogue search lists it. */
class CategorySearchBean : Serializable {
    var name: String? = null
    var icon: String? = null
    var bizType: Int = 0
    var bizValue: String? = null
}
