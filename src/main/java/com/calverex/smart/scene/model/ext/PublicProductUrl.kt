/*
 * An open Serializable type with no members, which subclasses may extend.
 */
package com.calverex.smart.scene.model.ext

import java.io.Serializable

open class PublicProductUrl : Serializable {
}
