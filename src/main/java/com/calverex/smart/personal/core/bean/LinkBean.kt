package com.calverex.smart.personal.core.bean

/** A personal-center link and whether it shows. */
data class LinkBean(var link: String? = null, var show: Boolean = true)
