package com.calverex.smart.android.network.http.dns.utils

import java.net.InetAddress

/** The answer of a host name lookup (DnsLookupManager). */
interface DnsLookupCallback {
    fun onSuccess(addresses: List<InetAddress>)

    fun onFailure(e: Exception)
}
