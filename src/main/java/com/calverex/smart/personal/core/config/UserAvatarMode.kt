package com.calverex.smart.personal.core.config

/** How the avatar is edited: a photo taken or picked, one of the default icons, or not at all. */
enum class UserAvatarMode { TAKE_PHOTO, DEFAULT_ICON, DISABLE }
