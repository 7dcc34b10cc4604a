package com.calverex.smart.home.adv.api

/** How a device card was used, as the card events report it. */
enum class InteractionType(private val type: String) {
    CARD("card"), SWITCH("switch"), QUICK_DP("quick_dp");

    fun getType(): String = type
}

/** How the device list lays out its cards. */
enum class ListType(private val type: String) {
    GRID("grid"), LIST("list");

    fun getType(): String = type
}

/** Which list the card is in: all devices or a room's. */
enum class ModeType(private val type: String) {
    ALL("all"), ROOM("room");

    fun getType(): String = type
}
