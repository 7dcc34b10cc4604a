/*
 * Opens the country list through ThingCountrySelectManager and checks the full round trip. The
 * list marks the row matching the given calling code. A tapped row is handed to the caller's
 * callback as CountryData, and the page finishes. Each page is built by hand from the intent the
 * manager started. The second page is recreated before the click to check that the callback
 * survives.
 */
package com.calverex.smart.country

import android.app.Activity
import android.view.ViewGroup
import android.widget.ListView
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.country.select.CountryListActivity
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.manager.ThingCountrySelectManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountrySelectTest {
    @Test
    fun countryPickedOnTheListIsHandedBack() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val picked = mutableListOf<CountryData>()
        val caller = object : IGotoCountryListCallback {
            override fun onResult(data: CountryData) { picked.add(data) }
        }
        // "44" is passed as the current code, so the checked row is "United Kingdom +44".
        ThingCountrySelectManager.gotoCountryListPage(home, "44", caller)
        val page = Robolectric.buildActivity(CountryListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The content root's first child is the ListView. Its items are strings of the form "name
        // +code".
        val list = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals("United Kingdom +44", list.getItemAtPosition(list.checkedItemPosition))

        // Finds Germany's row by its text rather than by a fixed position.
        val germany = (0 until list.count).first { list.getItemAtPosition(it) == "Germany +49" }
        list.performItemClick(null, germany, 0)
        assertEquals(listOf(CountryData("Germany", "DE", "49")), picked)
        assertTrue(page.isFinishing)

        // a page turned with the phone before the pick still hands the country back
        ThingCountrySelectManager.gotoCountryListPage(home, "44", caller)
        val turned = Robolectric.buildActivity(CountryListActivity::class.java, shadowOf(home).nextStartedActivity).setup().recreate().get()
        val again = turned.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Clicking the still-checked row picks United Kingdom, so the callback has now received 49
        // and then 44.
        again.performItemClick(null, again.checkedItemPosition, 0)
        assertEquals(listOf("49", "44"), picked.map { it.countryCode })
    }
}
