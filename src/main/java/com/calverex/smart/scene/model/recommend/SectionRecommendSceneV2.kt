/*
 * An open Serializable type with no members, which subclasses may extend.
 */
package com.calverex.smart.scene.model.recommend

import java.io.Serializable

open class SectionRecommendSceneV2 : Serializable {
}
