/*
 * Runs a panel's add-on chain of RiskTipAddOnImpl followed by a stub that records when it is
 * entered. The risk tip reads the UiInfo passed in the activity intent. When the panel is marked
 * taken down and runs as an RN app, the tip shows a dialog and only lets the flow go on once it is
 * dismissed. Otherwise the stub is entered straight away. start builds a fresh activity and flow
 * on each call, and the entered list is shared across calls within a test.
 */
package com.calverex.smart.panel.common

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.panel.common.risk.RiskTipAddOnImpl
import com.calverex.smart.sdk.bean.UiInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The add-ons of a panel run in turn; the risk tip holds the next one back until its warning is read. */
@RunWith(RobolectricTestRunner::class)
class PanelAddOnTest {
    /**
     * Gets one "next" entry each time the stub add-on is entered, so it also counts repeated
     * flows.
     */
    private val entered = mutableListOf<String>()

    private val next = object : PanelAddOn {
        override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) = Unit
        override fun onDestroyAddOn() = Unit
        override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
            entered.add("next")
        }
        override fun onExit(addOnBinding: AddOnBinding) = Unit
        override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) = Unit
    }

    /**
     * The add-ons are attached to the activity's content view and marked as the first binding. The
     * looper is idled afterwards so any dialog the flow posts gets shown.
     */
    private fun start(takenDown: Boolean, env: AddOnEnv) {
        MicroContext.init(RuntimeEnvironment.getApplication())
        val uiInfo = UiInfo().apply { isHasInfringementTokenDown = takenDown }
        // The risk tip reads the UiInfo from the intent under this key.
        val intent = Intent().putExtra("extra_panel_uiinfo", uiInfo)
        val panel = Robolectric.buildActivity(FragmentActivity::class.java, intent).setup().get()
        val binding = AddOnBinding(panel, env, Bundle(), android.R.id.content).apply { firstBinding = true }
        AddOnStartFlow(binding, listOf(RiskTipAddOnImpl(), next)).proceed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A depth-first search for a TextView whose text matches exactly; it returns null when none is
     * found.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aTakenDownPanelWarnsBeforeTheNextAddOn() {
        start(true, AddOnEnv.RnApp("panel1"))
        assertEquals(listOf<String>(), entered)
        val dialog = ShadowDialog.getLatestDialog()
        // The !! makes the test fail if the dialog lacks the title.
        find(dialog.window!!.decorView, "Risk warning")!!
        find(dialog.window!!.decorView, "Got it")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stub is entered only after the button is clicked, not before.
        assertEquals(listOf("next"), entered)
    }

    @Test
    fun otherPanelsAndMiniAppsGoStraightOn() {
        start(false, AddOnEnv.RnApp("panel2"))
        assertEquals(listOf("next"), entered)
        // This is the second flow in the same test, so a second "next" entry shows the mini app
        // also went straight on, even though it is marked taken down.
        start(true, AddOnEnv.MiniApp("app1", false))
        assertEquals(listOf("next", "next"), entered)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
