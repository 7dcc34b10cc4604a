/*
 * Declares extension hooks for a scene home page. The host passes in its Fragment and a type, then
 * its created view. The hooks configure the list RecyclerView and supply its adapters as a list,
 * and the out projection lets those adapters use different ViewHolder subtypes. The host also asks
 * how many grid spans each position takes, and the answer comes back as Pair<Boolean, Int>. The
 * overloads differ in which extra list positions they are told about.
 */
package com.calverex.smart.scene.business

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

interface ISceneHomePageExt {
    /**
     * 1 场景 2小组件执行
     */

    fun onInit(fragment: Fragment, type: Int)

    fun onViewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * 配置RecyclerView
     *
     * @param listRv RecyclerView
     * @return 返回自定义的Adapter<RecyclerView.ViewHolder>。必须与调用处泛型对应，否则会出现转换异常
     */
    fun onListRvConfig(listRv: RecyclerView): List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>

    fun onListRvCreate(listRv: RecyclerView)

    @Deprecated(
        "Use onSpaceSpanSizeLookupPair instead",
        ReplaceWith("onSpaceSpanSizeLookupPair(position, spanCount, sceneListSize, invalidSceneListSize, filterPos, editLabel)"),
    )
    fun onSpaceSpanSizeLookupPair(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int,
        filterPos: Int? = null
    ): Pair<Boolean, Int>

    /**
     * A call with five or fewer arguments resolves to the deprecated overload, because Kotlin
     * prefers the candidate that leaves fewer defaulted parameters unspecified. Pass editLabelPos,
     * by name or by position, to reach this one.
     */
    fun onSpaceSpanSizeLookupPair(
        position: Int, spanCount: Int, sceneListSize: Int,
        invalidSceneListSize: Int, filterPos: Int? = null, editLabelPos: Int? = null
    ): Pair<Boolean, Int>

    /**
     * 自定义item占用，用于配合GridLayoutManager与GridItemDecoration的效果，在RecyclerView item的默认Adapter里样式不显示的情况下
     * 初始创建market的时候，使用 false，占完一列
     * 编辑创建的时候，使用 true，占一列的一半
     */
    @Deprecated(
        "Use onSpaceSpanSizeLookupPair instead",
        ReplaceWith("onSpaceSpanSizeLookupPair(position, spanCount, sceneListSize, invalidSceneListSize, filterPos, editLabel)")
    )
    fun onSpanSizeLookup(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int
    )
    : Boolean

    /**
     * 自定义item占用
     * 创建market的时候，占完一列
     * 编辑的时候，占完一列
     * 第一列：prePos Position ， 最后一列：lastH
     */
    @Deprecated(
        "Use onSpaceSpanSizeLookupPair instead",
        ReplaceWith("onSpaceSpanSizeLookupPair(position, spanCount, sceneListSize, invalidSceneListSize, filterPos)")
    )
    /**
     * Has neither filterPos nor editLabelPos, so it learns only the two list sizes and not those
     * extra positions.
     */
    fun onSpanSizeLookupPair(
        position: Int,
        spanCount: Int,
        sceneListSize: Int,
        invalidSceneListSize: Int,
    ): Pair<Boolean, Int>
}
