package com.calverex.smart.widget.common.toolbar.bean

/** A text action's look: plain, or bold in the main colour. */
enum class TextType {
    Normal,
    Bold
}
