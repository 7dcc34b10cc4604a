/*
 * Declares an open class with no members that Java serialization can write and read.
 */
package com.calverex.smart.scene.model

import java.io.Serializable

open class SavedScene : Serializable {
}
