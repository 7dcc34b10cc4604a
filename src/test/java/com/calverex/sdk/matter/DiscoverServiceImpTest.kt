/*
 * Runs NSD discovery through DiscoverServiceImp from start to finish. The resolve service is built
 * and made bindable through the shadow application. NSD then reports a commissionable record, the
 * service's own NsdManager resolves it, and the listener must receive a MatterDiscoveryInfo built
 * from the TXT attributes and port. Discovery is stopped after the test so the singleton keeps no
 * listeners.
 */
package com.calverex.sdk.matter

import android.content.ComponentName
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener
import com.calverex.sdk.matter.discover.DiscoverServiceImp
import com.calverex.sdk.matter.discover.nsd.NsdResolveService
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class DiscoverServiceImpTest {
    @After
    fun tearDown() = DiscoverServiceImp.getInstance().stopDiscovery()

    /**
     * Polls for up to 30 seconds and idles the main looper each round, so that posted callbacks
     * get delivered. It returns the first non-null value and otherwise throws AssertionError.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("nothing in time")
    }

    @Test
    fun aCommissionableNodeOnTheNetworkIsReportedWithItsTxtRecord() {
        val app = RuntimeEnvironment.getApplication()
        ThingSmartSdk.setApplication(app)
        val service = Robolectric.buildService(NsdResolveService::class.java).create().get()
        // Makes a bindService call for NsdResolveService return this instance's binder, so
        // resolving happens in the service object the test can reach.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NsdResolveService::class.java), service.onBind(null))
        val found = CopyOnWriteArrayList<MatterDiscoveryInfo>()
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(60_000, object : IMatterNsdDiscoverListener {
            override fun matterDnsDiscover(matterDiscoveryInfo: MatterDiscoveryInfo) { found.add(matterDiscoveryInfo) }
            override fun onError(errorCode: String, errorMsg: String) {}
        })

        // The Matter device stand-in: NSD finds its commissionable record, then resolves it.
        val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val record = NsdServiceInfo().apply { serviceName = "3A1B2C3D4E5F6071"; serviceType = "_matterc._udp" }
        // Waits until discovery for _matterc._udp has been started, then reports the record as
        // found to the first discovery listener.
        waitFor { nsd.getDiscoveryListeners("_matterc._udp")?.firstOrNull() }.onServiceFound(record)
        // Resolve listeners are registered on the service's NsdManager, so a second shadow is
        // taken from the service's context.
        val resolving = shadowOf(service.getSystemService(Context.NSD_SERVICE) as NsdManager)
        val resolve = waitFor { resolving.getResolveListeners(record)?.firstOrNull() }
        resolve.onServiceResolved(NsdServiceInfo().apply {
            serviceName = record.serviceName; serviceType = record.serviceType
            host = InetAddress.getByName("127.0.0.1"); port = 5540
            setAttribute("D", "3840"); setAttribute("VP", "65521+32769"); setAttribute("CM", "1")
        })

        val info = waitFor { found.firstOrNull() }
        // Expected values from the answer above: D "3840" gives the discriminator, VP
        // "65521+32769" splits into vendor id 65521 and product id 32769, port 5540 comes from the
        // resolved info, and CM "1" gives isEnhanceCommissioningMethod false.
        assertEquals(listOf(3840, 65521, 32769, 5540, false), listOf(info.discriminator, info.vendorId, info.productId, info.port, info.isEnhanceCommissioningMethod))
    }
}
