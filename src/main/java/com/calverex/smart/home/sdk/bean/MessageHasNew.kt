package com.calverex.smart.home.sdk.bean

/** Whether the message centre holds unread messages, as IPersonalRedDotService.requestMessageNew reports it. */
class MessageHasNew
