/*
 * Shows a dark-mode settings list in a RecyclerView that a presenter fills with MenuBean entries.
 * onCreate builds the toolbar, creates the presenter and hands three item delegates (checkbox row,
 * empty spacer, multi-text switch) to DarkRecyclerViewManager. onResume asks the presenter to
 * refresh, and the presenter answers through upDateView, which maps the menu beans to UI beans and
 * pushes them to the manager. Row clicks write a new mode into presenter.mode on a posted Handler
 * runnable and request another refresh. The toolbar's save text calls presenter.saveCurrentMode.
 */
package com.calverex.smart.personal.setting.dark.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.personal.setting.dark.manager.DarkRecyclerViewManager
import com.calverex.smart.personal.setting.dark.model.IDarkColorModeView
import com.calverex.smart.personal.setting.dark.plug.CheckBoxTextBean
import com.calverex.smart.personal.setting.dark.plug.CheckBoxTextUIDelegate
import com.calverex.smart.personal.setting.dark.plug.OnSwitchMultiListener
import com.calverex.smart.personal.setting.dark.plug.SwitchMultiTextBean
import com.calverex.smart.personal.setting.dark.plug.SwitchMultiTextUIDelegate
import com.calverex.smart.personal.setting.dark.presenter.DarkColorModePresenter
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.plug.empty.EmptyBean
import com.calverex.smart.uispec.list.plug.empty.EmptyDelegate
import com.calverex.smart.uispec.list.plug.empty.EmptyViewHolder
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean

class DarkColorModeActivity : BaseActivity(), IDarkColorModeView {
    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewManager: DarkRecyclerViewManager? = null
    var presenter: DarkColorModePresenter? = null
    private var isClickChecbox = false
    /**
     * Set true only when the switch is turned off; while true, checkbox rows follow the system
     * night configuration instead of presenter.mode.
     */
    var isClickSwitch = false
    private val mMenuBeans: MutableList<MenuBean?> = ArrayList()
    private val mDataList: MutableList<IUIItemBean> = ArrayList()
    /**
     * Replaced with a fresh list on every initDelegate call.
     */
    private var delegateList: MutableList<BaseUIDelegate<*, *>?>? = ArrayList()
    val TAG: String = "javaClass"
    /**
     * Both lists are cleared first, so a null or empty input leaves them empty and sends no
     * update, which leaves whatever the adapter already shows.
     */
    private fun covertMenuBeans(list: List<MenuBean?>?) {
        mMenuBeans.clear()
        mDataList.clear()
        if (list == null || list.size <= 0) {
            return
        }
        mMenuBeans.addAll(list)
        for (menuBean in list) {
            val tag = menuBean?.tag
            // Entries with no bean or no tag are skipped; unknown tags fall through to the empty
            // else branch.
            if (menuBean == null || tag.isNullOrEmpty()) {
                continue
            }
            when (tag) {
                "dark_mode" -> {
                    val bean = CheckBoxTextBean()
                    bean.setText(menuBean.title)
                    val mode = menuBean.switchMode
                    var statusMode: Int? = null
                    val presenter = this.presenter
                    if (presenter != null) {
                        statusMode = presenter.mode
                    }
                    // Example: presenter.mode 1 checks the row whose switchMode is 1; any other
                    // mode, including null, checks the row whose switchMode is 2.
                    if (!isClickSwitch) {
                        if (statusMode == 1) {
                            bean.setOpen(mode == 1)
                        } else {
                            bean.setOpen(mode == 2)
                        }
                    } else {
                        // After the switch was turned off, a system uiMode of night-yes checks the
                        // switchMode 1 row; otherwise the switchMode 2 row is checked.
                        if (getDarkModeStatus(this)) {
                            bean.setOpen(mode == 1)
                        } else {
                            bean.setOpen(mode == 2)
                        }
                    }
                    // Kept on the bean so the checkbox click handler can copy it into
                    // presenter.mode.
                    bean.mode = menuBean.switchMode
                    mDataList.add(bean)
                }
                "dark_mode_switch" -> {
                    val textBean = SwitchMultiTextBean()
                    textBean.text = menuBean.title
                    textBean.subTitle = menuBean.subTitleContentDesc
                    // The switch shows as on only for switchMode 3, the same value setModeDark
                    // writes.
                    textBean.isOpen = menuBean.switchMode == 3
                    mDataList.add(textBean)
                }
                "empty" -> {
                    val emptyBean = EmptyBean()
                    // The menu's titleSize is used as the spacer height in dp.
                    emptyBean.heightDp = menuBean.titleSize
                    emptyBean.color = com.calverex.smart.base.R.color.transparent
                    mDataList.add(emptyBean)
                }
                else -> {
                }
            }
        }
        if (mDataList.size > 0) {
            updateDataNotify(mDataList)
        }
    }

