/*
 * Declares an open, member-free class that Java serialization can write and read.
 */
package com.calverex.smart.scene.model.rn

import java.io.Serializable

open class WithoutGatewayParamBean : Serializable {
}
