/*
 * Shows the device policy consent dialog over a test activity and checks agreeing, a failed parent
 * authorization lookup, and backing out. openConsent stores an agreement in the fake cloud, checks
 * through PanelPolicyBusiness that it is not yet agreed, and fetches its policy texts. It then
 * adds PolicyAuthorizeFragment with those arguments and returns the dialog it shows. The
 * activity's onNeedCheckGuide marks that the panel may go on, and record() reads the cloud's agree
 * state again to see what was stored. The activity is built once per test instance and destroyed
 * in @After.
 */
package com.calverex.smart.panel.common.policyAuthorize

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.commons.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/** A panel whose device policy is not yet agreed asks for consent; agreeing records it and lets the panel go on to its guide, back leaves. */
@RunWith(RobolectricTestRunner::class)
class PolicyAuthorizeTest {
    /**
     * The consent fragment reports to its hosting activity through AuthorizeCallback. goneOn is
     * set only when that callback fires.
     */
    class Panel : FragmentActivity(), PanelCommonService.AuthorizeCallback {
        val goneOn = AtomicReference<Any>()
        override fun onNeedCheckGuide() = goneOn.set(true)
    }

    private val fixture = CloudFixture()
    private val business = PanelPolicyBusiness()

    private val opened = Robolectric.buildActivity(Panel::class.java)

    /** Destroying the panel takes the consent fragment off the event bus. */
    @After
    fun stop() {
        opened.pause().stop().destroy()
        fixture.stop()
    }

    /**
     * The cloud's current agree state for dev1; agreeResult is 0 before consent and 1 after.
     */
    private fun record(): PanelPolicyAgreeInfo {
        val slot = AtomicReference<Any>()
        business.getDeviceAgreeRecord("dev1", "pid1", fixture.listener(slot))
        return fixture.await(slot) as PanelPolicyAgreeInfo
    }

    /** The panel opens the consent for what the cloud says is not agreed, as PanelCommonService's policy authorize does (dialogType 0). */
    private fun openConsent(panel: Panel): android.app.Dialog {
        fixture.registerAndLogin()
        fixture.cloud.putAgreement("pid1", "privacy", "2", "Device privacy", "What the device collects")
        val pending = record()
        assertEquals(0, pending.agreeResult)
        val policies = AtomicReference<Any>()
        // Only the codes the record lists as not yet agreed are fetched.
        business.getDevicePrivatePolicyList("pid1", pending.agreementCodeList!!, fixture.listener(policies))
        val fragment = PolicyAuthorizeFragment().apply {
            arguments = Bundle().apply {
                // The list is passed as parcelables under "policyList", along with the device,
                // product and dialogType keys the fragment reads.
                putParcelableArrayList("policyList", fixture.await(policies) as ArrayList<DevicePrivatePolicyInfo>)
                putString("devId", "dev1")
                putString("pid", "pid1")
                putInt("dialogType", 0)
            }
        }
        // commitNow attaches the fragment at once, and idling the looper lets it show its dialog
        // before the latest dialog is taken.
        panel.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "policyAuthorizeFragment").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun consentIsAskedUntilAgreed() {
        val panel = opened.setup().get()
        val dialog = openConsent(panel)
        assertEquals("Device privacy", dialog.findViewById<TextView>(R.id.tv_tittle).text.toString())
        val agree = dialog.findViewById<View>(R.id.bt_confirm_check)
        // The agree button stays disabled until the checkbox is ticked.
        assertFalse(agree.isEnabled)
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        agree.performClick()

        assertEquals(true, fixture.await(panel.goneOn))
        assertEquals(1, record().agreeResult)
    }

    @Test
    fun aFailedParentAuthorizationLookupLetsThePanelGoOn() {
        // This is set before the panel opens, so the consent runs with the parent authorization
        // lookup already set up to fail.
        fixture.cloud.askParentAuthorization("pid1")
        val panel = opened.setup().get()
        val dialog = openConsent(panel)
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        dialog.findViewById<View>(R.id.bt_confirm_check).performClick()

        assertEquals(true, fixture.await(panel.goneOn))
    }

    @Test
    fun backOnTheConsentLeavesThePanelUnagreed() {
        val panel = opened.setup().get()
        val dialog = openConsent(panel)
        // A back press is dispatched as a down then an up event to the dialog.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(panel.isFinishing)
        assertNull(panel.goneOn.get())
        // Backing out neither calls onNeedCheckGuide nor records any agreement.
        assertEquals(0, record().agreeResult)
    }
}
