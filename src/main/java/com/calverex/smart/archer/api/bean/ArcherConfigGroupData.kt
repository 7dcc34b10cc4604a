package com.calverex.smart.archer.api.bean

/** One group of a cell config list: an optional header and footer cell and its item cells. */
class ArcherConfigGroupData {
    var name: String? = null
    var header: Header? = null
    var items: MutableList<Items>? = null
    var footer: Footer? = null

    class Header {
        var cellType: String? = null
    }

    class Items {
        var cellType: String = ""
    }

    class Footer {
        var cellType: String? = null
    }
}
