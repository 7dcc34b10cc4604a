/*
 * Holds one XML attribute's namespace, prefix, name, value and type as mutable strings, each
 * defaulting to empty.
 */
package com.calverex.smart.theme.dynamic.resource.bean

data class Attribute(
    var namespace: String = "",
    var prefix: String = "",
    var name: String = "",
    var value: String = "",
    var type: String = ""
)
