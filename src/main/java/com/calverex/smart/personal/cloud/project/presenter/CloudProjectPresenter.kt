/*
 * Runs a cloud project list screen. getCloudProjectList asks the model for projects and either
 * gives the view menu rows or, when nothing comes back, asks it to finish. A click on a project
 * row opens a confirm dialog, and confirming calls unBindCloudProject. The shared callback then
 * sends a success message, and handleMessage answers it by reloading the list and hiding the
 * success view two seconds later. All deferred work runs on mHandler, which onDestroy clears.
 */
package com.calverex.smart.personal.cloud.project.presenter

import android.app.Activity
import android.os.Message
import android.text.Html
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.personal.cloud.project.controller.ICloudProjectView
import com.calverex.smart.personal.cloud.project.model.CloudProjectModel
import com.calverex.smart.personal.core.bean.CloudProjectBean
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager
import com.calverex.stencil.bean.MenuBean
import com.calverex.stencil.utils.MessageUtil

class CloudProjectPresenter(private val mActivity: Activity, private val mView: ICloudProjectView) : BasePresenter() {

    private val model: CloudProjectModel = CloudProjectModel(mActivity, mHandler)
    /**
     * True only when the last successful load returned at least two projects; for example, one
     * project sets it false, so no success view is shown after unbinding.
     */
    private var isShowView: Boolean = false
    /**
     * One listener is shared by every unbind request. On failure it packs the error code and
     * message into a message with what 131; this class's handleMessage does not act on 131 and
     * only passes it to super.
     */
    private var callback: Business.ResultListener<Boolean> = object : Business.ResultListener<Boolean>{
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            val callFailMessage = MessageUtil.getCallFailMessage(
                MSG_UNBIND_CLOUD_PROJECT_ERROR,
                bizResponse?.errorCode,
                bizResponse?.errorMsg
            )
            mHandler.sendMessage(callFailMessage)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {

            if (isShowView) {
                // The success view appears 500 ms after success; handleMessage hides it again 2000
                // ms after it receives the success message.
                mHandler.postDelayed({
                    ProgressUtils.showSuccView(
                        mActivity,
                        mActivity.getString(R.string.thing_unbind_success)
                    )
                }, 500)
            }
            // This is sent whether or not the success view was scheduled, so the list always
            // reloads after a successful unbind.
            val message = MessageUtil.getMessage(MSG_UNBIND_CLOUD_PROJECT_SUCCESS)
            mHandler.sendMessage(message)
        }

    }


    companion object {
        const val MSG_UNBIND_CLOUD_PROJECT_SUCCESS = 130
        const val MSG_UNBIND_CLOUD_PROJECT_ERROR = 131
    }

    /**
     * Builds a spacer row with no title and title size 16; its empty tag keeps onItemClick from
     * opening the dialog.
     */
    private fun getEmptyBean(): MenuBean {
        val bean = MenuBean()
        bean.setTag(CloudProjectModel.MENU_TAG_TYPE_EMPTY)
        bean.setTitleSize(16)
        return bean
    }



    /**
     * The confirm button unbinds using bean.uri, which changeToMenuBean filled with the project's
     * cappId; cancel is shown bold and confirm is not.
     */
    private fun showDialogToSureUnbind(bean: MenuBean) {
        val manager = TitleAndTipManager(
            mActivity,
            mActivity.getString(R.string.thing_unbind_alert_title),
            mActivity.getString(R.string.thing_unbind_alert_message),
            true
        )
        val build = FooterConfirmAndCancelManager(
            mActivity,
            mActivity.getString(com.calverex.smart.base.R.string.thing_cancel),
            mActivity.getString(R.string.thing_unbind_confirm),
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(o: Any): Boolean {
                    return true
                }

                override fun onConfirm(o: Any): Boolean {
                    unBindCloudProject(bean.uri)
                    return true
                }

            })
        build.setConfirmBold(false)
        build.setCancelBold(true)
        val familyDialog = FamilyDialog.Builder.create()
            .TitleBuild(manager)
            .FooterBuild(build)
            .CancelBuild(false)
            .build()
        familyDialog.show(mActivity)
    }


    /**
     * Converts at most the first two projects and puts one empty row before the first, so 3
     * projects give [empty, p0, p1], 1 gives [empty, p0] and an empty list gives an empty list.
     * Never returns null despite the nullable type.
     */
    fun changeToMenuBean( cloudBeanList: List<CloudProjectBean>): List<MenuBean>? {
        val menuBeanList: MutableList<MenuBean> = ArrayList()
        val size = cloudBeanList.size
        for (i in 0 until size) {
            // Stops after index 1, so any projects past the second are never shown.
            if (i == 2) {
                break
            }
            val bean = MenuBean()
            if (i == 0) {
                val emptyBean = getEmptyBean()
                menuBeanList.add(emptyBean)
            }
            bean.title = cloudBeanList[i].name
            bean.uri = cloudBeanList[i].cappId
            bean.tag = CloudProjectModel.MENU_TAG_TYPE_CLOUD_PROJECT
            // Every project row gets the same account bind string, parsed as HTML, as its
            // subtitle.
            bean.subTitle = Html.fromHtml(
                MicroContext.getApplication()
                    .getString(R.string.thing_account_bind)
            )
            menuBeanList.add(bean)
        }
        return menuBeanList
    }

    /**
     * 请求交互数据并更新UI
     */
    fun getCloudProjectList() {
        model.getCloudProjectList(object : Business.ResultListener<List<CloudProjectBean>> {
            // A failed load leaves the current list and isShowView as they were.
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: List<CloudProjectBean>?,
                apiName: String?
            ) {
                //No action when the request fails
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: List<CloudProjectBean>?,
                apiName: String?
            ) {
                      // A null or empty result finishes the screen without updating the list or
                      // isShowView.
                      if (bizResult.isNullOrEmpty()) {
                        mView.finishActivityToRefresh()
                    }else{
                        val menuBeanList = changeToMenuBean(bizResult)
                        mView.updateList(menuBeanList)
                        // Uses the full result size, not the at most two rows shown: 5 projects
                        // set it true.
                        isShowView = bizResult.size >= 2
                      }
            }
        })
    }

    override fun handleMessage(msg: Message): Boolean {
        // Reloading also refreshes isShowView for the next unbind. Every message, success or not,
        // is still passed on to super.handleMessage.
        if (msg.what == MSG_UNBIND_CLOUD_PROJECT_SUCCESS) {
            getCloudProjectList()
            mHandler.postDelayed(
                { ProgressUtils.hideSuccAndFailView() },
                2000
            )
        }
        return super.handleMessage(msg)
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post and message on mHandler, including
     * a delayed success view, before any view still shown is hidden and the model is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        ProgressUtils.hideSuccAndFailView()
        model.onDestroy()
    }


    fun onItemClick(activity: Activity, bean: MenuBean) {
        // Only rows tagged cloudProject react; spacer rows do nothing.
        if (CloudProjectModel.MENU_TAG_TYPE_CLOUD_PROJECT == bean.tag) {
            showDialogToSureUnbind(bean)
        }
    }

    /**
     * Every call reports through the shared callback, so success always triggers a list reload.
     */
    fun unBindCloudProject(cappid: String) {
        model.sendUnbind(cappid, callback )
    }
}
