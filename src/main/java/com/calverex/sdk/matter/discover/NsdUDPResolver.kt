/*
 * Runs one DNS-SD browse at a time and turns each service found into a resolved
 * MatterDiscoveryInfo for the listener given to setListener. start binds NsdResolveService and
 * starts NsdManager discovery side by side. Finds that arrive before the binder connects wait in
 * waiting and are flushed in onServiceConnected; later finds resolve directly. The object's lock
 * guards resolveService and waiting, which the binder callbacks, the discovery callback, start and
 * stop all share. stop ends the browse, unbinds and drops queued finds.
 */
package com.calverex.sdk.matter.discover

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.IBinder
import com.calverex.sdk.matter.api.IHostAddressListener
import com.calverex.sdk.matter.discover.nsd.NsdResolveService
import com.calverex.sdk.matter.discover.nsd.NsdResolver
import com.calverex.sdk.matter.nsd.INsdResolveService
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L

/**
 * DNS-SD discovery of a service type through the platform's NsdManager; each node found is
 * resolved through the bound [NsdResolveService] and reported to the listener.
 */
object NsdUDPResolver {
    private const val TAG = "thing_matter NsdUDPResolver"

    /**
     * This is volatile because found reads it from the discovery callback without the lock, and
     * setListener does not synchronize.
     */
    @Volatile
    private var listener: IHostAddressListener? = null
    private var nsdManager: NsdManager? = null
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    private var connection: ServiceConnection? = null
    private var resolveService: INsdResolveService? = null
    /**
     * Holds resolvers, in the order found, for as long as no resolve service is bound.
     */
    private val waiting = ArrayList<NsdResolver>()

    fun setListener(listener: IHostAddressListener?) {
        this.listener = listener
    }

    @Synchronized
    fun start(serviceType: String) {
        // Clears the previous browse and binding so that only one discovery listener and one
        // connection are live.
        stop()
        val context = ThingSmartSdk.getApplication()
        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                val service = INsdResolveService.Stub.asInterface(binder)
                // The service is stored and the queue copied and cleared under the lock, but the
                // resolves run outside it. A find running at the same time either sees the service
                // or was already in the copied queue.
                val ready = synchronized(this@NsdUDPResolver) {
                    resolveService = service
                    ArrayList(waiting).also { waiting.clear() }
                }
                ready.forEach { it.resolve(service) }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Until onServiceConnected runs again, new finds go back into waiting.
                synchronized(this@NsdUDPResolver) { resolveService = null }
            }
        }
        connection = conn
        context.bindService(Intent(context, NsdResolveService::class.java), conn, Context.BIND_AUTO_CREATE)
        val nsd = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        val discovery = object : NsdManager.DiscoveryListener {
            override fun onServiceFound(serviceInfo: NsdServiceInfo) = found(serviceInfo)
            // Lost services are ignored, so nodes already reported are never withdrawn.
            override fun onServiceLost(serviceInfo: NsdServiceInfo) {}
            override fun onDiscoveryStarted(serviceType: String) = L.i(TAG, "discovering $serviceType")
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                // Only a failure to start reaches the listener, with the platform error code as
                // text.
                listener?.onFailure(errorCode.toString(), "discovery of $serviceType failed")
            }
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
        }
        // Both are stored before discovery starts so that stop can cancel a browse still starting.
        nsdManager = nsd
        discoveryListener = discovery
        // NsdManager's types carry no trailing dot: "_matterc._udp." becomes "_matterc._udp".
        nsd.discoverServices(serviceType.trimEnd('.'), NsdManager.PROTOCOL_DNS_SD, discovery)
    }

    private fun found(serviceInfo: NsdServiceInfo) {
        // When no listener is set, finds are dropped rather than queued.
        val target = listener ?: return
        val resolver = NsdResolver(serviceInfo, target)
        // With no service bound, the resolver is added to waiting and this evaluates to null, so
        // it resolves later in onServiceConnected. The resolve itself runs outside the lock.
        val service = synchronized(this) { resolveService ?: null.also { waiting.add(resolver) } }
        service?.let { resolver.resolve(it) }
    }

    @Synchronized
    fun stop() {
        discoveryListener?.let {
            // NsdManager throws IllegalArgumentException for a listener that is not registered,
            // for example after a failed start. Catching it lets stop still unbind and clear the
            // state.
            try {
                nsdManager?.stopServiceDiscovery(it)
            } catch (e: IllegalArgumentException) {
                L.w(TAG, "discovery was not running")
            }
        }
        discoveryListener = null
        // Unbinding drops the resolve service; resolvers still in waiting are discarded below
        // without a callback.
        connection?.let { ThingSmartSdk.getApplication().unbindService(it) }
        connection = null
        resolveService = null
        waiting.clear()
    }
}
