package com.calverex.smart.activator.ui.kit.route

import android.os.Bundle

/** What the search-result page is opened with: the RouterOperator keys and their values. */
class SearchResultRouteParams(private val extras: Bundle = Bundle()) {
    fun toBundle(): Bundle = Bundle(extras)
}
