package com.calverex.smart.floatingx.assist

/** How a floating view takes touches: Normal is dragged and clicked. */
enum class FxDisplayMode {
    Normal,
}
