/*
 * Shows guide steps one per screen on the shared page layout, with its list hidden. A single step
 * index and a local show() redraw the title, content, the previous button and the next button's
 * text. Both buttons only move the index and call show(), except next on the last step, which
 * returns RESULT_OK.
 */
package com.calverex.smart.activator.ui.kit.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The assist guide page ("assist_guide_page", RouterOperator.openAssistGuidePage): the guide's steps
 * one at a time, the first under FIRST_TITLE_TAG; the previous and next buttons page through them
 * with the texts given, and on the last step the confirm button closes the page with RESULT_OK.
 */
class AssistGuideActivity : BaseActivity() {
    /**
     * Index into the guide; it stays within 0 to size - 1, since previous is hidden at 0 and next
     * stops moving at the last step.
     */
    private var step = 0

    override fun getPageName(): String = "AssistGuideActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activator_activity_page)
        val extras = intent.extras ?: Bundle()
        @Suppress("UNCHECKED_CAST")
        val guide = extras.getSerializable(RouterOperator.GUIDE_LIST) as? List<GuideListItemBean> ?: emptyList()
        val title = findViewById<TextView>(R.id.tv_page_title)
        val content = findViewById<TextView>(R.id.tv_page_content)
        val pre = findViewById<Button>(R.id.btn_page_pre)
        val next = findViewById<Button>(R.id.btn_page_next)
        findViewById<View>(R.id.lv_page_list).visibility = View.GONE
        pre.text = extras.getString(RouterOperator.PRE_BTN_TEXT)
        fun show() {
            val item = guide.getOrNull(step)
            // FIRST_TITLE_TAG replaces only step 0's own title, and only when it is present.
            title.text = if (step == 0) extras.getString(RouterOperator.FIRST_TITLE_TAG) ?: item?.title else item?.title
            content.text = item?.content
            pre.visibility = if (step > 0) View.VISIBLE else View.GONE
            // With 3 steps, steps 0 and 1 show NEXT_BTN_TEXT and step 2 shows CONFIRM_BTN_TEXT.
            next.text = extras.getString(if (step < guide.size - 1) RouterOperator.NEXT_BTN_TEXT else RouterOperator.CONFIRM_BTN_TEXT)
        }
        pre.setOnClickListener { step--; show() }
        next.setOnClickListener {
            if (step < guide.size - 1) {
                step++
                show()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        show()
    }
}
