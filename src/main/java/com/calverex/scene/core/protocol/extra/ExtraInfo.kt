/*
 * Base class holding a mutable string-keyed map of extension values.
 */
package com.calverex.scene.core.protocol.extra

/**
 * 扩展信息
 */
abstract class ExtraInfo {

    var extra: MutableMap<String, Any?> = mutableMapOf()

}
