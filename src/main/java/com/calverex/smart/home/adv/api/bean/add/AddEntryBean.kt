package com.calverex.smart.home.adv.api.bean.add

/** An entry of the "add card" list. */
class AddEntryBean(
    var key: String? = null,
    var icon: String? = null,
    var name: String? = null,
    var roomName: String? = null,
    var isSelected: Boolean = false,
    var background: String? = null,
    var isEnable: Boolean = true,
    var orderNo: Int = 0,
    var extInfo: ExtInfo? = null
) {
    class ExtInfo(var miniprogramCode: String? = null)
}

/** The "add card" list's placeholder when it has no entries (or none pass the filter). */
class EmptyAddEntryBean(var hint: String? = null, var isFilter: Boolean = false)
