/*
 * Base search bar whose constructor inflates the subclass layout into itself and lets the subclass
 * set up its views. It then applies the inputHint and inputMaxCount XML attributes to the
 * subclass's edit text and maps the keyboard search action to OnSearchListener with the current
 * input. Every edit-text call is skipped when getSearchEditText() returns null.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.content.res.getStringOrThrow
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget
import com.calverex.smart.widget.common.searchview.api.OnSearchListener

/**
 * 自定义搜索控件基类
 */
abstract class BaseThingCommonSearchWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonSearchWidget {

    /**
     * 子View的布局资源ID
     */
    abstract fun getCustomLayoutId(): Int

    /**
     * 子View完成布局后的操作回调
     * - 可对布局中的通用元素进行初始化
     */
    abstract fun onCustomLayoutInflated()

    /**
     * 子View的自定义初始化操作
     */
    abstract fun onInit(attrs: AttributeSet?)

    /**
     * Null until setOnSearchListener is called; a search action is still consumed while it is
     * null.
     */
    private var mSearchCallback: OnSearchListener? = null

    init {
        init(attrs)
    }

    /**
     * Runs from the base constructor, so the abstract overrides are called before the subclass's
     * own property initializers have run.
     */
    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(getCustomLayoutId(), this)
        onCustomLayoutInflated()

        // Runs after inflation and before the attributes are applied, so the edit text must be
        // reachable by then for the hint and max count to take effect.
        onInit(attrs)

        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonSearchView)
            // getStringOrThrow throws when the attribute is unset; runCatching turns that into an
            // empty hint.
            setSearchInputHint(ta.runCatching { getStringOrThrow(R.styleable.ThingCommonSearchView_thing_common_sv_inputHint) }
                .getOrDefault(""))
            setSearchInputMaxCount(
                ta.getInt(
                    R.styleable.ThingCommonSearchView_thing_common_sv_inputMaxCount, 0
                )
            )
            ta.recycle()
        }

        getSearchEditText()?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        getSearchEditText()?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchCallback?.onSearch(getInputText())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    abstract fun getSearchEditText(): ThingCommonClearEditText?

    override fun setOnSearchListener(listener: OnSearchListener?) {
        mSearchCallback = listener
    }

    override fun setSearchInputHint(hint: String?) {
        getSearchEditText()?.setEditHint(hint)
    }

    override fun setSearchInputMaxCount(count: Int) {
        getSearchEditText()?.setMaxInputCount(count)
    }
}
