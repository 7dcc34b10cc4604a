package com.calverex.smart.device.list.api.bean

/** Extra content of a card that its diff compares. */
open class DiffExtra
