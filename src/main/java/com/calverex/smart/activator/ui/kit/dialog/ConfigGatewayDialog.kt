/*
 * Builds a centered dialog that shows a title, a content text and the given strings as a vertical
 * tappable list, plus a cancel button. All setup runs from the constructor through initView, which
 * finds the views and then calls initAdapter, so the dialog is ready before show. Tapping a row
 * reports its position through onItemClickListener and dismisses. The cancel button calls onCancel
 * and dismisses, and touches outside the dialog do not close it. The list height is capped at half
 * the screen height when the rows would be taller than that.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.dimencompat.R
import com.calverex.smart.activator.ui.kit.adapter.ChooseConfigGatewayAdatper
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.dp2Int
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration

/**
 * description : 配置网关列表
 */

class ConfigGatewayDialog(
    context: Context,
    val list: List<String>,
    private val titleText: String?,
    private val contentText: String?,
    var onItemClickListener: OnItemClickListener?,
) : Dialog(context) {

    /**
     * These null initializers run before the init block because Kotlin runs initializers in source
     * order; if they were moved below init, they would reset the views that initView has just
     * assigned.
     */
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvCancel: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ChooseConfigGatewayAdatper? = null

    init {
        initView()
    }

    private fun initAdapter() {
        // 比较屏幕高度的二分之一和列表高度，如果小于，则修改高度，大于则wrap_content
        val screenHalfHeight = getScreenHeight() / 2
        // Each row is taken as 50dp in pixels. At density 3 that is 150px, so 10 rows need 1500px;
        // on a 2400px screen the half height is 1200px, so the list is capped at 1200px and
        // scrolls.
        val integer = dp2Int(50F)

        val recyclerHeight = list.size * integer
        if (recyclerHeight > screenHalfHeight) {
            // If layoutParams is still null, nothing is capped and the list keeps its layout
            // height.
            val layoutParams: ViewGroup.LayoutParams? = recyclerView?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = screenHalfHeight
            }
            recyclerView?.layoutParams = layoutParams
        }

        // Adds a divider item decoration
        recyclerView?.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .color(ThingTheme.B4().n7)
                .marginResId(R.dimen.thing_dp_1)
                .showLastDivider()
                .build()
        )

        adapter = ChooseConfigGatewayAdatper(context, list)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        // The callback gets the tapped position, an index into list, and is called before the
        // dialog dismisses.
        adapter?.setOnItemClickListener { pos ->
            onItemClickListener?.onItemClick(pos)
            this@ConfigGatewayDialog.dismiss()
        }
    }


    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(com.calverex.smart.activator.ui.kit.R.layout.dialog_choose_config_dialog, null)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.setBackgroundResource(com.calverex.smart.activator.ui.kit.R.drawable.drawable_choose_gateway_dialog)
        view.layoutParams = params
        setContentView(view)
        setCanceledOnTouchOutside(false)

        // On large screens the width is limited to the popup maximum; otherwise the dialog spans
        // the full width. The height always wraps its content.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(view.context)) {
            window!!.setLayout(
                ActivatorLargeScreenWrapper.getMaxWidthForPopup(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        tvTitle = view.findViewById(com.calverex.smart.activator.ui.kit.R.id.tv_title)
        tvContent = view.findViewById(com.calverex.smart.activator.ui.kit.R.id.tv_content)
        recyclerView = view.findViewById(com.calverex.smart.activator.ui.kit.R.id.recyclerview)
        tvTitle?.text = titleText
        tvContent?.text = contentText

        // This must come after recyclerView is found, or every recyclerView?. call in initAdapter
        // would do nothing.
        initAdapter()

        tvCancel = view.findViewById(com.calverex.smart.activator.ui.kit.R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            onItemClickListener?.onCancel()
            this@ConfigGatewayDialog.dismiss()
        }
        setContentView(view)
        setCanceledOnTouchOutside(false)
        // A transparent window background leaves the background drawable set on the view as the
        // only visible background.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setGravity(Gravity.CENTER)
    }


    /**
     * The caller gets either a row position or a cancel, and the dialog dismisses after each one.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
        fun onCancel()
    }
}
