/*
 * Keeps, in one process-wide object, the id and type of the current page and of the last page,
 * with each pair set together by its record method.
 */
package com.calverex.smart.auto.page.track.api

object AutoPageLink {
    const val DEFAULT_HOME_ACTIVITY_NAME = "com.calverex.smart.hometab.activity.FamilyHomeActivity"
    var curPageType: PageType? = null
    var curPageId: String? = null
    var lastPageType: PageType? = null
    var lastPageId: String? = null

    fun recordCurrent(pageId: String, pageType: PageType) {
        curPageId = pageId
        curPageType = pageType
    }

    fun recordLast(pageId: String, pageType: PageType) {
        lastPageId = pageId
        lastPageType = pageType
    }
}
