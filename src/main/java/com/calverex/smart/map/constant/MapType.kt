package com.calverex.smart.map.constant

/** The map engines a search page can ask for. */
enum class MapType(val mapType: Int) {
    AMAP(0),
    Google(1),
    MapBox(2)
}