    private fun findMenuWithTag(tag: String?): MenuBean? {
        if (mMenuBeans.size > 0) {
            for (temp in mMenuBeans) {
                if (tag == temp?.tag) {
                    return temp
                }
            }
        }
        return null
    }

    private fun getDarkModeStatus(context: Context): Boolean {
        // Masks out the night bits of uiMode; for example, UI_MODE_NIGHT_YES combined with a type
        // bit still compares equal after masking.
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    private fun iniData() {
        presenter?.upDateListView()
    }

    private fun initDelegate() {
        delegateList = ArrayList()
        val uiDelegate = CheckBoxTextUIDelegate(this)
        // A checkbox click clears isClickSwitch and defers the mode change to a posted runnable,
        // so the refresh runs after the current click dispatch returns.
        uiDelegate.setOnItemClickListener { bean: CheckBoxTextBean? ->
            isClickSwitch = false
            Handler().post {
                // A null bean or a null mode falls back to 2.
                presenter?.mode = bean?.mode ?: 2
                presenter?.upDateListView()
            }
        }
        delegateList!!.add(uiDelegate)
        val d = EmptyDelegate(this)
        d.setHolderViewListener { holder: EmptyViewHolder?, bean: EmptyBean? ->
            holder!!.itemView.setBackgroundColor(
                ThingTheme.getColor(
                    this,
                    com.calverex.smart.base.R.color.transparent
                )
            )
        }
        delegateList!!.add(d)
        val d1 = SwitchMultiTextUIDelegate(this)
        d1.setOnSwitchListener(object : OnSwitchMultiListener {
            override fun onSwitchChanged(textBean: SwitchMultiTextBean?) {
                // Turning the switch off, or a null bean, sets isClickSwitch and posts
                // setModeDefault, which writes mode 0.
                if (textBean == null || !textBean.isOpen) {
                    isClickSwitch = true
                    presenter?.mode
                    Handler().post(Runnable { setModeDefault() })
                } else {
                    isClickSwitch = false
                    val mode = presenter?.mode
                    // Turning the switch on posts setModeDark only when presenter.mode is not
                    // already 3; a null mode also posts, but with no presenter setModeDark changes
                    // nothing.
                    if (mode == null) {
                        Handler().post(Runnable { setModeDark() })
                    } else if (3 != mode) {
                        Handler().post(Runnable { setModeDark() })
                    }
                }
            }
        })
        delegateList!!.add(d1)
    }

    private fun setModeDefault() {
        presenter?.mode = 0
        presenter?.upDateListView()
    }

    private fun setModeDark() {
        presenter?.mode = 3
        presenter?.upDateListView()
    }

    private fun initPresenter() {
        // Creates the presenter only once per activity instance.
        if (presenter == null) {
            presenter = DarkColorModePresenter(this, this)
        }
    }

    private fun initView() {
        mRecyclerView = this.findViewById(com.calverex.smart.personal.setting.plug.R.id.recycler_dark_mode) as RecyclerView
        mRecyclerViewManager = DarkRecyclerViewManager()
        // Each call builds new delegates through generateDelegate and a new LinearLayoutManager
        // through the layoutManager getter.
        mRecyclerViewManager!!.init(mRecyclerView, generateDelegate(), layoutManager)
    }

    fun generateDelegate(): List<BaseUIDelegate<*, *>?>? {
        initDelegate()
        return delegateList
    }

    fun updateDataNotify(data: List<IUIItemBean?>?) {
        mRecyclerViewManager?.updateDataNotify(data)
    }

    val layoutManager: RecyclerView.LayoutManager?
        get() = LinearLayoutManager(this)

    override fun getPageName(): String {
        return TAG
    }

    override fun initSystemBarColor() {
        val color = this.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1)
        // The last flag is true when the bar colour is light, based on ThingTheme.isDarkColor.
        CommonUtil.initSystemBarColor(
            this,
            color,
            true,
            !ThingTheme.isDarkColor(color)
        )
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(this.getString(com.calverex.smart.personal.setting.plug.R.string.thing_dark_mode))
        // The right-hand toolbar text acts as the save button and persists whatever mode the
        // presenter currently holds.
        val tv = this.setDisplayRightBlackText { presenter?.saveCurrentMode() }
        tv.text = this.getString(com.calverex.smart.base.R.string.save)
        tv.setTextColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1))
        hideTitleBarLine()
        getToolBar()?.setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.calverex.smart.personal.setting.plug.R.layout.personal_activity_dark_mode)
        initToolbar()
        // Creating the presenter and the manager in onCreate means both exist before onResume asks
        // for the first refresh.
        initPresenter()
        initView()
        isClickSwitch = false
        isClickChecbox = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its own resources after the activity's base teardown.
        presenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Every resume asks the presenter to rebuild the list, so the rows reflect its current
        // mode.
        iniData()
    }

    /**
     * Presenter callback that passes the menu entries to covertMenuBeans.
     */
    override fun upDateView(menuBeans: List<MenuBean>?) {
        covertMenuBeans(menuBeans)
    }
}
