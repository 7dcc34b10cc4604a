package com.calverex.smart.theme.config.type

/** The fields of a text size: f font size, p paragraph spacing, h line height. */
enum class TextDimenType { F, P, H }
