/*
 * Checks that an answer cached under CACHE_ELSE_NETWORK keeps serving after the test cloud stops.
 * It also checks that removing the cache for that one API name and version sends the next call to
 * the network, where it fails.
 */
package com.calverex.smart.android.network

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.cache.CachePolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.calverex.smart.android.network.cache.RequestCacheManager
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class RequestCacheTest {
    private fun cached() = ApiParams("thing.m.user.info.get", "1.0").apply {
        setSessionRequire(true)
        setCachePolicy(CachePolicy.CACHE_ELSE_NETWORK)
        setCacheTime(60)
    }

    @Test
    fun cachedAnswerServesUntilRemoved() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val first = AtomicReference<Any>()
        Business().asyncRequest(cached(), JSONObject::class.java, fx.listener<JSONObject>(first))
        assertEquals("ann@example.com", (fx.await(first) as JSONObject).getString("email"))
        fx.stop()

        // The cloud is already stopped here, so a successful answer can only come from the cache.
        val second = AtomicReference<Any>()
        Business().asyncRequest(cached(), JSONObject::class.java, fx.listener<JSONObject>(second))
        assertEquals("ann@example.com", (fx.await(second) as JSONObject).getString("email"))

        ThingRequestManager().removeCacheForApiName("thing.m.user.info.get", "1.0")
        val cache = RequestCacheManager.getInstance(ThingSmartNetWork.getAppContext())
        val gone = AtomicReference<Any>()
        // Waits until the cache callback reports no entry, since the removal completes
        // asynchronously. This loop has no time limit.
        while (gone.get() == null) {
            cache.get(cache.generateKey(cached())) { if (it == null) gone.set(true) }
        }
        val third = AtomicReference<Any>()
        Business().asyncRequest(cached(), JSONObject::class.java, fx.listener<JSONObject>(third))
        // With the cloud down and the entry gone, a network error is the expected outcome.
        assertEquals("error:NETWORK_ERROR", fx.await(third))
    }
}
