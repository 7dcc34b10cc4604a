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

/** How one link mode (EZ, AP, ...) pairs a device kind. */
class LinkModeBean : Serializable {
    var linkMode: Int = 0
}

/** A device kind's pairing details: its name, product and the link modes it pairs in. */
class CategoryLevelThirdBean : Serializable {
    var name: String? = null
    var icon: String? = null
    var productId: String? = null
    var linkModes: List<LinkModeBean> = emptyList()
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
