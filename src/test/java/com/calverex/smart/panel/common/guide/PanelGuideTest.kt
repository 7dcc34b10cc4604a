/*
 * Stores an image guide for a product in the fake cloud and fetches it through PanelGuideBusiness,
 * checking its type and trigger. The image items that have an image URL are turned into
 * PanelGuideImage pages. PanelImageGuideActivity is started from a host activity, and the intent
 * it received is used to build the guide, so the pager, tabs and close button can be checked.
 */
package com.calverex.smart.panel.common.guide

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.commons.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** A product's first-use image guide comes from the cloud and shows its pages over the panel until closed. */
@RunWith(RobolectricTestRunner::class)
class PanelGuideTest {
    private val fixture = CloudFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun anImageGuideShowsItsPagesUntilClosed() {
        MicroContext.init(RuntimeEnvironment.getApplication())
        fixture.registerAndLogin()
        // There are three items, and the third has no imageUrl.
        fixture.cloud.panelGuides["pid1"] = JSONObject.parseObject(
            """{"type":0,"triggerType":0,"screenType":0,"imageItemVo":[
               {"imageUrl":"${fixture.cloud.url()}/g1.png","clickUrl":"page/one"},
               {"imageUrl":"${fixture.cloud.url()}/g2.png"},{"clickUrl":"no/image"}]}""")
        val answer = AtomicReference<Any>()
        PanelGuideBusiness().queryPanelGuide("dev1", "pid1", fixture.listener(answer))
        val resp = fixture.await(answer) as PanelGuideResp
        assertEquals(PanelGuideResp.GUIDE_TYPE_IMAGE, resp.type)
        assertEquals(PanelGuideResp.TRIGGER_FIRST_TIME, resp.triggerType)

        val panel = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // mapNotNull drops the third item, so two pages reach the guide; a missing clickUrl or
        // h5Url stays null.
        val images = resp.imageItemVo!!.mapNotNull { i -> i.imageUrl?.let { PanelGuideImage(it, i.clickUrl, i.h5Url) } }
        panel.startActivity(PanelImageGuideActivity.createIntent(panel, "pid1", images, false))
        // Robolectric does not launch activities by itself, so the intent the host just sent is
        // used to build the guide.
        val guide = Robolectric.buildActivity(PanelImageGuideActivity::class.java,
            shadowOf(panel).nextStartedActivity).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.pager)
        // two pages, padded at both ends so that paging wraps round; the first real page shows
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.tabs).visibility)
        assertFalse(guide.isFinishing)

        // The close button finishes the guide.
        guide.findViewById<View>(R.id.close).performClick()
        assertTrue(guide.isFinishing)
    }
}
