/*
 * Shows a cell listing third-party account rows. On creation the presenter is asked for bind info,
 * and its callback updateDataNotify rebuilds the rows and asks the container to refresh this cell.
 * The view is a non-scrolling RecyclerView with two delegates, one for spacer rows and one for
 * text rows. A tapped text row is matched back to its stored MenuBean and passed to the presenter.
 * mMenuBeans and mDataList are shared by the data callback, click handling and show(), which
 * reports the cell visible only while rows exist.
 */
package com.calverex.smart.personal.account.security.plug.cell.third

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.account.security.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.account.security.plug.manager.AccountSecurityRecyclerViewManager
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextBean
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextUIDelegate
import com.calverex.smart.personal.account.security.plug.plug.MultiTextBean
import com.calverex.smart.personal.account.security.plug.plug.MultiTextUIDelegate
import com.calverex.smart.personal.account.security.plug.plug.MultiTextViewHolder
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.stencil.bean.MenuBean

/**
 * 第三方账号
 *
 */
@ArcherCell(name = "personal_account_security_third_account", type = CellType.DEFAULT)
class ThirdAccountCell : DefaultArcherCell(), ThirdAccountContract.IView {

    /**
     * Rows handed to the RecyclerView; covertMenuBeans clears and refills this list on every
     * update.
     */
    private val mDataList: MutableList<IUIItemBean> = mutableListOf()

    /**
     * Copy of the last menu list received, kept so a clicked row can be resolved back to its full
     * MenuBean.
     */
    private val mMenuBeans: MutableList<MenuBean> = mutableListOf()

    private var mRecyclerViewManager: AccountSecurityRecyclerViewManager? = null

