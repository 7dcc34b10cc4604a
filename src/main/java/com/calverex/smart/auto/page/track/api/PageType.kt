package com.calverex.smart.auto.page.track.api

/** The kind of page a tracked page id names. */
enum class PageType {
    ACTIVITY,
    FRAGMENT,
}
