/*
 * A popover view that shows a text message with a pointer arrow on one of its four sides. It
 * inflates its layout into itself, looks up the message view and the four arrow views, then reads
 * the arrow direction and content from XML attributes. After that, initUI pushes those values
 * through the same public setters that callers use. The views have to be looked up before the
 * setters run, because the setters skip any view reference that is still null.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView

class ThingCommonTextPopover @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTextPopover {

    companion object {
        /**
         * Arrow direction
         */
        val ARROW_DIRECTION_LEFT = 0
        /**
         * These values are matched in setArrowDirection. Any other number matches no branch, so
         * the arrow visibility and the text gravity stay as they were.
         */
        val ARROW_DIRECTION_TOP = 1
        val ARROW_DIRECTION_RIGHT = 2
        val ARROW_DIRECTION_BOTTOM = 3
    }

    var mTvMsg: ThingTextView? = null
    var mIvArrowLeft: ThingImageView? = null
    var mIvArrowTop: ThingImageView? = null
    var mIvArrowRight: ThingImageView? = null
    var mIvArrowBottom: ThingImageView? = null
    var mCpArrowDirection = ARROW_DIRECTION_LEFT
    var mOptionContent: String? = null

    /**
     * Property initializers and init blocks run in declaration order, so the fields above are set
     * first and the assignments made in init() are not overwritten.
     */
    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        LayoutInflater.from(context!!).inflate(R.layout.thing_common_text_popover_layout, this)
        mTvMsg = findViewById(R.id.tv_msg)
        mIvArrowLeft = findViewById(R.id.iv_arrow_left)
        mIvArrowTop = findViewById(R.id.iv_arrow_top)
        mIvArrowRight = findViewById(R.id.iv_arrow_right)
        mIvArrowBottom = findViewById(R.id.iv_arrow_bottom)

        context?.let {
            val typedArray = it.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonTextPopover,
                defStyleAttr, 0
            )
            // If the attribute is absent, the left arrow is used.
            mCpArrowDirection = typedArray.getInt(
                R.styleable.ThingCommonTextPopover_thing_common_clp_arrowDirection,
                ARROW_DIRECTION_LEFT
            )
            // This is null when the attribute is absent. setContent then leaves the text view's
            // text as the layout set it.
            mOptionContent =
                typedArray.getString(R.styleable.ThingCommonTextPopover_thing_common_ctp_content)
            // The TypedArray is recycled only after both values have been read from it.
            typedArray.recycle()
        }
        initUI()
    }

    private fun initUI() {
        setArrowDirection(mCpArrowDirection)
        setContent(mOptionContent)
    }

    /**
     * The direction is stored even if it matches no branch. For example, 5 is kept but leaves
     * every view unchanged. A side arrow sets the text gravity to LEFT, and a top or bottom arrow
     * sets it to CENTER.
     */
    override fun setArrowDirection(direction: Int) {
        mCpArrowDirection = direction
        when (direction) {
            ARROW_DIRECTION_LEFT -> {
                mIvArrowLeft?.visibility = View.VISIBLE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.LEFT
            }

            ARROW_DIRECTION_RIGHT -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.VISIBLE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.LEFT
            }

            ARROW_DIRECTION_TOP -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.VISIBLE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.GONE
                mTvMsg?.gravity = Gravity.CENTER
            }

            ARROW_DIRECTION_BOTTOM -> {
                mIvArrowLeft?.visibility = View.GONE
                mIvArrowTop?.visibility = View.GONE
                mIvArrowRight?.visibility = View.GONE
                mIvArrowBottom?.visibility = View.VISIBLE
                mTvMsg?.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * A null content leaves the current text in place, while an empty string clears it.
     */
    override fun setContent(content: String?) {
        content?.let {
            mTvMsg?.text = it
        }
    }
}
