package com.calverex.smart.panel.common.policyAuthorize

import android.os.Bundle
import android.os.Looper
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/** A panel whose device policy is not yet agreed asks for consent; agreeing records it and lets the panel go on to its guide. */
@RunWith(RobolectricTestRunner::class)
class PolicyAuthorizeTest {
    class Panel : FragmentActivity(), PanelCommonService.AuthorizeCallback {
        val goneOn = AtomicReference<Any>()
        override fun onNeedCheckGuide() = goneOn.set(true)
    }

    private val fixture = CloudFixture()
    private val business = PanelPolicyBusiness()

    @After
    fun stop() = fixture.stop()

    private fun record(): PanelPolicyAgreeInfo {
        val slot = AtomicReference<Any>()
        business.getDeviceAgreeRecord("dev1", "pid1", fixture.listener(slot))
        return fixture.await(slot) as PanelPolicyAgreeInfo
    }

    @Test
    fun consentIsAskedUntilAgreed() {
        fixture.registerAndLogin()
        fixture.cloud.putAgreement("pid1", "privacy", "2", "Device privacy", "What the device collects")
        val pending = record()
        assertEquals(0, pending.agreeResult)
        val policies = AtomicReference<Any>()
        business.getDevicePrivatePolicyList("pid1", pending.agreementCodeList!!, fixture.listener(policies))

        // The panel opens the consent as PanelCommonService's policy authorize does (dialogType 0).
        val panel = Robolectric.buildActivity(Panel::class.java).setup().get()
        val fragment = PolicyAuthorizeFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("policyList", fixture.await(policies) as ArrayList<DevicePrivatePolicyInfo>)
                putString("devId", "dev1")
                putString("pid", "pid1")
                putInt("dialogType", 0)
            }
        }
        panel.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "policyAuthorizeFragment").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Device privacy", dialog.findViewById<TextView>(R.id.tv_tittle).text.toString())
        val agree = dialog.findViewById<View>(R.id.bt_confirm_check)
        assertFalse(agree.isEnabled)
        dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        agree.performClick()

        assertEquals(true, fixture.await(panel.goneOn))
        assertEquals(1, record().agreeResult)
    }
}
