package com.calverex.smart.theme.config.type

/** Corner styles that the theme's corner config names in lower case. */
enum class CornerType { STRAIGHT, ROUND }
