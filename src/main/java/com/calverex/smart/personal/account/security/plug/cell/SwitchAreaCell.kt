/*
 * Shows a settings row whose subtitle is the name of the user's service area, and opens the
 * area-switching screen when tapped. The area service is looked up once in onCreate, and every
 * other method depends on it. show hides the row when the service is missing or says not to show
 * it. onResume resolves the current region code to a name asynchronously; a successful lookup
 * stores the name and asks the container to redraw this cell, which rebinds the subtitle. Until
 * that first success the subtitle is empty.
 */
package com.calverex.smart.personal.account.security.plug.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.change.service.area.api.AbsSwitchServiceAreaService
import com.calverex.smart.personal.change.service.area.api.ISwitchServiceResultListener
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder

/**
 * @see [AbsSwitchServiceAreaService]
 */
@ArcherCell(name = "personal_account_security_switch_area", type = CellType.DEFAULT)
class SwitchAreaCell : SubTitleClickableCell(),
    View.OnClickListener {
    companion object {
        const val ACTIVITY_SWITCH_SERVICE_AREA = "switch_service_area"

        private const val TAG = "SwitchAreaCell"
    }

    /**
     * Null when the lookup finds no implementation, in which case clicks and name lookups do
     * nothing.
     */
    private var changeService: AbsSwitchServiceAreaService? = null

    // 服务区名称
    private var regionName = ""

    // 服务区 code
    private var regionCode = ""

    /**
     * The subtitle uses the regionName cached by onResume instead of fetching here, so binding
     * stays synchronous; a later updateCell call triggers a rebind that shows the fetched name.
     */
    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        //显示服务区域
        val userBean = UserProxy.getUserInstance()
        regionCode = userBean?.user?.domain?.regionCode ?: ""
        val bean = SubTitleClickableBean()
        bean.setText(context.getString(R.string.server_center))
        bean.setSubTitle(regionName)
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        view?.let {
            L.i(TAG, "changeService:$changeService")
            changeService?.gotoSwitchServiceAreaActivity(it.context)
        }
    }

    override fun onCreate(context: Context?) {
        // 获取服务
        changeService = MicroContext.findServiceByInterface<AbsSwitchServiceAreaService?>(
            AbsSwitchServiceAreaService::class.java.name
        )

        // The service is resolved before super.onCreate, so changeService is already set before
        // any base-class creation logic runs.
        super.onCreate(context)
    }

    override fun onCreateView(viewGroup: ViewGroup): View? {
        return super.onCreateView(viewGroup)
    }

    override fun onResume() {
        super.onResume()
        //区域可能会切换，所以要重新获取
        regionCode = UserProxy.getUserInstance()?.user?.domain?.regionCode ?: ""
        // This runs on every resume, not just once. After the user switches area on the other
        // screen and returns, the new code's name is fetched and the row is redrawn.
        changeService?.getServiceAreaName(regionCode, object :
            ISwitchServiceResultListener<String> {
            override fun onSuccess(result: String) {
                regionName = result
                containerControl.updateCell(this@SwitchAreaCell)
            }

            // On failure regionName is left unchanged, so the subtitle keeps the last name or
            // stays empty.
            override fun onFailure(errCode: String?, errMes: String?) {
            }

        })
    }

    override suspend fun show(): Boolean {
        // A missing service counts as false, which hides the row.
        val isShow = changeService?.isShowSwitchServiceAreaView ?: false

        L.i(TAG, "isShow:$isShow")
        return isShow
    }
}
