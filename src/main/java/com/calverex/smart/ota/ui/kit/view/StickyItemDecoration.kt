/*
 * Draws a pinned header over a RecyclerView that uses a LinearLayoutManager, with an extra view
 * holder of view type 1 that it creates from the list's own adapter. Each onDrawOver pass finds
 * the first visible child tagged as sticky and records its adapter position in a cached list. Once
 * that child reaches the top, the pinned holder is rebound to its position; before then, it shows
 * the nearest cached sticky position above the first visible item. The pinned view shifts up as
 * the next sticky row approaches, so it looks pushed off, and an adapter data observer keeps the
 * cached positions in step with inserts and removals.
 */
package com.calverex.smart.ota.ui.kit.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L

class StickyItemDecoration : RecyclerView.ItemDecoration() {

    private var mStickyItemView: View? = null
    private var mStickyItemViewHeight = 0
    /**
     * How far the pinned view is drawn above the top edge, in pixels, while the next sticky row
     * pushes it.
     */
    private var mStickyItemViewMarginTop = 0
    private var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var mPaint: Paint? = null
    /**
     * Adapter positions of sticky rows seen so far, in discovery order; cleared only when the list
     * is back at position 0.
     */
    private val mStickyPositionList = mutableListOf<Int>()
    private var mLayoutManager: LinearLayoutManager? = null
    private var mCurrentUIFindStickView = false
    /**
     * Position last bound into mViewHolder; -1 means nothing is bound, so the next bind always
     * runs.
     */
    private var mBindDataPosition = -1
    private val mStickyView = StickyView()
    private var mViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Adapter the data observer is attached to, so initListener registers once per adapter
     * instance.
     */
    private var mObservedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    init {
        initPaint()
        initListener()
    }

    /**
     * Skips the rebind when the position is already bound. Only items of view type 1 are bound,
     * since the holder was created for that type; the view is then measured and laid out, and its
     * height is taken from the laid-out bounds.
     */
    private fun bindDataForStickyView(position: Int, width: Int) {
        if (mBindDataPosition != position && mViewHolder != null) {
            mBindDataPosition = position
            L.i(TAG, "bindDataForStickyView onBindViewHolder mBindDataPosition:$mBindDataPosition")
            val adapter = mAdapter
            if (adapter != null && adapter.getItemViewType(position) == 1) {
                adapter.onBindViewHolder(mViewHolder!!, mBindDataPosition)
                measureLayoutStickyItemView(width)
                mStickyItemViewHeight = mViewHolder!!.itemView.bottom - mViewHolder!!.itemView.top
            } else {
                L.v(TAG, "bindDataForStickyView position error:$position")
            }
        }
    }

    /**
     * Keeps each position once; order matters because onDrawOver searches backwards from a
     * position's index.
     */
    private fun cacheStickyViewPosition(position: Int) {
        L.v(TAG, "cacheStickyViewPosition position:$position")
        if (!mStickyPositionList.contains(position)) {
            mStickyPositionList.add(position)
        }
    }

    /**
     * Needs mLayoutManager, which onDrawOver sets first; resetting at the very top lets the list
     * be rebuilt as rows are seen again.
     */
    private fun clearStickyPositionList() {
        if (mLayoutManager!!.findFirstVisibleItemPosition() == 0) {
            mStickyPositionList.clear()
        }
    }

    private fun drawStickyItemView(c: Canvas) {
        mStickyItemView?.apply {
            val save = c.save()
            // Shifts drawing up by the margin so the pinned view slides out; save and restore keep
            // the translation from affecting later drawing.
            c.translate(0f, -mStickyItemViewMarginTop.toFloat())
            draw(c)
            c.restoreToCount(save)
        }
    }

    /**
     * One holder per adapter; clearStickyItemView nulls mAdapter, so the next draw creates a new
     * holder. The observer is registered once per adapter.
     */
    private fun getStickyViewHolder(parent: RecyclerView) {
        if (mAdapter != null) {
            return
        }
        mAdapter =
            parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        mViewHolder = mAdapter!!.onCreateViewHolder(parent, 1)
        L.i(TAG, "getStickyViewHolder onCreateViewHolder:" + mViewHolder)
        L.i(TAG, "getStickyViewHolder itemView:" + mViewHolder + "!!.itemView")
        mStickyItemView = mViewHolder!!.itemView
        // Registers the observer now that mAdapter is set; the call from init runs before any
        // adapter is known and does nothing.
        initListener()
    }

