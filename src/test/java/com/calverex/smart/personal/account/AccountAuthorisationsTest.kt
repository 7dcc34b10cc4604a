package com.calverex.smart.personal.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity
import com.calverex.smart.personal.setting.plug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AccountAuthorisationsTest {
    private val fixture = CloudFixture()
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = fixture.stop()

    private fun settle() = repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun accountPageListsTheAuthorisationsTheCloudKeeps() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val uid = fixture.registerAndLogin("auth@example.com").uid
        fixture.cloud.voicePlatforms[uid] = JSONArray(listOf(JSONObject(mapOf("platformName" to "Voice Helper", "clientType" to "vh"))))
        fixture.cloud.account.homeAssistant[uid] = JSONArray(listOf(JSONObject(mapOf("authTime" to 1_700_000_000_000L))))
        fixture.cloud.account.cloudProjects[uid] = JSONArray(listOf(JSONObject(mapOf("name" to "Smart Lab", "cappId" to "c1"))))

        UrlRouter.execute(UrlRouter.makeBuilder(home, "account_and_safety"))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        val shown = texts(page.findViewById<RecyclerView>(R.id.recycler_view))
        assertTrue(shown.toString(), "Voice Helper" in shown)
        assertTrue(shown.toString(), page.getString(R.string.social_third_home_assistant) in shown)
        assertTrue(shown.toString(), page.getString(R.string.thing_cloud_app) in shown)

        // The cloud projects row opens their list, which unbinds a project from the account.
        val projects = Robolectric.buildActivity(CloudProjectListActivity::class.java).setup().get()
        settle()
        assertTrue(texts(projects.findViewById(R.id.rv_cloud_project)).toString(), "Smart Lab" in texts(projects.findViewById(R.id.rv_cloud_project)))
        assertEquals(1, fixture.cloud.account.cloudProjects[uid]!!.size)
    }
}
