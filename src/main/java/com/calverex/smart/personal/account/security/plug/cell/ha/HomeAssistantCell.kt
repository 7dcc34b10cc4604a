/*
 * Shows a Home Assistant authorization entry in the account security list and opens the
 * authorization screen when it is tapped. The presenter is created in onCreate and fetches data on
 * each onResume. It reports back through updateHA, which stores the bean and passes this cell to
 * containerControl.updateCell. show() reads that stored bean, so it returns false until a fetch
 * delivers at least one authorization detail. onCreateView builds a fixed two-row list, and its
 * click handler also reads the stored bean.
 */
package com.calverex.smart.personal.account.security.plug.cell.ha

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.activity.HomeAssistantAuthorActivity
import com.calverex.smart.personal.account.security.plug.cell.base.DefaultArcherCell
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextBean
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextUIDelegate
import com.calverex.smart.personal.core.bean.HomeAssistantBean
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.smart.uispec.list.plug.text.TextBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate

@ArcherCell(name = "personal_account_security_ha_manage", type = CellType.DEFAULT)
class HomeAssistantCell : DefaultArcherCell(), HomeAssistantContract.IView {

    /**
     * Last result delivered by the presenter: null before any fetch and after a failed one. Both
     * show() and the click handler read it.
     */
    private var homeAssistantBean: HomeAssistantBean? = null

    private var mPresenter: HomeAssistantPresenter? = null

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // Created here so the request in onResume has a presenter. If onCreate has not run, the
        // null-safe calls skip both the fetch and the teardown.
        mPresenter = HomeAssistantPresenter(this)
    }

    private fun generateDataList(): MutableList<IUIItemBean> {
        // Two rows: a 16dp heading with a transparent color, then the clickable Home Assistant
        // entry.
        return mutableListOf<IUIItemBean>().apply {
            add(EmptyTextBean().apply {
                heightDp = 16
                textContent =
                    MicroContext.getApplication().getString(R.string.social_third_authorize_manage)
                color = com.calverex.smart.base.R.color.transparent
            })
            add(SubTitleClickableBean().apply {
                text =
                    MicroContext.getApplication().getString(R.string.social_third_home_assistant)
            })
        }
    }

    private fun generateDelegate(context: Context): List<BaseUIDelegate<*, *>> {
        return mutableListOf<BaseUIDelegate<*, *>>().apply {
            add(EmptyTextUIDelegate(context))
            add(SubTitleClickableUIDelegate(context).apply {
                // The callback receives the row's bean, but onAuthorizeClick ignores it and
                // decides only from homeAssistantBean.
                setOnTextItemClickListener { textBean -> onAuthorizeClick(context, textBean) }
            })
        }
    }

    private fun onAuthorizeClick(context: Context, textBean: TextBean) {
        // Picks the launch by detail count. One entry launches with details[0].authTime, three
        // entries launch with no time argument, and zero entries only log the bean. A null bean or
        // a null detail list does nothing.
        homeAssistantBean?.let { homeAssistantBean ->
            homeAssistantBean.authorizationDetails?.let { details ->
                if (details.size == 1) {
                    HomeAssistantAuthorActivity.launch(context as Activity, details.get(0).authTime)
                } else if (details.size > 1) {
                    HomeAssistantAuthorActivity.launch(context as Activity)
                } else {
                    L.e("HomeAssistantCell", "-------->$homeAssistantBean")
                }
            }
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        val recycler = RecyclerView(parent.context)
        recycler.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Nested scrolling and focus are turned off so this wrap-content list does not scroll or
        // take focus on its own inside the container.
        recycler.isNestedScrollingEnabled = false
        recycler.isFocusable = false
        RecyclerViewManager().apply {
            init(
                recycler,
                generateDelegate(recycler.context),
                LinearLayoutManager(recycler.context)
            )
            // The rows never read homeAssistantBean, so they are the same whatever the fetch
            // returns.
            updateDataNotify(generateDataList())
        }
        return recycler
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so the stored bean is reloaded each time the screen returns
        // to the foreground.
        mPresenter?.requestHAList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards teardown to the presenter, which destroys its account core.
        mPresenter?.onDestroy()
    }

    override suspend fun show(): Boolean {
        // True only when the detail list is non-null and non-empty. A null bean, a null list or an
        // empty list all give false.
        return homeAssistantBean?.authorizationDetails?.let {
            it.isNotEmpty()
        } ?: false
    }

    override fun updateHA(homeAssistantBean: HomeAssistantBean?) {
        // Stored before updateCell, so any show() call that follows sees the new value.
        this.homeAssistantBean = homeAssistantBean
        containerControl.updateCell(this)
    }
}
