/*
 * Calls NsdResolveService through its AIDL binder, as a client would. It checks that one resolve
 * gives exactly one outcome even when NSD reports success followed by a failure, and that the
 * multicast lock is released afterwards.
 */
package com.calverex.sdk.matter

import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.calverex.sdk.matter.discover.nsd.NsdResolveService
import com.calverex.sdk.matter.nsd.INsdResolveService
import com.calverex.sdk.matter.nsd.IResolveListener
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NsdResolveServiceTest {
  @Test
  fun resolvesOnceThroughTheBoundService() {
    // create() runs the service's onCreate. The binder from onBind is wrapped with asInterface, so
    // calls go through the AIDL interface.
    val controller = Robolectric.buildService(NsdResolveService::class.java).create()
    val service = controller.get()
    val binder = INsdResolveService.Stub.asInterface(service.onBind(Intent()))
    val results = CopyOnWriteArrayList<String>()
    val query = NsdServiceInfo().apply { serviceName = "ABCD1234"; serviceType = "_matterc._udp" }

    binder.resolve(query, object : IResolveListener.Stub() {
      override fun onServiceResolved(serviceInfo: NsdServiceInfo) { results.add("resolved ${serviceInfo.port}") }
      override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) { results.add("failed $errorCode") }
    })

    // The Matter device answers NSD's resolve: its address and commissioning port.
    val nsd = shadowOf(service.getSystemService(Context.NSD_SERVICE) as NsdManager)
    // Polls with sleeps only, for up to 30 seconds, until the service has handed the query to
    // NsdManager.
    var listeners = nsd.getResolveListeners(query).orEmpty()
    val deadline = System.currentTimeMillis() + 30_000
    while (listeners.isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20)
      listeners = nsd.getResolveListeners(query).orEmpty()
    }
    val answer = NsdServiceInfo().apply {
      serviceName = query.serviceName; serviceType = query.serviceType
      host = InetAddress.getByName("127.0.0.1"); port = 5540
    }
    listeners.single().onServiceResolved(answer)
    // The mDNS path finds no responder here; its late failure must not add a second outcome.
    listeners.single().onResolveFailed(answer, NsdManager.FAILURE_INTERNAL_ERROR)
    // Waits and then drains the main looper, so any outcome posted late is delivered before the
    // checks.
    Thread.sleep(200)
    ShadowLooper.idleMainLooper()

    // Only the first outcome reached the listener; the later failure added nothing.
    assertEquals(listOf("resolved 5540"), results)
    // The lock is not held once resolving has ended.
    assertFalse(service.multicastLock.isHeld)
  }
}
