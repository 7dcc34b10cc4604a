package com.calverex.smart.ai.assistant.view

/**
 *  parameters of the AI bar
 */
class AIBarParams {

    /**
     * route params, eg: <devId, xxxx>
     */
    var routeParams: Map<String, String> = mapOf()

    /**
     * Report event
     */
    var eventName: String? = null
    /**
     * Nullable, unlike routeParams, which starts as an empty map.
     */
    var eventParams: Map<String, String>? = null
}
