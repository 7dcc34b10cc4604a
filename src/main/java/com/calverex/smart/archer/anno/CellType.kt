package com.calverex.smart.archer.anno

/** What a registered cell is: an ordinary row, or a group's header. */
enum class CellType {
    DEFAULT,
    HEADER
}
