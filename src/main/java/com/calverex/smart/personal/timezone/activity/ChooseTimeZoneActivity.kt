/*
 * Fetches the cloud's time zone list into a plain ListView and saves the tapped one through the
 * user instance. onCreate starts the request, and its success callback fills the adapter and wires
 * taps to choose. accountCore lives as long as the page, and its onDestroy is called from the
 * page's onDestroy.
 */
package com.calverex.smart.personal.timezone.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.TimezoneBean
import com.calverex.smart.sdk.api.IResultCallback

/**
 * The time zone list; choosing one saves it as the user's time zone and closes the page with
 * RESULT_OK, so the personal info row reloads the user.
 */
class ChooseTimeZoneActivity : AppCompatActivity() {
    /**
     * One account core per page; onDestroy below passes the page's end on to it.
     */
    private val accountCore = PersonalCore.newPersonalAccountCore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        // On failure the list stays empty and only an error tip shows.
        accountCore.requestTimeZone(object : Business.ResultListener<ArrayList<TimezoneBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneBean>?, apiName: String?) {
                NetworkErrorHandler.showErrorTip(this@ChooseTimeZoneActivity, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneBean>?, apiName: String?) {
                // A null result becomes an empty list, so the page shows no rows instead of
                // failing.
                val zones = bizResult.orEmpty()
                list.adapter = ArrayAdapter(this@ChooseTimeZoneActivity, android.R.layout.simple_list_item_1, zones.map { it.display })
                // zones is the same list the rows were built from, so the tapped position indexes
                // it directly; tapping row 2 saves zones[2].timezoneId.
                list.setOnItemClickListener { _, _, position, _ -> choose(zones[position]) }
            }
        })
    }

    private fun choose(zone: TimezoneBean) {
        // Without a user instance nothing is sent and the page stays open with no tip.
        UserProxy.getUserInstance()?.updateTimeZone(zone.timezoneId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                NetworkErrorHandler.showErrorTip(this@ChooseTimeZoneActivity, code, error)
            }

            override fun onSuccess() {
                // The result is set only after the cloud accepts; on error the page stays open for
                // another choice.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        accountCore.onDestroy()
    }
}
