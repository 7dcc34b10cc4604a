/*
 * Checks AIInfoAtopRequest against a cloud fixture, logged in as it is built, with two AI agents
 * for one product. The agent added with true comes back as floatProject and the other is the only
 * entry of projectList. An unknown product reaches the listener as "error:" followed by the
 * cloud's error code. After each test the fixture stops and the network session is cleared, so no
 * login carries over.
 */
package com.calverex.smart.uibizcomponents

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.uibizcomponents.pull.AIInfoAtopRequest
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class AIAgentInfoTest {
    private val fx = CloudFixture().also { it.registerAndLogin() }

    @After
    fun stop() {
        fx.stop()
        ThingSmartNetWork.setSession(null)
    }

    @Test
    fun aProductsAiAgentsComeForThePullDownAndTheFloatingButton() {
        val home = fx.createHome("Flat", listOf("Kitchen"))
        fx.cloud.addDevice(home.homeId, "oven1", "Oven", "poven", mapOf("1" to true))
        fx.cloud.addProductAIAgent("poven", "Recipes", "https://icons/recipes.png", "godzilla://recipes", false)
        fx.cloud.addProductAIAgent("poven", "Chef", "https://icons/chef.png", "godzilla://chef", true)

        val info = AtomicReference<Any>()
        AIInfoAtopRequest().getAIInfo("poven", fx.listener<ProductAIInfoBean?>(info))
        val bean = fx.await(info) as ProductAIInfoBean
        assertEquals(listOf("Recipes"), bean.projectList!!.map { it.name })
        assertEquals("godzilla://chef", bean.floatProject!!.link)

        val unknown = AtomicReference<Any>()
        AIInfoAtopRequest().getAIInfo("nothing", fx.listener<ProductAIInfoBean?>(unknown))
        assertEquals("error:PRODUCT_NOT_EXIST", fx.await(unknown))
    }
}
