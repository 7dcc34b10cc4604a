/*
 * Checks that network access is held back until the user agrees. A local HTTP server counts the
 * requests that really reach it. Before the agreement task starts, the SDK's OkHttp client answers
 * 401 and the server sees nothing. After startUserAgreeTask, requests go through and the pipeline
 * task registered for the agreement scenario has run once.
 */
package com.calverex.smart.initializer.custompipeline

import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.framework.config.ModuleConfigClazzCache
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/**
 * A pipeline task that only counts its runs in a companion counter. The counter is shared by all
 * instances and never reset.
 */
class AfterAgreementTask : AbsPipelineTask() {
    override fun run() {
        ran++
    }

    companion object {
        var ran = 0
    }
}

@RunWith(RobolectricTestRunner::class)
class UserAgreeScenarioTypeTest {
    private var served = 0
    /**
     * Port 0 lets the system pick a free port. Each request bumps served and gets a 200 reply with
     * no body (length -1).
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            served++
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Makes one blocking GET through the SDK's client and returns only the status code.
     */
    private fun ask() = ThingSmartNetWork.getOkHttpClient().newCall(
        Request.Builder().url("http://127.0.0.1:${server.address.port}/api").build()).execute().use { it.code }

    @Test
    fun beforeTheUserAgreesNoRequestLeavesThePhone() {
        // The task is keyed under the business pipeline name for this scenario, so the agreement
        // run can find it.
        ModuleConfigClazzCache.getInstance().addPipeLineTask("PIPE_LINE_BUSINESS_" + UserAgreeScenarioType.NAME, AfterAgreementTask::class.java)
        UserAgreeScenarioType.init()
        // The 401 is produced without the request ever reaching the server, which is why served
        // stays 0.
        assertEquals(401, ask())
        assertEquals(0, served)

        UserAgreeScenarioType.startUserAgreeTask()
        assertEquals(200, ask())
        assertEquals(1, served)
        assertEquals(1, AfterAgreementTask.ran)
    }
}
