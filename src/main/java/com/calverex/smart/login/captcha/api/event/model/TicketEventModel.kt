/*
 * Wraps a single mutable string-to-string map, visible only inside its module.
 */
package com.calverex.smart.login.captcha.api.event.model

internal data class TicketEventModel(
    var map: MutableMap<String, String>
)
