/*
 * Shows the pop-up from a plain activity after seeding two scan results and granting location. The
 * dialog's RecyclerView adapter is read directly. Every position is created with its own view type
 * and bound, and rows are found by the text they show. Tapping the Home row must give the callback
 * a result whose ssid is Home and dismiss the dialog.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.Manifest
import android.app.Activity
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.api.MicroContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/** The Wi-Fi list pop-up that the Wi-Fi input page opens: it lists the phone's scan, and the network tapped is handed on. */
@RunWith(RobolectricTestRunner::class)
class WifiListPopDialogTest {
    private fun network(name: String, level: Int) =
        ScanResult().apply { SSID = name; this.level = level; frequency = 2437; capabilities = "[WPA2-PSK-CCMP]" }

    @Test
    fun listsTheScannedNetworksAndHandsOnTheOneTapped() {
        val app = RuntimeEnvironment.getApplication()
        MicroContext.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(network("Home", -50), network("Cafe", -70)))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = AtomicReference<String>()
        // The dialog only shows once loading finishes, so the looper is drained before looking for
        // it.
        WifiListPopDialog.showAfterLoaded(activity) { chosen.set(it.ssid) }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_list)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position is built with the view type the adapter reports for it, so any kind of row
        // can be searched.
        val rows = (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) } }
        // single() fails when no row or several rows show the text, so row("Cafe") alone checks
        // that Cafe is listed exactly once.
        fun row(text: String) = rows.single { arrayListOf<View>().also { out -> it.itemView.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        row("Cafe")
        row("Home").itemView.performClick()
        // Pairing the callback's value with isShowing checks in one assertion that the tap both
        // delivered Home and closed the dialog.
        assertEquals("Home" to false, chosen.get() to dialog.isShowing)
    }
}
