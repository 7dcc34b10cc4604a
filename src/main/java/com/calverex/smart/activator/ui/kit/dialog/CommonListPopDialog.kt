/*
 * An abstract bottom dialog shows a list of T items, and subclasses decide how that list looks.
 * submitItems stores the raw items, calls buildUi to get UI rows plus an id-to-data map, and hands
 * the rows to the adapter. A tapped row whose id is in that map goes to onDataItemSelected with
 * the original item; any other row goes to onExtraItemClick. binding and adapter are set only in
 * onCreate, so submitItems must not be called before the dialog has been created.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.PopListAdapter
import com.calverex.smart.activator.ui.kit.bean.PopListBuildResult
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.databinding.ActivatorPopListDialogBinding
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.smart.uicommoncomponents.R as UiCommonR

/**
 * 通用弹窗，用于展示列表数据
 * @tparam T  数据模型
 */
abstract class CommonListPopDialog<T>(
    val activity: Activity
) : Dialog(activity) {

    /**
     * Reading this before onCreate throws an UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivatorPopListDialogBinding
        private set
    private lateinit var adapter: PopListAdapter
    /**
     * Each submit replaces this map wholesale; ids missing from it are treated as extra rows.
     */
    private var idToData: Map<String, T> = emptyMap()
    var rawItems: List<T> = emptyList()
        private set

    @StringRes
    open fun titleId(): Int = R.string.act_combine_discover_wifi_title

    open fun showRefresh(): Boolean = true
    open fun onRefreshClicked() {}
    open fun onDataItemSelected(data: T) {}
    open fun onExtraItemClick(item: PopListItem) {}

    /**
     * 数据的处理方式，由子类实现
     */
    abstract fun buildUi(items: List<T>): PopListBuildResult<T>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivatorPopListDialogBinding.inflate(activity.layoutInflater)
        setContentView(binding.root)

        window?.apply {
            setGravity(Gravity.BOTTOM)
            // The sheet is full width with a fixed height of 435dp, whatever the list length.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 435.dp())
            setBackgroundDrawableResource(R.drawable.popup_switch_activator_way_bg)
            setWindowAnimations(UiCommonR.style.ThingCommonActionSheetAnimation)
        }

        initToolbar()
        initAdapter()
        initListener()
        // This runs last so the open hooks titleId and showRefresh are applied to views that are
        // already bound.
        applyUiConfig()
    }

    private fun applyUiConfig() {
        binding.tvRefresh.isVisible = showRefresh()
        binding.tvTitle.text = getString(titleId())
    }

    private fun initAdapter() {
        adapter = PopListAdapter { it ->
            idToData[it.id]?.let { data -> onDataItemSelected(data) }
                ?: onExtraItemClick(it)
        }
        binding.rvList.let { rv ->
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(activity)
        }
    }

    private fun initListener() {
        binding.tvRefresh.setOnClickListener { onRefreshClicked() }
    }

    private fun initToolbar() {
        binding.toolbar.addRightAction(
            ToolbarBean(
                ToolbarActionType.Icon,
                ToolbarIcon.CLOSE.resId
            ) { dismiss() }
        ).hideTitleBarLine()
        binding.toolbar.setToolbarBackgroundColor(Color.TRANSPARENT)
        // Index 0 is the close icon added above, so it receives the spoken description.
        binding.toolbar.getRightAction(0)?.contentDescription =
            getString(R.string.vo_close)
    }

    /**
     * 提交数据并刷新列表
     */
    fun submitItems(items: List<T>, scrollToTop: Boolean = true) {
        this.rawItems = items
        buildUi(items).let { res ->
            idToData = res.idToData
            // The scrollToTop flag and a callback that scrolls rvList to position 0 are both
            // handed to the adapter, which decides when to use them.
            adapter.updateList(res.uiItems, scrollToTop) {
                binding.rvList.scrollToPosition(0)
            }
        }
    }
}
