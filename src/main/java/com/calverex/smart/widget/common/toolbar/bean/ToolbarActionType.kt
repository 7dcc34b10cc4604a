package com.calverex.smart.widget.common.toolbar.bean

/** What a toolbar action shows: an icon or a text. */
enum class ToolbarActionType {
    Icon,
    Text
}
