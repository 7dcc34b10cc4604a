/*
 * Checks that wiping the whole request cache sends a cacheable call back to the network. A first
 * call fills the cache from the test cloud. The cloud is then stopped and every cached answer is
 * cleared. The same call now fails with a network error, which only happens if no cached answer is
 * left.
 */
package com.calverex.smart.android.network

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.cache.CachePolicy
import com.calverex.smart.android.network.cache.RequestCacheManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

/** Clearing every cached answer runs on the executor through ClearRequestCacheRunnable (kind 16). */
@RunWith(RobolectricTestRunner::class)
class RequestCacheClearTest {
    /**
     * Builds identical parameters on each call, so both requests and the lookup below produce the
     * same cache key.
     */
    private fun cached() = ApiParams("thing.m.user.info.get", "1.0").apply {
        setSessionRequire(true)
        setCachePolicy(CachePolicy.CACHE_ELSE_NETWORK)
        setCacheTime(60)
    }

    @Test
    fun removeAllCacheDropsEveryCachedAnswer() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val first = AtomicReference<Any>()
        Business().asyncRequest(cached(), JSONObject::class.java, fx.listener<JSONObject>(first))
        assertEquals("ann@example.com", (fx.await(first) as JSONObject).getString("email"))
        fx.stop()

        ThingRequestManager().removeAllCache()
        val cache = RequestCacheManager.getInstance(RuntimeEnvironment.getApplication())
        val key = cache.generateKey(cached())
        // The clear finishes on another thread, so this polls for up to five seconds. The non-null
        // starting value makes the loop run at least once.
        val end = System.currentTimeMillis() + 5_000
        var left: String? = "pending"
        while (left != null && System.currentTimeMillis() < end) {
            cache.get(key) { left = it }
            Thread.sleep(5)
        }
        assertEquals(null, left)

        val second = AtomicReference<Any>()
        Business().asyncRequest(cached(), JSONObject::class.java, fx.listener<JSONObject>(second))
        assertEquals("error:NETWORK_ERROR", fx.await(second))
    }
}
