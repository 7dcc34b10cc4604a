package com.calverex.smart.personal.core.config

/** A personal-center link whose target and visibility the remote config can change, by [key]. */
enum class PersonalLinkConfig(val key: String)