    private fun initListener() {
        mAdapter?.takeIf { it !== mObservedAdapter }?.also {
            mObservedAdapter = it
            L.i(TAG, "initListener")
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    L.i(
                        TAG,
                        "onItemRangeInserted positionStart:" + positionStart + " itemCount:" + itemCount
                    )
                    // Shifts every cached position at or after the insert point, e.g. cached 5
                    // with 2 items inserted at 3 becomes 7.
                    mStickyPositionList.forEachIndexed { index, value ->
                        if (value >= positionStart) {
                            mStickyPositionList[index] = value + itemCount
                        }
                    }
                    L.i(TAG, "onItemRangeInserted after handle list:$mStickyPositionList")
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    L.i(
                        TAG,
                        "onItemRangeRemoved positionStart:" + positionStart + " itemCount:" + itemCount
                    )
                    // Positions inside the removed range are dropped, and the pinned view is
                    // cleared if it showed one; later positions move back by itemCount, e.g.
                    // cached 10 with 3 removed from 4 becomes 7.
                    val i = mStickyPositionList.iterator()
                    while (i.hasNext()) {
                        val value = i.next()
                        if (positionStart <= value) {
                            if (value < positionStart + itemCount) {
                                i.remove()
                                if (value == mBindDataPosition) {
                                    clearStickyItemView()
                                }
                            } else {
                                val position = mStickyPositionList.indexOf(value)
                                if (position != -1) {
                                    mStickyPositionList[position] = value - itemCount
                                }
                            }
                        }
                    }
                    L.i(TAG, "onItemRangeRemoved after handle list:$mStickyPositionList")
                }
            })
        }
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint?.isAntiAlias = true
    }

    /**
     * Width is forced to the RecyclerView's width; height is exact when layout params give a
     * positive height, otherwise the view picks its own. Only runs while a layout is pending, so
     * an already laid-out view keeps its bounds.
     */
    private fun measureLayoutStickyItemView(width: Int) {
        if (mStickyItemView == null) {
            return
        }
        if (mStickyItemView!!.isLayoutRequested) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val params = mStickyItemView!!.layoutParams
            val heightSpec = if (params != null && params.height > 0) {
                View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }
            mStickyItemView!!.measure(widthSpec, heightSpec)
            mStickyItemView!!.layout(
                0,
                0,
                mStickyItemView!!.measuredWidth,
                mStickyItemView!!.measuredHeight
            )
        }
    }

    /**
     * Also drops the holder and adapter, so the next sticky row found makes getStickyViewHolder
     * create a fresh holder and bind again.
     */
    fun clearStickyItemView() {
        mStickyItemView = null
        mStickyItemViewMarginTop = 0
        mStickyItemViewHeight = 0
        mCurrentUIFindStickView = false
        mBindDataPosition = -1
        mViewHolder = null
        mAdapter = null
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Nothing is drawn for an empty adapter.
        if (parent.adapter!!.itemCount > 0) {
            mLayoutManager = parent.layoutManager as LinearLayoutManager?
            mCurrentUIFindStickView = false
            clearStickyPositionList()
            // Only the first sticky child from the top is handled; the loop breaks after it.
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                if (!mStickyView.isStickyView(view)) {
                    continue
                }
                L.v(TAG, "m:$i")

                mCurrentUIFindStickView = true

                getStickyViewHolder(parent)

                val position = parent.getChildAdapterPosition(view)

                cacheStickyViewPosition(position)

                // A sticky row at or above the top edge becomes the pinned header.
                if (view.top <= 0) {
                    L.i(TAG, "top<0")
                    bindDataForStickyView(position, parent.measuredWidth)

                } else {
                    // The row is still below the top, so the header must show the previous sticky
                    // section; with one or no cached entry, the pinned view is removed.
                    if (mStickyPositionList.size > 1) {
                        val index = mStickyPositionList.lastIndexOf(position)
                        var nextValidPosition = -1
                        if (index >= 1) {
                            // Walk back to the nearest cached sticky position above the first visible item
                            var i = index - 1
                            while (i > -1) {
                                nextValidPosition = mStickyPositionList[i]

                                // Entries at or after the first visible item are still on screen
                                // and are skipped; e.g. cached [2, 9, 15], position 15 and first
                                // visible 8 give 2.
                                if (nextValidPosition >= mLayoutManager!!.findFirstVisibleItemPosition()) {
                                    i--
                                    nextValidPosition = -1
                                } else {
                                    break
                                }
                            }
                            if (nextValidPosition != -1) {
                                bindDataForStickyView(
                                    nextValidPosition,
                                    parent.measuredWidth
                                )
                            }
                        }
                    } else {
                        clearStickyItemView()
                    }
                }

                // While the visible sticky row overlaps the pinned view, the header is pushed up
                // by the overlap; e.g. height 60 and top 20 give a margin of 40.
                if (view.top > 0 && view.top <= mStickyItemViewHeight) {
                    mStickyItemViewMarginTop = mStickyItemViewHeight - view.top
                } else {
                    mStickyItemViewMarginTop = 0
                }

                drawStickyItemView(c)

                break
            }

            // With no sticky row on screen, the last bound header is drawn in place, unshifted.
            if (!mCurrentUIFindStickView) {
                mStickyItemViewMarginTop = 0
                drawStickyItemView(c)
            }
        }
    }

    companion object {
        const val TAG = "StickyItemDecoration"
    }

}
