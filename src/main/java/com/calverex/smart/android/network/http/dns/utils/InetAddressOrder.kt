/*
 * Reorders a hostname's resolved addresses. It splits them into IPv6 and IPv4 groups, keeping
 * their order within each group. In each group it moves a preferred address, stored in CacheUtils
 * as Base64 of its raw bytes under the family prefix plus hostname, to the front. It then
 * alternates the groups, starting with IPv4.
 */
package com.calverex.smart.android.network.http.dns.utils

import android.text.TextUtils
import android.util.Base64
import com.calverex.smart.android.network.http.dns.cache.CacheUtils
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

const val V6KEY = "preferV6_"
const val V4KEY = "preferV4_"

@Throws(UnknownHostException::class)
fun reorderForOkhttp4(hostname: String, list: List<InetAddress>): List<InetAddress> {
    //Nothing to reorder with fewer than two addresses
    if (list.size < 2) {
        return list
    }
    //Split into IPv6 and IPv4 addresses
    val pair = list.partition { inetAddress: InetAddress -> inetAddress is Inet6Address }
    //IPV6
    if (pair.first.isNotEmpty()) {
        val ipv6 = CacheUtils.getString(V6KEY + hostname, "")
        if (!TextUtils.isEmpty(ipv6)) {
            // getByAddress throws UnknownHostException unless the decoded bytes are 4 or 16 long,
            // which is why the function declares it.
            val ipV6InetAddress = InetAddress.getByAddress(Base64.decode(ipv6, Base64.DEFAULT))!!

            moveMatchingInetAddressToFist(pair.first as MutableList<InetAddress>, ipV6InetAddress)
        }
    }
    //IPV4
    if (pair.second.isNotEmpty()) {
        val ipv4 = CacheUtils.getString(V4KEY + hostname, "")
        if (!TextUtils.isEmpty(ipv4)) {
            val ipV4AInetAddress = InetAddress.getByAddress(Base64.decode(ipv4, Base64.DEFAULT))!!
            moveMatchingInetAddressToFist(pair.second as MutableList<InetAddress>, ipV4AInetAddress)
        }
    }
    return when {
        pair.first.isEmpty() -> {
            pair.second
        }

        pair.second.isEmpty() -> {
            pair.first
        }

        else -> {
            // IPv4 leads: v4 [a,b,c] and v6 [x] give [a,x,b,c].
            interleave(pair.second, pair.first)
        }
    }
}

fun moveMatchingInetAddressToFist(
    inetAddressList: MutableList<InetAddress>,
    inetAddress: InetAddress
) {
    // InetAddress equality compares address bytes, so the decoded address without a hostname still
    // matches a resolved one; if there is no match, the list is left unchanged.
    val index = inetAddressList.indexOf(inetAddress)
    if (index != -1) {
        val removed = inetAddressList.removeAt(index)
        inetAddressList.add(0, removed)
    }
}

fun <T> interleave(list1: Iterable<T>, list2: Iterable<T>): List<T> {
    val iter1: Iterator<T> = list1.iterator()
    val iter2: Iterator<T> = list2.iterator()
    return buildList {
        // Loops until both lists are exhausted, so after the shorter one ends, the rest of the
        // longer one is appended in order.
        while (iter1.hasNext() || iter2.hasNext()) {
            if (iter1.hasNext()) {
                add(iter1.next())
            }
            if (iter2.hasNext()) {
                add(iter2.next())
            }
        }
    }
}
