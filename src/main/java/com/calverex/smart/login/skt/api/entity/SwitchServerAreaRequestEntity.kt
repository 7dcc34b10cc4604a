package com.calverex.smart.login.skt.api.entity

/**
 *    Switch server entity
 *
 * server: target domain area
 * terminalId: target domain terminalId
 *
 */
class SwitchServerAreaRequestEntity(
    val server: String,
    val terminalId: String
)
