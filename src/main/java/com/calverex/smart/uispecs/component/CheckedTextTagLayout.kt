/*
 * Lays out a list of data items as single-line TextView tags that either wrap into rows or fill a
 * fixed number of equal-width columns. It tracks which tags are selected, in single-select or
 * multi-select mode, and scrolls its own content vertically when the content is taller than the
 * view. setTags builds one TextView per item through getTag, which applies padding and the initial
 * selected state, and stores a BindProperty as the view's tag that is called again on every state
 * change. Selection is kept in three records that the click handler, setDefaultSelectTags and
 * clearSelectTags keep in step: selectedIndexList, mCheckedViewList and singleSelectPosition.
 * setSingleSelect, setCheckable and setPadding must be called before setTags because getTag reads
 * them, and clearData must run before a second setTags has any effect.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.TextView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.R

class CheckedTextTagLayout : ViewGroup {
    /**
     * Gaps in pixels between rows and between tags in a row; the value 20 is kept when the XML
     * attributes are absent.
     */
    private var mVerticalSpace = 20
    private var mHorizontalSpace = 20
    /**
     * Number of equal-width columns; any value of zero or less selects the wrapping flow mode in
     * onMeasure.
     */
    private var mHorizontalSize = -1
    /**
     * Tag paddings in dp, turned into pixels by dp2px when each tag is created.
     */
    private var mDefPaddingLeftRight = 10f
    private var mDefPaddingTopBottom = 10f
    /**
     * Each item is added together with its view, so position i here is child i, which
     * setDefaultSelectTags relies on.
     */
    private val mList = ArrayList<Any>()
    private var mCheckable = true
    /**
     * Index of the one selected tag in single-select mode, or -1 when none is selected.
     */
    private var singleSelectPosition = -1

    /**
     * Selected tag views keyed by index; the multi-select click handler decides checked state by
     * looking for the clicked view among these values.
     */
    private var mCheckedViewList = mutableMapOf<Int, View>()
    private var mOnItemChecked: OnTagItemChecked? = null
    private var isSingleSelect = false
    /**
     * Selected items keyed by index; mutableMapOf keeps insertion order, so getSelectedItem
     * returns items in the order they entered the map.
     */
    private var selectedIndexList = mutableMapOf<Int,Any>()
    /**
     * Upper bound on the measured height, applied in the flow mode only; Int.MAX_VALUE leaves it
     * unbounded.
     */
    private var maxHeight = Int.MAX_VALUE

    private lateinit var mVelocityTracker: VelocityTracker
    private lateinit var mScroller: Scroller
    private var mTouchSlop = 0f
    private var mMaximumVelocity = 0
    private var mMinimumVelocity = 0
    private var mOverscrollDistance = 0
    /**
     * Y of the previous touch event, used for the slop check and for each move delta.
     */
    private var lastY = 0f
    /**
     * viewHeight is the measured height and viewContentHeight the bottom of the last laid-out tag;
     * getRangY uses their difference as the scroll range.
     */
    private var viewHeight = 0
    private var viewContentHeight = 0

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // context!! throws if the view is built with a null context.
        val array = context!!.obtainStyledAttributes(attrs, R.styleable.CheckedTextTagLayout)
        mHorizontalSpace = array.getDimensionPixelSize(
            R.styleable.CheckedTextTagLayout_horizontal_space,
            mHorizontalSpace
        )
        mVerticalSpace = array.getDimensionPixelSize(
            R.styleable.CheckedTextTagLayout_vertical_space,
            mVerticalSpace
        )
        mHorizontalSize = array.getInteger(
            R.styleable.CheckedTextTagLayout_horizontal_size,
            mHorizontalSize
        )

        maxHeight = array.getDimensionPixelSize(
            R.styleable.CheckedTextTagLayout_maxheight,
            maxHeight
        )

        array.recycle()
        // One VelocityTracker is obtained once and reused across gestures by clearing it.
        mVelocityTracker = VelocityTracker.obtain()
        mScroller = Scroller(context)
        // Touch slop, overscroll distance and fling velocity limits are scaled to the screen
        // density.
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop.toFloat()
        mOverscrollDistance = configuration.scaledOverscrollDistance
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
    }

    fun clearData() {
        mList.clear()
        selectedIndexList.clear()
        mCheckedViewList.clear()
        removeAllViews()
    }

    /**
     * Deselects everything without removing tags: each selected tag's BindProperty is called with
     * false so it can show its unselected look, then all three selection records are reset.
     */
    fun clearSelectTags(){
        if(mList.isNotEmpty()){
            for (key in selectedIndexList.keys) {
                // An index without a view entry has no highlight to clear and is skipped.
                val view = (mCheckedViewList[key] ?: continue) as TextView
                val bindProperty = view.tag as BindProperty?
                bindProperty?.onUpdateBindProperty(view,selectedIndexList[key],false)
            }
        }
        selectedIndexList.clear()
        mCheckedViewList.clear()
        singleSelectPosition = -1
        postInvalidate()
        requestLayout()
    }

    /**
     * Called while drawing; each step moves to the Scroller's current position and posts another
     * frame until the fling finishes.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            val x = mScroller.currX
            scrollTo(x, mScroller.currY)
            postInvalidate()
        }
    }


    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams? {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Returns an empty list when nothing is selected or no items are set; the result is never null
     * despite the nullable type.
     */
    fun getSelectedItem(): List<Any>? {
        val result = ArrayList<Any>()
        if (selectedIndexList.isNotEmpty() && mList.size >= 1) {
            for (item in selectedIndexList.entries) {
                result.add(item.value)
            }
        }

        return result
    }

    /**
     * Indices come in the same order as the items from getSelectedItem.
     */
    fun getSelectedPostion(): List<Int> {
        return selectedIndexList.keys.toList()
    }

    /**
     * With no single selection the position is -1, which is never a key, so the result is null.
     */
    fun getSingleSelectedItem(): Any?{

        return if(selectedIndexList.isNotEmpty() && mList.size >= 1){
            selectedIndexList[singleSelectPosition]
        }else {
            null
        }
    }

    fun getSingleSelectedPostion() = singleSelectPosition

    /**
     * Takes over the touch sequence once a vertical move exceeds the touch slop,
     * so that the layout itself can scroll.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true on a move hands the rest of the gesture to onTouchEvent and sends a
        // cancel to the tag under the finger, so a drag that starts on a tag scrolls instead of
        // clicking it.
        val action = ev.action

        when(action){
            MotionEvent.ACTION_DOWN -> {
                // The tracker is cleared on every down. lastY set here is the starting point
                // for both the slop check and the first move delta.
                mVelocityTracker.clear()

                //Stop a running fling
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                lastY = ev.y

            }
            MotionEvent.ACTION_MOVE -> {
                // lastY is not updated here, so the distance is measured from the down point; with
                // a slop of 16, a drag is claimed once the finger is more than 16 pixels above or
                // below where it went down.
                val moveSlop = Math.abs(ev.y - lastY)
                L.d("TextTagLayout","moveSlop $moveSlop" + "mTouchSlop" + "$mTouchSlop")
                if(moveSlop > mTouchSlop){
                    return true
                }

            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Tags are placed left to right from the padding; a tag whose right edge would pass
        // measuredWidth starts a new row.
        var tag_x = paddingLeft
        var tagY = paddingTop
        val count = childCount
        var viewHeight = 0

        this.viewHeight = this.measuredHeight
        for (i in 0 until count) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val tagRight = tag_x + childWidth
            // The next row starts lower by the wrapping tag's own height plus mVerticalSpace; with
            // 60-pixel tags and a space of 20, rows start at paddingTop, then 80 and 160 below it.
            if (tagRight > measuredWidth) {
                tagY += child.measuredHeight + mVerticalSpace
                tag_x = paddingLeft

                child.layout(
                    tag_x, tagY, tag_x + childWidth,
                    tagY + child.measuredHeight
                )

                tag_x += (childWidth + mHorizontalSpace)
                viewHeight = tagY + child.measuredHeight
            } else {
                child.layout(
                    tag_x, tagY, tagRight,
                    tagY + child.measuredHeight
                )
                viewHeight = tagY + child.measuredHeight
                tag_x += childWidth + mHorizontalSpace
            }
            // After the loop this holds the bottom of the last tag, without bottom padding, and
            // getRangY compares it with this.viewHeight.
            viewContentHeight = viewHeight

        }

        L.d("TextTagLayout","onLayout $changed,${t - b}，$viewContentHeight $viewHeight , $tagY ${this.measuredHeight}")

    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var viewWidth = specWidth
        var viewhHeight = specHeight
        val count = childCount
        // Fixed-column mode gives every child an exact width; a width of 1000, padding of 20 on
        // each side, 3 columns and a space of 20 give (1000 - 40 - 40) / 3 = 306 pixels.
        if (mHorizontalSize > 0) {

            val childWidth = (specWidth - (paddingLeft + paddingRight) -
                    (mHorizontalSize - 1) * mHorizontalSpace) / mHorizontalSize

            var maxHeight = 0
            for (i in 0 until count) {
                val child = getChildAt(i)

                child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, child.layoutParams.height)
                )

                if (child.measuredHeight > maxHeight) {
                    maxHeight = child.measuredHeight
                }
            }
            val height: Int = maxHeight
            // Rows are rounded up: 7 tags in 3 columns give 2 full rows plus 1, so 3 rows, each
            // counted at the tallest child's height plus one vertical space.
            var rows: Int = count / mHorizontalSize
            if (count % mHorizontalSize > 0) {
                rows++
            }
            viewhHeight = height * rows + paddingTop + paddingBottom + mVerticalSpace * rows

        } else {
            // Flow mode repeats the wrapping of onLayout to add up the height, comparing against
            // the full specWidth.
            var currentWidth = paddingLeft
            var currentHeight = 0

            for (i in 0 until count) {
                val child = getChildAt(i)
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                // Each wrap adds the wrapping child's height and one space, and the last child
                // adds one more row; 5 tags of height 60 that fit 3 per row give 80 at the wrap
                // plus 80 at the end, 160 before padding.
                if (currentWidth + child.measuredWidth > specWidth) {
                    currentWidth = paddingLeft + child.measuredWidth + mHorizontalSpace
                    currentHeight += child.measuredHeight + mVerticalSpace
                } else {
                    currentWidth += child.measuredWidth + mHorizontalSpace
                }

                if (i == count - 1) {
                    currentHeight += child.measuredHeight+mVerticalSpace
                }
            }
            currentHeight += paddingTop + paddingBottom
            // Capping at maxHeight lets the content be taller than the view, which makes getRangY
            // positive and scrolling possible.
            if(currentHeight > maxHeight){
                currentHeight = maxHeight
            }
            viewhHeight = currentHeight
        }

        // An EXACTLY height spec wins over the computed height in both modes; the width is always
        // the spec size.
        setMeasuredDimension(viewWidth, if (heightMode == MeasureSpec.EXACTLY) specHeight else viewhHeight)
        L.d("TextTagLayout","onMeasure ${this.measuredHeight},$maxHeight,$viewhHeight")
        viewHeight = this.measuredHeight
    }

    /**
     * Applies the scroll only while no fling is running.
     */
    public override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {

        // During a fling computeScroll already moves the view, so results from overScrollBy are
        // applied only for finger drags.
        if (mScroller.isFinished) {
            scrollTo(scrollX, scrollY)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val action = event.action
        val y = event.y
        val moveDistance: Int
        when(action) {
            // Returning true on down keeps the rest of a gesture that starts on empty space coming
            // to this view.
            MotionEvent.ACTION_DOWN -> {
                super.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                mVelocityTracker.addMovement(event)
                // The delta is positive when the finger moves up, which scrolls the content up;
                // overScrollBy keeps scrollY within 0..getRangY, plus up to 10 pixels beyond
                // either end.
                val scrollY = (lastY - y).toInt()
                L.d("TextTagLayout", "moveDis $scrollY" + "scrollY " + this.scrollY + "getRangY:" + getRangY())

                if (scrollY != 0) {
                    val rangY = getRangY()
                    overScrollBy(0, scrollY, 0, this.scrollY, 0, rangY, 0, 10, true)
                }
                lastY = event.y

                return true
            }
            MotionEvent.ACTION_UP -> {
                // Velocity is in pixels per second, capped at the system maximum, and built only
                // from move events; it is negated because an upward swipe has negative velocity
                // but must increase scrollY.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                val vy = mVelocityTracker.yVelocity
                if (Math.abs(vy) > mMinimumVelocity) {
                    mScroller.fling(0, this.scrollY, 0, -vy.toInt(), 0, 0, 0,
                        getRangY())
                    invalidate()
                }
                mVelocityTracker.clear()
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Content 900 in a 600-pixel view gives 300; content 400 gives 0, so there is no scrolling.
     */
    private fun getRangY(): Int {
        var rangY = viewContentHeight - viewHeight
        if (rangY > 0) {
            return rangY
        } else {
            return 0
        }
    }

    fun setCheckable(checkable: Boolean) {
        mCheckable = checkable
    }

    /**
     * Matches items with equals against the current tags; in single-select mode only the first
     * given item counts. An empty list leaves the old selection untouched. Each tag's BindProperty
     * gets the new state, but isSelected on the views is not changed here.
     */
    fun setDefaultSelectTags(listSelect: List<Any>){
        if(listSelect.isNotEmpty()){
            val tempSelect = ArrayList<Any>()
            if(isSingleSelect){
                tempSelect.addAll(arrayListOf(listSelect[0]))
            }else{
                tempSelect.addAll(listSelect)
            }

            selectedIndexList = mutableMapOf()
            mCheckedViewList = mutableMapOf()
            singleSelectPosition = -1

            if(mList.isNotEmpty()){

                mList.forEachIndexed(){ index,obj->
                    val select = tempSelect.contains(obj)
                    // Relies on child index matching the mList position, as setTags adds them
                    // together.
                    val textView = getChildAt(index) as TextView
                    if(select){
                        selectedIndexList[index] = obj
                        mCheckedViewList[index] = textView
                        if(isSingleSelect){
                            singleSelectPosition = index
                        }
                    }
                    val bindProperty = textView.tag as BindProperty
                    bindProperty.onUpdateBindProperty(textView,obj,select)
                }
            }

        }

    }

    fun setOnItemChecked(itemChecked: OnTagItemChecked) {
        mOnItemChecked = itemChecked
    }

    /**
     * Takes dp values; only tags created afterwards use them.
     */
    fun setPadding(lr: Int, tp: Int) {
        mDefPaddingLeftRight = lr.toFloat()
        mDefPaddingTopBottom = tp.toFloat()
    }

    fun setSingleSelect(isSingle: Boolean,){
        this.isSingleSelect = isSingle
    }
    /**
     * Ignored while tags exist. This overload takes no preselection, but getTag still reads
     * whatever is left in selectedIndexList and singleSelectPosition.
     */
    fun setTags(list: List<Any>?, onBindProperty: BindProperty?) {
        if(mList.isNotEmpty()){
            return
        }
        if (list != null && list.isNotEmpty()) {

            for (i in list.indices) {
                val t = list[i] ?: continue
                mList.add(t)
                val tag = getTag(t, i, onBindProperty)
                onBindProperty?.onCreateBindProperty(tag,list[i])
                addView(tag)
            }
        }
        // invalidate is for the main thread, so other threads post the redraw instead.
        if(Looper.myLooper() == Looper.getMainLooper()){
            invalidate()
        }else{
            postInvalidate()
        }

    }

    /**
     * Marks tags found in listSelect as selected before their views are built, so getTag can
     * highlight them.
     */
    fun setTags(list: List<Any>?, listSelect: List<Any>?, onBindProperty: BindProperty?) {
        if(mList.isNotEmpty()){
            //列表以有数据，暂不处理
            return
        }
        if (list != null && list.isNotEmpty()) {

            for (i in list.indices) {
                val t = list[i] ?: continue
                mList.add(t as Any)
                val selected = listSelect?.contains(t)
                if(selected == true){
                    selectedIndexList[i] = t
                    // A single-select position is recorded only when listSelect has exactly one
                    // item; with more items they still enter selectedIndexList, but no tag is
                    // highlighted.
                    if(isSingleSelect && (listSelect?.count() ?: 0) == 1){
                        singleSelectPosition = i
                    }
                }
                val tag = getTag(t, i, onBindProperty)
                onBindProperty?.onCreateBindProperty(tag,t)
                addView(tag)
            }
        }
        if(Looper.myLooper() == Looper.getMainLooper()){
            invalidate()
        }else{
            postInvalidate()
        }
        requestLayout()
    }

    /**
     * 创建TextView, 手动进行Template绑定，并手动设置TextView的一些基础属性
     */
    private fun getTag(t: Any, index: Int, onBindProperty: BindProperty?): TextView {
        val tagTextView = TextView(context)
        // dp2px adds 0.5 and toInt truncates, so the result is rounded to the nearest pixel.
        val horizontalPadding = dp2px(context, mDefPaddingLeftRight).toInt()
        val verticalPadding = dp2px(context, mDefPaddingTopBottom).toInt()
        tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        tagTextView.setSingleLine(true)
        tagTextView.ellipsize = TextUtils.TruncateAt.END
        tagTextView.isSelected = false
        // Single-select highlights only singleSelectPosition; multi-select highlights any
        // preselected index, but only when checkable.
        if(isSingleSelect){
            if(singleSelectPosition < 0 || index != singleSelectPosition){
            }else{
                tagTextView.isSelected = true
                mCheckedViewList[index] = tagTextView
            }
        }else{
            if(selectedIndexList[index] == null || !mCheckable){

            }else{
                tagTextView.isSelected = true
                mCheckedViewList[index] = tagTextView
            }
        }
        // Storing the BindProperty as the view tag lets clearSelectTags, setDefaultSelectTags and
        // the click handler reach it later.
        tagTextView.tag = onBindProperty
        L.d("TextTagLayout","onUpdateBindProperty:${tagTextView.isSelected}")
        onBindProperty?.onUpdateBindProperty(tagTextView,t,tagTextView.isSelected)
        tagTextView.isClickable = true
        tagTextView.gravity = Gravity.CENTER
        tagTextView.setOnClickListener { v ->
            if(!mCheckable){
                mOnItemChecked?.onItemClick(v as TextView, index, mList[index], false)
            }else{
                if(isSingleSelect){
                    // Any previous selection is cleared first, including its BindProperty state,
                    // so at most one tag stays selected.
                    val preSelectPos = singleSelectPosition
                    if(preSelectPos != -1){
                        val preSelectView = mCheckedViewList[preSelectPos]
                        preSelectView?.isSelected = false
                        val bindProperty = mCheckedViewList[singleSelectPosition]?.tag as BindProperty?
                        bindProperty?.onUpdateBindProperty(mCheckedViewList[singleSelectPosition] as TextView,mList[singleSelectPosition],false)
                        mCheckedViewList.clear()
                        selectedIndexList.clear()
                    }
                    // Clicking the tag that is already selected leaves it deselected, so
                    // single-select can return to having nothing selected.
                    if(singleSelectPosition == index){//取消
                        singleSelectPosition = -1
                        mCheckedViewList.remove(index)
                        v.isSelected = false
                        mOnItemChecked?.onItemClick(v as TextView, index, mList[index], false)
                    }else{//选中
                        singleSelectPosition = index
                        mCheckedViewList[index] = v
                        v.isSelected = true
                        selectedIndexList[index] = mList[index]
                        mOnItemChecked?.onItemClick(v as TextView, index, mList[index], true)
                    }

                }else{
                    // Membership in mCheckedViewList decides the toggle; the listener is called
                    // before isSelected changes, so it sees the old flag.
                    val isChecked = mCheckedViewList.values.contains(v)
                    if (isChecked) {
                        selectedIndexList.remove(index)
                        mCheckedViewList.remove(index)
                        mOnItemChecked?.onItemClick(v as TextView, index, mList[index],false)
                        v.isSelected = false
                    }else{
                        selectedIndexList[index] = t
                        mCheckedViewList[index] = v
                        mOnItemChecked?.onItemClick(v as TextView, index, mList[index], true)
                        v.isSelected = true
                    }
                }

            }
            // Runs after every click, so the bound appearance follows this tag's final isSelected.
            onBindProperty?.onUpdateBindProperty(tagTextView,t,tagTextView.isSelected)
        }
        return tagTextView
    }

    /**
     * A density of 2.75 and 10 dp give 27.5 + 0.5 = 28.0.
     */
    fun dp2px(context: Context, dpValue: Float): Float {
        val density = context.resources.displayMetrics.density
        return dpValue * density + 0.5f
    }

    /**
     * Scales by the font scale with no rounding.
     */
    fun sp2px(context: Context, spValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return spValue * fontScale
    }
}
