/*
 * Opens the location access settings screen for one device and ticks the other choice. The test
 * checks that the choice is stored under a key built from the device id, and that the tick mark
 * moves between the two rows. Going back must set RESULT_OK.
 */
package com.calverex.smart.location

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.location.ui.LocationAccessSettingsActivity
import com.calverex.smart.location.ui.R
import com.calverex.smart.widget.common.cell.ThingCommonCell
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class LocationAccessSettingsTest {
    @Test
    fun tickingTheOtherChoiceStoresItForTheDeviceAndBackReportsTheChange() {
        // The screen reads the device id from this extra and uses it in the preference key checked
        // below.
        val intent = Intent(RuntimeEnvironment.getApplication(), LocationAccessSettingsActivity::class.java)
            .putExtra("dev_id", "dev1")
        val controller = Robolectric.buildActivity(LocationAccessSettingsActivity::class.java, intent).setup()
        val page = controller.get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_location_access_settings)
        // The list has to be measured and laid out before child views exist, so every lookup lays
        // it out again at 1080×1920.
        fun cell(row: Int): ThingCommonCell {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return list.getChildAt(row).findViewById(R.id.commoncell_location_auth)
        }
        assertEquals(page.getString(R.string.thing_location_auth_allow), cell(0).title)
        // A row shows its selection through the info button image. At the start the second row is
        // ticked and the first is not.
        assertNull(cell(0).infoFunctionButtonImageDrawable)
        assertNotNull(cell(1).infoFunctionButtonImageDrawable)

        cell(0).performClick()
        // Choosing allow stores the string "true" under the key location-dimensionKey-dev1.
        assertEquals("true", PreferencesUtil.getString("location-dimensionKey-dev1"))
        assertNotNull(cell(0).infoFunctionButtonImageDrawable)
        assertNull(cell(1).infoFunctionButtonImageDrawable)

        page.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        controller.pause().stop().destroy()
    }
}
