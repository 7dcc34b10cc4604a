/*
 * Two list updates, history and search results, each carry a hasMore flag. Choosing an address
 * ends in onSelectAddress or showSelectAddressFailure.
 */
package com.calverex.smart.map.mvp.view

import com.calverex.smart.map.bean.ThingSearchAddressResult

/** An address search page. */
interface IMapSearchAddressView {
    fun updateHistoryRecordsData(data: List<ThingSearchAddressResult>, hasMore: Boolean)

    fun updateSearchResultsData(data: List<ThingSearchAddressResult>, hasMore: Boolean)

    fun onSelectAddress(address: ThingSearchAddressResult)

    fun showSelectAddressFailure()
}
