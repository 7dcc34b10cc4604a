/*
 * Shows the cloud project section of the account security list as one cell that holds its own
 * nested list. show() asks the account core for the cloud project list and suspends until the
 * callback answers, which decides whether the cell appears. The view holder builds a nested
 * RecyclerView run by an ArcherContainer with one group, made of a header cell and an item cell.
 * An activity result with request code 150 and RESULT_OK schedules a success view and asks for an
 * update of this cell. onDestroy releases the core, the handler and any visible success view.
 */
package com.calverex.smart.personal.account.security.plug.cell.cloudproject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.personal.account.security.plug.cell.base.BaseArcherCell
import com.calverex.smart.personal.archer.ArcherContainer
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispecs.component.ProgressUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@ArcherCell(
    name = "personal_account_security_cloud_project",
    type = CellType.DEFAULT
)
class CloudProjectCell : BaseArcherCell<CloudProjectCell.ViewHolder>() {

    /**
     * Hosts a nested RecyclerView that renders the cloud project group through its own ArcherContainer.
     */
    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        RecyclerView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            /**
             * With nested scrolling disabled, the inner list lays out at full height inside the
             * outer list instead of scrolling on its own.
             */
            isNestedScrollingEnabled = false
            focusable = View.NOT_FOCUSABLE

            val activity = context
            /**
             * The container is attached only when the parent's context is a FragmentActivity. With
             * any other context, the RecyclerView stays empty.
             */
            if (activity is FragmentActivity) {
                ArcherContainer(
                    activity,
                    activity,
                    mutableListOf(
                        ArcherConfigGroupData().apply {
                            name = "personal_account_security_cloud_project_group"
                            header = ArcherConfigGroupData.Header().apply {
                                // This value equals the name in CloudProjectHeaderCell's
                                // @ArcherCell annotation.
                                cellType = "personal_account_security_cloud_project_header"
                            }
                            items = mutableListOf(
                                ArcherConfigGroupData.Items().apply {
                                    cellType = "personal_account_security_cloud_project_item"
                                }
                            )
                        }
                    )
                ).attachToRecyclerView(this)
            }
        }
    )

    /**
     * Saved in onCreate and read only by showSuccessDialog. While it is null, no success view is
     * scheduled.
     */
    private var mContext: Context? = null
    /**
     * This cell's own core instance, released in onDestroy.
     */
    private val mPersonalAccountCore: IPersonalAccountCore = PersonalCore.newPersonalAccountCore()
    /**
     * Lazily created. onDestroy touches it, so it is built there if no success view was ever
     * scheduled, then cleared and destroyed.
     */
    private val mHandler: SafeHandler by lazy {
        SafeHandler()
    }

    /**
     * Resolves to true only when the request succeeds with a non-null, non-empty list. An empty or
     * null list and a failure both resolve to false. Each callback resumes the continuation once,
     * which suspendCoroutine requires.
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
     * Example: the success view appears 500 ms after this call and is hidden at 2000 ms, so it
     * stays about 1.5 s. Both runnables go through mHandler, so onDestroy can cancel them.
     */
    private fun showSuccessDialog(successMsg: String) {
        mContext?.let { context ->
            mHandler.postDelayed({ ProgressUtils.showSuccView(context, successMsg) }, 500)
            mHandler.postDelayed({ ProgressUtils.hideSuccAndFailView() }, 2000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, is ignored. On a match, the
        // success view is scheduled first, and then containerControl is asked to update this cell.
        if (requestCode == 150 && Activity.RESULT_OK == resultCode) {
            /* 解绑授权成功 */
            val successMsg =
                MicroContext.getApplication().getString(R.string.thing_unbind_success)
            showSuccessDialog(successMsg)
            containerControl.updateCell(this)
        }
    }

    override fun onCreate(context: Context?) {
        // The base onCreate already asks containerControl to update this cell. The context is
        // stored afterwards for showSuccessDialog.
        super.onCreate(context)
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Nothing to bind here, because the holder's nested container is set up when the holder is
     * built.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPersonalAccountCore.onDestroy()
        // Pending show and hide runnables are removed before the handler is destroyed. The final
        // hide covers a success view that is already on screen.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.destroy()
        ProgressUtils.hideSuccAndFailView()
    }
}