    private var mPresenter: ThirdAccountContract.IPresenter? = null

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        context?.let {
            // With a null context no presenter is created, so the request on the next line is
            // skipped and the cell stays empty.
            mPresenter = ThirdAccountPresenter(it, this)
        }
        mPresenter?.getThirdPlatformBindInfo()
    }

    override fun onCreateView(parent: ViewGroup): View {
        val recyclerView = RecyclerView(parent.context)
        recyclerView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Nested scrolling is off so this wrap-content list scrolls with its parent instead of on
        // its own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.focusable = View.NOT_FOCUSABLE
        mRecyclerViewManager = AccountSecurityRecyclerViewManager()
        mRecyclerViewManager?.init(
            recyclerView,
            generateDelegate(recyclerView.context),
            LinearLayoutManager(recyclerView.context)
        )
        // Data can arrive before the view exists, so rows stored earlier are pushed here once the
        // manager is ready.
        mRecyclerViewManager?.updateDataNotify(mDataList)
        return recyclerView
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mPresenter?.onDestroy()
    }

    private fun generateDelegate(context: Context): List<BaseUIDelegate<*, *>> {
        val emptyTextDelegate = EmptyTextUIDelegate(context)
        val delegate = MultiTextUIDelegate(context).apply {
            setOnTextItemClickListener { bean -> handleTextItemClick(context, bean) }
            setHolderViewListener { holder, bean -> styleHolderSubTitle(context, holder, bean) }
        }
        return listOf(emptyTextDelegate, delegate)
    }

    /**
     * 处理文字item点击
     */
    private fun handleTextItemClick(context: Context, item: TextBean) {
        // Untagged rows are ignored; a tagged row is forwarded only if findMenuWithTag finds a
        // matching stored menu.
        if (!TextUtils.isEmpty(item.tag)) {
            val menuBean = findMenuWithTag(item.tag, item.text)
            menuBean?.let {
                mPresenter?.onItemClick(context, it)
            }
        }
    }

    /**
     * 构造数据
     */
    private fun covertMenuBeans(data: List<MenuBean>?) {
        // Both lists are cleared first, so null or empty input leaves no rows and show() then
        // returns false.
        mMenuBeans.clear()
        mDataList.clear()
        data?.let {
            if (it.isNotEmpty()) {
                this.mMenuBeans.addAll(it)
                // Only the tags "thirdAccount" and "emptyText" produce rows. Menus with other tags
                // or no tag stay in mMenuBeans but are not displayed.
                for (menuBean in it) {
                    if (!TextUtils.isEmpty(menuBean.tag)) {
                        if (menuBean.tag == "thirdAccount") {
                            val multiTextBean = MultiTextBean()
                            multiTextBean.text = menuBean.title
                            if (!TextUtils.isEmpty(menuBean.subTitle)) {
                                multiTextBean.subTitle = menuBean.subTitle.toString()
                            }
                            if (!TextUtils.isEmpty(menuBean.subTitleContentDesc)) {
                                multiTextBean.descInfo = menuBean.subTitleContentDesc
                            }
                            multiTextBean.tag = "thirdAccount"
                            mDataList.add(multiTextBean)
                        } else if (menuBean.tag == "emptyText") {
                            val emptyTextBean = EmptyTextBean()
                            // The menu's titleSize is reused as the spacer row's height in dp.
                            emptyTextBean.heightDp = menuBean.titleSize
                            emptyTextBean.textContent = menuBean.title
                            emptyTextBean.color = R.color.transparent
                            mDataList.add(emptyTextBean)
                        }
                    }
                }
            }
        }
        // Before onCreateView the manager is null, so rows are only stored here and are pushed
        // when the view is built.
        mRecyclerViewManager?.updateDataNotify(mDataList)
    }

    /**
     * 根据条件查找item
     */
    private fun findMenuWithTag(tag: String?, title: String): MenuBean? {
        for (menuBean in this.mMenuBeans) {
            // Matches on both tag and title, so rows sharing a tag resolve to their own menu.
            if (tag == menuBean.tag && title == menuBean.title) {
                return menuBean
            }
        }
        return null
    }

    /**
     * 根据绑定开关移除副标题图标
     */
    private fun styleHolderSubTitle(context: Context, holder: MultiTextViewHolder, bean: MultiTextBean) {
        if (!TextUtils.isEmpty(bean.tag) && bean.tag == "thirdAccount") {
            val text = bean.text
            // The row text is tested as a substring of the localized name. An empty row text
            // matches both names, so its icon goes whenever either switch is not OPEN.
            if (PersonalCore.wechatBindSwitch != ThirdBindSwitch.OPEN) {
                val equalText = context.getString(com.calverex.smart.personal.setting.plug.R.string.account_wechat)
                if (equalText.contains(text) && holder.subTitle != null) {
                    holder.subTitle?.setCompoundDrawables(null, null, null, null)
                }
            }
            if (PersonalCore.lineBindSwitch != ThirdBindSwitch.OPEN) {
                val equalText = context.getString(com.calverex.smart.personal.setting.plug.R.string.account_line)
                if (equalText.contains(text) && holder.subTitle != null) {
                    holder.subTitle?.setCompoundDrawables(null, null, null, null)
                }
            }
            // The same strings are fetched again here to catch rows that match neither name.
            val wechatString = context.getString(com.calverex.smart.personal.setting.plug.R.string.account_wechat)
            val lineString = context.getString(com.calverex.smart.personal.setting.plug.R.string.account_line)
            // Rows matching neither name always lose the subtitle drawable. A matching row keeps
            // it only while its switch is OPEN.
            if (!lineString.contains(text) && !wechatString.contains(text) && holder.subTitle != null) {
                holder.subTitle?.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    override suspend fun show(): Boolean {
        // Visibility follows the rows built by the latest covertMenuBeans call.
        return mDataList.isNotEmpty()
    }

    /**
     * 刷新数据
     */
    override fun updateDataNotify(data: List<MenuBean>?) {
        covertMenuBeans(data)
        // Rows are rebuilt before the container is told to refresh, so show() and the list see the
        // new data.
        containerControl.updateCell(this@ThirdAccountCell)
    }
}
