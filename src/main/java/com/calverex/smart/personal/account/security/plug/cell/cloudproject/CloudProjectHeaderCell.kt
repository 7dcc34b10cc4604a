/*
 * Header for the nested cloud project group. It is registered under the header name that
 * CloudProjectCell's group uses as its header cellType. It renders the auth management text as a
 * short, transparent text header. It shows only when its own account core reports a non-empty
 * cloud project list, using the same request and the same rule as CloudProjectCell.show(). The
 * core is released in onDestroy.
 */
package com.calverex.smart.personal.account.security.plug.cell.cloudproject

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.personal.account.security.plug.cell.base.EmptyTextHeaderCell
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextBean
import com.calverex.smart.personal.account.security.plug.plug.EmptyTextViewHolder
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.setting.plug.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@ArcherCell(
    name = "personal_account_security_cloud_project_header",
    type = CellType.HEADER
)
class CloudProjectHeaderCell : EmptyTextHeaderCell() {

    /**
     * This instance is separate from CloudProjectCell's core, so this header issues and releases
     * its own list request.
     */
    private val mPersonalAccountCore: IPersonalAccountCore = PersonalCore.newPersonalAccountCore()

    /**
     * The header text, a height of 16 dp and a transparent color are all passed through one
     * EmptyTextBean.
     */
    override fun onBindViewHolder(viewHolder: EmptyTextViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.update(
            EmptyTextBean().apply {
                textContent = context.getString(R.string.thing_auth_management)
                heightDp = 16
                color = com.calverex.smart.base.R.color.transparent
            }
        )
    }

    /**
     * Suspends until the list request answers. A failure, or a null or empty list, gives false, so
     * the header is hidden when there are no cloud projects. Each callback resumes the
     * continuation exactly once.
     */
    override suspend fun show(): Boolean {
        return suspendCoroutine { continuation ->
            mPersonalAccountCore.requestCloudProjectList(
                object : Business.ResultListener<ArrayList<Any>> {
                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<Any>?,
                        apiName: String?
                    ) {
                        continuation.resume(!bizResult.isNullOrEmpty())
                    }

                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: ArrayList<Any>?,
                        apiName: String?
                    ) {
                        continuation.resume(false)
                    }
                }
            )
        }
    }

    /**
     * The base onDestroy is empty, so releasing this cell's core is the only cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPersonalAccountCore.onDestroy()
    }
}
