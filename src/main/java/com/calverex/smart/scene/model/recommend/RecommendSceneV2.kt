/*
 * Declares an open Serializable class with no members for subclasses to extend.
 */
package com.calverex.smart.scene.model.recommend

import java.io.Serializable

open class RecommendSceneV2 : Serializable {
}
