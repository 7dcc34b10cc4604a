/*
 * An open, serializable type with no fields or methods of its own.
 */
package com.calverex.smart.scene.model.device

import java.io.Serializable

open class IrPanelExtBean : Serializable {
}
