/*
 * Shows the countries from CountrySelectService as a single-choice list and marks the one whose
 * calling code came in the intent. A tap passes that country as CountryData to the callback and
 * closes the page. The caller sets the companion callback before starting the page, and onCreate
 * copies it into resultCallback.
 */
package com.calverex.smart.country.select

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.country.select.service.CountrySelectServiceImpl

/** The country list page: the chosen country is marked; a tap hands the country to the caller and closes. */
class CountryListActivity : Activity() {
    private var resultCallback: IGotoCountryListCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied at creation, so a later caller replacing the companion field does not redirect
        // this page's result.
        resultCallback = callback
        val countries = MicroContext.findServiceByInterface<CountrySelectService>(CountrySelectService::class.java.name)!!.getCountryBeans()
        val showCode = intent.getBooleanExtra(EXTRA_SHOW_CODE, true)
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        // Each row is the localized name, followed by " +code" when showCode is set, such as
        // "China +86", or just "China" otherwise.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
            countries.map { CountrySelectServiceImpl.name(it) + if (showCode) " +" + it.code else "" })
        // The result is -1 when no country has that code or the extra is missing. When several
        // countries share the code, the first is marked.
        val chosen = countries.indexOfFirst { it.code == intent.getStringExtra(EXTRA_COUNTRY_CODE) }
        if (chosen >= 0) {
            list.setItemChecked(chosen, true)
            list.setSelection(chosen)
        }
        list.setOnItemClickListener { _, _, position, _ ->
            resultCallback?.onResult(CountrySelectServiceImpl.data(countries[position]))
            finish()
        }
        setContentView(list)
    }

    override fun onDestroy() {
        // Clears the shared callback only when this page is finishing and the field still holds
        // this page's own callback, so a newer page's caller is kept.
        if (isFinishing && callback === resultCallback) {
            callback = null
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_COUNTRY_CODE = "countryCode"
        const val EXTRA_SHOW_CODE = "showCode"

        /** The caller of the page being opened; the page takes it over when it starts. */
        @JvmStatic
        var callback: IGotoCountryListCallback? = null
    }
}
