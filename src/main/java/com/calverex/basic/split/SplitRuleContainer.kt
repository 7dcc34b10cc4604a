package com.calverex.basic.split

import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.router.UrlBuilder

/**
 * Every member has a default: create and destroy do nothing, finishing is allowed, routes pass
 * through, and nothing is intercepted.
 */
interface SplitRuleContainer {

    fun create(){

    }

    fun destroy(){

    }

    fun canFinish() = true

    fun interceptRouter(origin: UrlBuilder): UrlBuilder = origin

    /**
     * @return true if custom startActivity logic
     */
    fun interceptStartActivity(intent: Intent, requestCode: Int, bundle: Bundle?) = false

    /**
     * @return true if the new intent is handled by custom logic
     */
    fun interceptNewIntent(intent: Intent, top: Int): Boolean = false

    /**
     * Defaults to the implementing class's simple name.
     */
    val tag: String
        get() = javaClass.simpleName
}
