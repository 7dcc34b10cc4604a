/*
 * Drives an address-search screen. It resolves a search model once, forwards search, history and
 * place-detail requests to it, and gets the model's replies back as handler messages in
 * handleMessage. History records and search results each keep the full latest list, a page count
 * and a current page. The view never receives a single page; it receives a growing prefix of the
 * list and a flag saying whether more items remain. A new reply resets its kind to page one, while
 * load-more calls only widen the prefix of the list already cached.
 */
package com.calverex.smart.map.mvp.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.map.AbsAmapService
import com.calverex.smart.map.AbsGoogleMapService
import com.calverex.smart.map.bean.ThingSearchAddressResult
import com.calverex.smart.map.constant.MapType
import com.calverex.smart.map.mvp.model.IMapSearchAddressModel
import com.calverex.smart.map.mvp.view.IMapSearchAddressView
import com.calverex.smart.sdk.ThingBaseSdk

class MapSearchAddressPresenter constructor(
        private val context: Context,
        private val view: IMapSearchAddressView,
        mapType: Int? = null
) : BasePresenter(context), IMapSearchAddressPresenter {

    companion object {
        private const val TAG = "MapSearchAddressPresenter"

        private const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Highest history page shown so far; it moves only when the requested page is within
     * historyRecordsPageNum, so an empty list leaves its previous value.
     */
    private var historyRecordsCurrentPage = 0

    private val historyRecordsPageSize = DEFAULT_PAGE_SIZE

    /**
     * Page count rounded up: 23 records at 10 per page give 2 + 1 = 3, 20 give 2 and none give 0.
     */
    private var historyRecordsPageNum = 0

    /**
     * Full history list from the last model reply; the view is handed prefixes of it through
     * subList.
     */
    private val historyRecordsData = ArrayList<ThingSearchAddressResult>()

    private var searchResultsCurrentPage = 0

    private val searchResultsPageSize = DEFAULT_PAGE_SIZE

    private var searchResultsPageNum = 0

    /**
     * Full search result list from the last model reply, paged the same way as history.
     */
    private val searchResultsData = ArrayList<ThingSearchAddressResult>()

    // Picks the search backend by map type; without one, the account region decides
    private val searchModel by lazy {
        // Resolved on first use and then reused; if no service is found it stays null and every
        // searchModel?. call does nothing.
        when (mapType) {
            null -> {
                if (ThingBaseSdk.isForeignAccount()) {
                    L.d(TAG, "Foreign account, get foreign search model")
                    getForeignSearchModel()
                } else {
                    L.d(TAG, "Domestic account, get domestic search model")
                    getDomesticSearchModel()
                }
            }
            // AMAP and unknown types use the domestic model, which falls back to the foreign one
            // when no Amap service is registered.
            MapType.AMAP.mapType -> getDomesticSearchModel()
            MapType.Google.mapType -> getForeignSearchModel()
            // MapBox still goes through the Google map service, which is asked for its MapBox
            // search model.
            MapType.MapBox.mapType -> getMapBoxSearchModel()
            else -> getDomesticSearchModel()
        }
    }

    /**
     * Results arrive later on mHandler, as message 4, not as a return value.
     */
    override fun search(keyword: String, lat: Double, lon: Double, city: String?, countryCode: String?) {
        searchModel?.search(keyword, lat, lon, city, countryCode)
    }

    private fun getDomesticSearchModel(): IMapSearchAddressModel? {
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsAmapService>(AbsAmapService::class.java.name)

        val serviceModel = if (service != null) {
            L.d(TAG, "Amap map service yes")
            // The model gets mHandler so that its replies reach handleMessage.
            service.getMapSearchAddressModel(context, mHandler)
        } else {
            L.d(TAG, "Amap map service no, try getting foreign search model")
            getForeignSearchModel()
        }
        L.d(TAG, if (serviceModel == null) "Domestic search model no" else "Domestic search model yes")
        return serviceModel
    }

    private fun getForeignSearchModel(): IMapSearchAddressModel? {
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsGoogleMapService>(AbsGoogleMapService::class.java.name)

        L.d(TAG, if (service == null) "no google map service" else "got google map service")
        val serviceModel = service?.getMapSearchAddressModel(context, mHandler)
        L.d(TAG, if (serviceModel == null) "Foreign search model no" else "Foreign search model yes")
        return serviceModel
    }


    private fun getMapBoxSearchModel(): IMapSearchAddressModel? {
        L.i(TAG, "getMapBoxSearchModel")
        val service = MicroServiceManager.getInstance().findServiceByInterface<AbsGoogleMapService>(AbsGoogleMapService::class.java.name)

        L.d(TAG, if (service == null) "no google map service" else "got google map service")
        val serviceModel = service?.getMapBoxSearchAddressModel(context, mHandler)
        L.d(TAG, if (serviceModel == null) "mapbox Foreign search model no" else "mapbox Foreign search model yes")
        return serviceModel
    }


    /**
     * Replaces the history wholesale, treats null as an empty list, then shows the first page.
     */
    private fun handleHistoryRecordData(tempData: MutableList<ThingSearchAddressResult>?) {
        this.historyRecordsData.clear()
        tempData?.apply { this@MapSearchAddressPresenter.historyRecordsData.addAll(this) }
        this.historyRecordsPageNum = this.historyRecordsData.size / this.historyRecordsPageSize + if (this.historyRecordsData.size % this.historyRecordsPageSize == 0) 0 else 1
        setHistoryRecordsDataToView(1)
    }

    private fun handleSearchResultData(tempData: MutableList<ThingSearchAddressResult>?) {
        this.searchResultsData.clear()
        tempData?.apply { this@MapSearchAddressPresenter.searchResultsData.addAll(this) }
        this.searchResultsPageNum = this.searchResultsData.size / this.searchResultsPageSize + if (this.searchResultsData.size % this.searchResultsPageSize == 0) 0 else 1
        setSearchResultsDataToView(1)
    }

    /**
     * Shows items from 0 up to target times page size. With 23 records, target 2 shows 20 with
     * more set to true; target 3 gives 30 >= 23, so all 23 with more set to false.
     */
    private fun setHistoryRecordsDataToView(target: Int) {
        (target * historyRecordsPageSize).let {
            if (it >= historyRecordsData.size)
                this.view.updateHistoryRecordsData(historyRecordsData, false)
            else
                this.view.updateHistoryRecordsData(historyRecordsData.subList(0, it), true)
        }
        // A request past the last page still shows the whole list but keeps the current page at
        // the last one, so repeated load-more calls stay there.
        if (target <= historyRecordsPageNum) historyRecordsCurrentPage = target
    }

    private fun setSearchResultsDataToView(target: Int) {
        (target * searchResultsPageSize).let {
            if (it >= searchResultsData.size)
                this.view.updateSearchResultsData(searchResultsData, false)
            else
                this.view.updateSearchResultsData(searchResultsData.subList(0, it), true)
        }
        if (target <= searchResultsPageNum) searchResultsCurrentPage = target
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        searchModel?.addHistoryRecord(result)
    }

    override fun clearHistoryRecords() {
        searchModel?.clearHistoryRecords()
    }

    /**
     * Refresh asks the model to reload, and the reply arrives as message 1 or 3; otherwise the
     * next page of the cached list is shown without contacting the model.
     */
    override fun getHistoryRecords(isRefresh: Boolean) {
        if (isRefresh) {
            searchModel?.getHistoryRecords()
        } else
            setHistoryRecordsDataToView(this.historyRecordsCurrentPage + 1)
    }

    override fun getSelectedAddressDetail(address: ThingSearchAddressResult) {
        searchModel?.getPlaceDetail(address)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Codes 1 and 3 carry a history list inside a Result, 2 means empty history, 4 carries
            // search results, 5 the chosen place's detail and 6 a failed detail lookup; other
            // codes only reach the base handler.
            1, 3 -> {
                // msg.obj must be a non-null Result, but its list may be null, which becomes an
                // empty history.
                val data = (msg.obj!! as Result).obj as MutableList<ThingSearchAddressResult>?
                handleHistoryRecordData(data)
            }
            2 -> {
                handleHistoryRecordData(null)
            }
            4 -> {
                val data = (msg.obj!! as Result).obj as MutableList<ThingSearchAddressResult>?
                handleSearchResultData(data)
            }
            5 -> {
                // Here both the Result and its payload must be non-null.
                val data = (msg.obj!! as Result).obj!! as ThingSearchAddressResult
                view.onSelectAddress(data)
            }
            6 -> {
                view.showSelectAddressFailure()
            }
        }
        // The base handler runs for every code, and its answer is what is returned.
        return super.handleMessage(msg)
    }

    /**
     * Widens the shown search results by one page from the cached list; the model is not
     * contacted.
     */
    override fun loadMoreSearchResults() {
        setSearchResultsDataToView(this.searchResultsCurrentPage + 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The base presenter is destroyed first, then the model is released.
        searchModel?.onDestroy()
    }

    override fun search(keyword: String, city: String?) {
        // An empty keyword clears the results, reports no more, and puts the first history page
        // back on screen instead of searching.
        if (keyword.length == 0) {
            handleSearchResultData(null)
            setHistoryRecordsDataToView(1)
            return
        } else {
            // Searches with coordinates 0.0, 0.0 and no country code.
            search(keyword, 0.0, 0.0, city, null)
        }
    }

}
