/*
 * Builds one ProductAIAgentAdapter row by hand: it creates a holder with a bare FrameLayout
 * parent, binds position 1, and checks the row's name, icon alpha and click. MicroContext is
 * initialised first, inside the test itself.
 */
package com.calverex.smart.uibizcomponents.pull

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The pull-down's agent rows: each shows its agent, dimmed until the pull completes, and a tap hands that agent on. */
@RunWith(RobolectricTestRunner::class)
class ProductAIAgentAdapterTest {
    @Test
    fun rowsShowTheAgentsAndATapPicksOne() {
        val app: Application = RuntimeEnvironment.getApplication()
        MicroContext.init(app)
        // The second agent passes null where the first passes an empty string; position 1 binds
        // that one.
        val agents = arrayListOf(ProductAIAgentInfoBean("Recipes", "", "godzilla://recipes"), ProductAIAgentInfoBean("Chef", null, "godzilla://chef"))
        val adapter = ProductAIAgentAdapter(app, agents, "oven1", "poven")
        var picked: ProductAIAgentInfoBean? = null
        adapter.setItemClickListener(object : ProductAIAgentAdapter.ItemClickListener {
            override fun onItemClick(data: ProductAIAgentInfoBean) { picked = data }
        })
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Chef", holder.tvAIName.text.toString())
        assertEquals(0.3f, holder.ivAI.alpha)
        // The click goes to aiRoot, and the listener must receive the bound bean, checked here by
        // its link.
        holder.aiRoot.performClick()
        assertEquals("godzilla://chef", picked?.link)
    }
}
