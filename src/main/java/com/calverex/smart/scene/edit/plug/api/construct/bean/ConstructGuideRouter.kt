/*
 * Bundles optional key-value extras and an Android Bundle for one launch.
 */
package com.calverex.smart.scene.edit.plug.api.construct.bean

import android.os.Bundle

/**
 * Bundle has no content equality, so two instances compare equal only when both bundles are the
 * same object or both are null.
 */
data class ConstructGuideRouter(
    /**
     * 额外信息
     */
    val extraInfo: Map<String, Any>? = null,
    val bundle: Bundle? = null
)
