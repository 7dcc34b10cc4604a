package com.calverex.smart.personal.core.config

/** Whether a third-party account (WeChat, Line) can be bound: the pack's "2" opens it, "3" closes it again. */
enum class ThirdBindSwitch { OPEN, CLOSE, CLOSE_AGAIN }
