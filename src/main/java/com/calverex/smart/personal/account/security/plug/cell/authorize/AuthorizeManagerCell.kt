/*
 * Shows the account-security list of platforms the user has authorized, as a header row followed
 * by one clickable row per platform. On creation the cell builds a presenter and asks it for the
 * list. The presenter answers through updateDataNotify, which rebuilds the row beans, hands them
 * to the RecyclerView manager and asks the container to refresh the cell. Tapping a row looks up
 * its MenuBean and passes it to the presenter, which opens the de-authorize page; a successful
 * return from that page starts a fresh fetch. The back-end beans and the displayed row beans are
 * held in two lists that are rebuilt together.
 */
package com.calverex.smart.personal.account.security.plug.cell.authorize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.account.security.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.account.security.plug.cell.gesture.SecuritySubTitleClickableUIDelegate
import com.calverex.smart.personal.account.security.plug.manager.AccountSecurityRecyclerViewManager
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextBean
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextUIDelegate
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.stencil.bean.MenuBean

@ArcherCell(name = "personal_account_security_authorize_manage", type = CellType.DEFAULT)
class AuthorizeManagerCell : DefaultArcherCell(), AuthorizeManagerContract.IView {

    /**
     * Null until onCreate receives a non-null context; every use goes through ?. so calls made
     * before then do nothing.
     */
    private var mPresenter: AuthorizeManagerContract.IPresenter? = null

    /**
     * Created in onCreateView; updates that arrive earlier only fill mDataList and are pushed when
     * the view is built.
     */
    private var mRecyclerViewManager: AccountSecurityRecyclerViewManager? = null

    /**
     * Row beans currently displayed, in back-end order; show() also reads this list to decide
     * whether the cell appears.
     */
    private val mDataList = mutableListOf<IUIItemBean>()

    /**
     * Copy of the last back-end menu list, kept so that a tapped row can be mapped back to its
     * MenuBean.
     */
    private val mMenuBeans = mutableListOf<MenuBean>()

    /**
     * Convert back-end data, split into submenu data.
     * @param menuBeans Data is passed in by the back-end.
     */
    private fun covertMenuBeans(menuBeans: List<MenuBean>?) {
        // Both lists are cleared first, so null or empty input leaves no rows and hides the cell.
        mMenuBeans.clear()
        mDataList.clear()
        if (!menuBeans.isNullOrEmpty()) {
            mMenuBeans.addAll(menuBeans)

            menuBeans.forEach { menuBean ->
                if (!TextUtils.isEmpty(menuBean.tag)) {
                    // Beans with an empty or unrecognised tag produce no row. For example, a
                    // header plus two platforms give three row beans.
                    when (menuBean.tag) {
                        AuthorizeManagerModel.MENU_TAG_TYPE_MANAGER_AUTHORIZATION -> {
                            val bean = SubTitleClickableBean()
                            bean.text = menuBean.title
                            bean.tag = AuthorizeManagerModel.MENU_TAG_TYPE_MANAGER_AUTHORIZATION
                            mDataList.add(bean)
                        }

                        AuthorizeManagerModel.MENU_TAG_TYPE_EMPTY_TEXT -> {
                            val bean = EmptyTextBean()
                            // The model sets the title size to 16, so the header is 16 dp high.
                            bean.heightDp = menuBean.titleSize
                            bean.textContent = menuBean.title
                            bean.color = R.color.transparent
                            mDataList.add(bean)
                        }
                    }
                }
            }
        }
        mRecyclerViewManager?.updateDataNotify(mDataList)
    }

    private fun findMenuWithTag(tag: String, title: String): MenuBean? {
        if (mMenuBeans.isNotEmpty()) {
            for (bean in mMenuBeans) {
                // All platform rows share the same tag, so the title is also compared to tell them
                // apart; two platforms with the same title resolve to the first. Other tags match
                // on the tag alone, and the first hit wins.
                if (tag == AuthorizeManagerModel.MENU_TAG_TYPE_MANAGER_AUTHORIZATION) {
                    if (tag == bean.tag && title == bean.title) {
                        return bean
                    }
                } else {
                    if (tag == bean.tag) {
                        return bean
                    }
                }
            }
        }
        return null
    }

    private fun generateDelegate(context: Context): List<BaseUIDelegate<*, *>> {
        val textUIDelegate = EmptyTextUIDelegate(context)
        val delegate = SecuritySubTitleClickableUIDelegate(context)

        // The click carries only the row bean, so its tag and text are used to find the matching
        // MenuBean; rows with an empty tag or no match are ignored.
        delegate.setOnTextItemClickListener { _, bean ->
            if (!TextUtils.isEmpty(bean.tag)) {
                val tag = bean.tag
                val title = bean.text

                findMenuWithTag(tag, title)?.let {
                    mPresenter?.onItemClick(context, it)
                }
            }
        }
        return listOf<BaseUIDelegate<*, *>>(textUIDelegate, delegate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 151: request code of the de-authorize page
        if (requestCode == 151 && Activity.RESULT_OK == resultCode) {
            // The presenter sets the same code when it opens that page; only an OK result
            // refetches, so cancelling leaves the list as it is.
            mPresenter?.getManagerAuthorizationListInfo()
        }
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)

        context?.let {
            mPresenter = AuthorizeManagerPresenter(it, this)
        }
        mPresenter?.getManagerAuthorizationListInfo()
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = RecyclerView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        // With nested scrolling off, the wrap-content list scrolls with its parent rather than on
        // its own.
        view.isNestedScrollingEnabled = false
        view.isFocusable = false
        mRecyclerViewManager = AccountSecurityRecyclerViewManager()
        mRecyclerViewManager?.init(view, generateDelegate(view.context), LinearLayoutManager(view.context))
        // Pushes any data that arrived before the view existed.
        mRecyclerViewManager?.updateDataNotify(
            mDataList
        )
        return view
    }

    override suspend fun show(): Boolean {
        // Reads only mDataList, so the cell stays hidden until at least one row with a known tag
        // exists.
        return mDataList.isNotEmpty()
    }

    override fun updateDataNotify(data: List<MenuBean>?) {
        covertMenuBeans(data)
        // The row beans are rebuilt before the container is told to refresh, so show() sees the
        // new list.
        containerControl.updateCell(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Lets the presenter tear down the model's auth manager.
        mPresenter?.onDestroy()
    }
}
