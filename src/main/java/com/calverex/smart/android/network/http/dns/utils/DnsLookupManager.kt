/*
 * Deduplicates concurrent system DNS lookups per hostname. The first caller for a hostname starts
 * an async lookup on the IO dispatcher and stores its Deferred in a shared map, and callers
 * arriving while it runs await that same Deferred. Each caller gets the addresses or the exception
 * through its own callback on an IO coroutine. Only the coroutine launched with the new request
 * removes the map entry, once its await ends, so a later call starts a fresh lookup.
 */
package com.calverex.smart.android.network.http.dns.utils

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Dns

object DnsLookupManager {
    /**
     * Holds a hostname's lookup only while it is in flight; nothing stays cached after completion.
     */
    private val ongoingRequests = ConcurrentHashMap<String, Deferred<List<InetAddress>>>()

    fun lookupHostnameWithCallback(hostname: String, callback: DnsLookupCallback) {
        val existingRequest = ongoingRequests[hostname]

        if (existingRequest != null) {
            // Reuse existing request
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // await rethrows the lookup's failure, e.g. UnknownHostException, which then
                    // reaches onFailure.
                    val result = existingRequest.await()
                    callback.onSuccess(result)
                } catch (e: Exception) {
                    callback.onFailure(e)
                }
            }
        } else {
            // Create new request
            val newRequest = CoroutineScope(Dispatchers.IO).async {
                Dns.SYSTEM.lookup(hostname)
            }
            // Stored before anyone awaits so that callers arriving during the lookup reuse it.
            ongoingRequests[hostname] = newRequest

            CoroutineScope(Dispatchers.IO).launch {
                // The cleanup in finally uses the two-argument remove, which drops the entry only
                // if it still maps to this Deferred and leaves a newer request for the same
                // hostname in place.
                try {
                    val result = newRequest.await()
                    callback.onSuccess(result)
                } catch (e: Exception) {
                    callback.onFailure(e)
                } finally {
                    // Remove from ongoing requests
                    ongoingRequests.remove(hostname, newRequest)
                }
            }
        }
    }
}
