/*
 * One Function2 object serves two unrelated callbacks, chosen by a. When a is 0, it reports a
 * failed service resolve for the discovery in b and the service in c. For any other a, it
 * delegates to CombinedContext.d with b and c as its first two arguments. The file-level
 * suppression lets this code reference members that are not normally visible from this package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fr.velreto.bonsoir.discovery

import android.net.nsd.NsdServiceInfo
import fr.velreto.bonsoir.BonsoirAction
import fr.velreto.bonsoir.BonsoirService
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

 class b_2(val a: Int, val b: Any?, val c: Any?) : Function2<Any?, Any?, Any?> {

        override fun invoke(p1: Any?, p2: Any?): Any? {
            when (a) {
                0 -> {
                    val discovery = b as BonsoirServiceDiscovery
                    val service = c as BonsoirService
                    // The resolved service info is only type-checked here
                    p1 as NsdServiceInfo
                    // Each cast throws ClassCastException if the caller passes other types; the
                    // error code is wrapped in a one-element list for the event.
                    val errorCode = p2 as Int
                    BonsoirAction.e(discovery, "discoveryServiceResolveFailed", service, listOf(errorCode), 4)
                    discovery.i()
                }
                else -> {
                    return CombinedContext.d(b as Array<CoroutineContext>, c as Ref.IntRef, p1 as Unit, p2 as CoroutineContext.Element)
                }
            }
            // Case 0 yields Unit; the other case has already returned the delegate's result.
            return Unit
        }
    }
