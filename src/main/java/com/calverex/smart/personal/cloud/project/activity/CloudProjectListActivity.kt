/*
 * Shows the cloud project list. The presenter is created in onCreate, asked for data on every
 * onResume, and answers through updateList, which turns each MenuBean into a row bean for the
 * RecyclerViewManager. Rows tagged empty become spacers, and rows tagged cloudProject become
 * clickable subtitle rows whose tag stores the MenuBean's index. handleTextItemClick maps a row
 * tag back to its MenuBean and passes it to the presenter's onItemClick, while
 * finishActivityToRefresh returns RESULT_OK and closes the screen.
 */
package com.calverex.smart.personal.cloud.project.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.base.R
import com.calverex.smart.personal.cloud.project.controller.ICloudProjectView
import com.calverex.smart.personal.cloud.project.presenter.CloudProjectPresenter
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import app.cloudproject.CloudProjectListListener
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean
import com.calverex.stencil.utils.ActivityUtils

class CloudProjectListActivity : BaseActivity(), ICloudProjectView {

    private val TAG: String = "CloudProjectListActivity"
    /**
     * Keeps the presenter's list in its original order so the index written into each row tag maps
     * back to the right entry.
     */
    private val mMenuBeans: MutableList<MenuBean> = mutableListOf()
    private val mDataList: MutableList<IUIItemBean> = mutableListOf()
    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewManager: RecyclerViewManager? = null
    private var delegateList: MutableList<BaseUIDelegate<*, *>>? = mutableListOf()
    private var presenter: CloudProjectPresenter? = null

    /**
     * Rebuilds both lists from scratch. Null entries, entries without a tag and unknown tags add
     * no row, but they still use up an index. For tags [empty, none, cloudProject], the clickable
     * row gets tag "2", which is mMenuBeans[2]. When the input is empty or yields no rows, the
     * manager is not notified and keeps showing its previous data.
     */
    private fun covertMenuBeans(menuBeans: MutableList<MenuBean>?) {
        mMenuBeans.clear()
        mDataList.clear()
        if (menuBeans.isNullOrEmpty()) {
            return
        }

        mMenuBeans.addAll(menuBeans)

        menuBeans.forEachIndexed { index, it ->
            it?:return@forEachIndexed
            if (it.tag.isNullOrEmpty())
                return@forEachIndexed
            when (it?.tag) {
                "empty" -> {
                    EmptyBean().also { bean ->
                        bean.heightDp = it.titleSize
                        bean.color = R.color.transparent
                        mDataList.add(bean)
                    }
                }

                "cloudProject" -> {
                    SubTitleClickableBean().also { bean ->
                        bean.text = it.title
                        bean.subTitle = it.subTitle.toString()
                        // Clicks look up the menu by this tag, which holds the bean's position
                        // in mMenuBeans.
                        bean.tag = index.toString()
                        mDataList.add(bean)
                    }
                }
            }
        }
        if (mDataList.size > 0)
            updateDataNotify(mDataList)
    }

    private fun initData() {
        presenter?.getCloudProjectList()
    }

    /**
     * Builds a new delegate list on each call, and each delegate gets its own listener instance.
     */
    private fun initDelegate() {
        delegateList = mutableListOf()
        delegateList?.add(
            SubTitleClickableUIDelegate(this).also {
                it.setOnTextItemClickListener(CloudProjectListListener(this))
            }
        )
        delegateList?.add(
            EmptyDelegate(this).also {
                it.setHolderViewListener(CloudProjectListListener(this))
            }
        )
    }

    private fun initMenu() {

    }

    private fun initPresenter() {
        presenter = CloudProjectPresenter(this, this)
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        title = getString(com.calverex.smart.personal.setting.plug.R.string.thing_cloud_app)
    }

    private fun initView() {
        mRecyclerView = findViewById(com.calverex.smart.personal.setting.plug.R.id.rv_cloud_project)
        mRecyclerViewManager = RecyclerViewManager().also {
            // Delegates and the layout manager must exist before init, so generateDelegate runs
            // here rather than later.
            it.init(mRecyclerView, generateDelegate(), getLayoutManager())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content view is set before initView looks up the RecyclerView, and the presenter is
        // created before onResume first calls initData.
        setContentView(com.calverex.smart.personal.setting.plug.R.layout.personal_cloud_project_list_activity)
        initToolbar()
        initMenu()
        initPresenter()
        initTitle()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads when the user comes back from another screen.
        initData()
    }

    override fun finishActivityToRefresh() {
        // RESULT_OK lets the caller know it should refresh before this screen closes.
        setResult(Activity.RESULT_OK)
        ActivityUtils.back(this, 1)
    }

    fun generateDelegate(): MutableList<BaseUIDelegate<*, *>>? {
        initDelegate()
        return delegateList
    }

    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(this)
    }

    override fun getPageName(): String {
        return TAG
    }

    fun updateDataNotify(data: List<IUIItemBean>?) {
        mRecyclerViewManager?.updateDataNotify(data)
    }

    override fun updateList(cloudProjectList: MutableList<MenuBean>?) {
        covertMenuBeans(cloudProjectList)
    }

    /**
     * A numeric tag is taken as an index into mMenuBeans: "1" gives mMenuBeans[1], and an
     * out-of-range number returns null with no fallback. Any other tag is compared with each
     * MenuBean's own tag, and the first match is returned.
     */
    private fun findMenuWithTag(tag: String): MenuBean? {
        tag.toIntOrNull()?.let { return mMenuBeans.getOrNull(it) }
        if (mMenuBeans.size > 0) {
            for (index in 0..<mMenuBeans.size) {
                mMenuBeans.get(index)?.let {
                    if (tag == it.tag)
                        return it
                }
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun applyEmptyBackground(activity: CloudProjectListActivity, holder: EmptyViewHolder, bean: EmptyBean) {
            holder.itemView.setBackgroundColor(ThingTheme.getColor(activity, R.color.transparent))
        }

        @JvmStatic
        fun handleTextItemClick(activity: CloudProjectListActivity, bean: TextBean) {
            // Rows without a tag, or whose tag matches no menu, are ignored.
            if (!TextUtils.isEmpty(bean.tag)) {
                activity.findMenuWithTag(bean.tag)?.let {
                    activity.presenter?.onItemClick(activity, it)
                }
            }
        }
    }

}
