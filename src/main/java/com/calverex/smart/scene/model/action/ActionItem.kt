/*
 * An open, serializable type with no fields or methods of its own.
 */
package com.calverex.smart.scene.model.action

import java.io.Serializable

open class ActionItem : Serializable {
}
