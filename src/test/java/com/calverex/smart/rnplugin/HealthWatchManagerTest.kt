/*
 * Drives the health-watch native module the way a panel's JavaScript would, by calling it through
 * the React instance of a real panel activity. Each bridge callback arrives as a string such as
 * "Module.method callback#index: [args]", and the js helper collects these in out and polls until
 * one appears. A stub contacts provider answers the contact query. The permission check runs
 * twice, once before and once after the test grants permissions, and the sport calls run last.
 * Every call needs the activity set up first and must come before destroy.
 */
package com.calverex.smart.rnplugin

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** TYRCTHealthWatchManager as a watch panel's JS calls it: permissions, the phone's contacts, the sport. */
@RunWith(RobolectricTestRunner::class)
class HealthWatchManagerTest {
    /**
     * The bridge callback may add to this list from another thread while the test thread polls it,
     * so a copy-on-write list is used. The js helper clears it before each call.
     */
    private val out = CopyOnWriteArrayList<String>()

    /** The phone's contacts: Ann with two numbers, Bob with none. */
    class Contacts : ContentProvider() {
        // Returning true marks the provider as started, so Robolectric will route queries to it.
        override fun onCreate() = true
        // Ignores the uri, selection and sort, and builds its columns from the caller's
        // projection. The values are placed by position: the expected JSON shows the first value
        // read as identifier, the third as name and the fourth as phone. One name with two numbers
        // gives two rows.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf("11", "1", "Ann", "+44 1"))
                addRow(arrayOf("12", "1", "Ann", "+44 2"))
            }
        // Only query matters to the module; the type and write methods do nothing and return null
        // or 0.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Clears out, makes one call, then idles the main looper and sleeps 5 ms in a loop for up to
     * 5000 ms. It returns the first callback string, or null if none arrived before the deadline.
     */
    private fun js(panel: RNPanelActivity, method: String, args: String): String? {
        out.clear()
        panel.reactInstanceManager.callFromJs("TYRCTHealthWatchManager", method, args) { out.add(it) }
        val end = System.currentTimeMillis() + 5000
        while (out.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        return out.firstOrNull()
    }

    @Test
    fun aWatchPanelReadsPermissionsAndContactsAndLearnsThereIsNoSportRecorder() {
        val app = RuntimeEnvironment.getApplication()
        com.calverex.smart.api.MicroContext.init(app)
        // Registering under ContactsContract.AUTHORITY sends the module's contact queries to the
        // stub.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "watch1")
        val controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        val panel = controller.get()

        // With nothing granted the check answers 2. After both permissions are granted the next
        // line expects 1.
        assertEquals("TYRCTHealthWatchManager.checkRecognitionPermission callback#0: [2]", js(panel, "checkRecognitionPermission", "[]"))
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_CONTACTS)
        assertEquals("TYRCTHealthWatchManager.checkRecognitionPermission callback#0: [1]", js(panel, "checkRecognitionPermission", "[]"))

        // Each provider row becomes its own JSON entry, in row order, with identifier, phone and
        // name.
        val contacts = js(panel, "getContacts", "[]")!!
        assertEquals("TYRCTHealthWatchManager.getContacts callback#0: [[{\"identifier\":\"11\",\"phone\":\"+44 1\",\"name\":\"Ann\"}," +
            "{\"identifier\":\"12\",\"phone\":\"+44 2\",\"name\":\"Ann\"}]]", contacts)

        assertEquals("TYRCTHealthWatchManager.isSporting callback#0: [false]", js(panel, "isSporting", "[]"))
        // This test never grants location permission, and startSport answers on its third callback
        // (index 2) with NOT_LOCATION. The first argument repeats the activity's device id.
        assertEquals("TYRCTHealthWatchManager.startSport callback#2: [\"NOT_LOCATION\"]",
            js(panel, "startSport", "[\"watch1\", {\"exerciseType\":\"running_outdoors\",\"height\":180,\"weight\":75}]"))
        controller.destroy()
    }
}
