/*
 * Connects the cell to the model. It forwards fetch requests, rebuilds the cell's menu when the
 * model reports back, and routes taps on platform rows to the de-authorize page. The model is
 * built on the handler from the base presenter, and handleMessage matches both of the model's
 * result codes.
 */
package com.calverex.smart.personal.account.security.plug.cell.authorize

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean
import com.calverex.stencil.bean.MenuBean
import java.util.Objects

class AuthorizeManagerPresenter(
    private val mContext: Context,
    private val mView: AuthorizeManagerContract.IView
) : BasePresenter(mContext), AuthorizeManagerContract.IPresenter {

    /**
     * Throws at construction if the base presenter has no handler.
     */
    private val mModel = AuthorizeManagerModel(mContext, Objects.requireNonNull(mHandler))

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

    override fun getManagerAuthorizationListInfo() {
        mModel.getManagerAuthorizationListInfo()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            AuthorizeManagerModel.WHAT_GET_AUTHORIZE_INFO_SUCCESS,
            AuthorizeManagerModel.WHAT_GET_AUTHORIZE_INFO_FAILURE -> {
                // Success and failure are handled alike: both rebuild the menu from the model's
                // stored list.
                mView.updateDataNotify(mModel.getAuthorizationList())
            }
        }
        return super.handleMessage(msg)
    }

    override fun onItemClick(context: Context, menuBean: MenuBean) {
        // go to de-authorize page.
        if (menuBean.tag == AuthorizeManagerModel.MENU_TAG_TYPE_MANAGER_AUTHORIZATION) {
            // Returns without navigating when data or uri is null; only platform rows get this
            // far.
            if (menuBean.data == null || menuBean.uri == null) {
                return
            }

            try {
                // Parses the uri as a platform bean; parse or routing errors are caught and
                // printed, and no page opens.
                val authorize = JSON.parseObject(menuBean.uri, AuthPlatFormsBean::class.java)
                val routerBuilder = UrlRouter.makeBuilder(context, "SocialAuthManagerAppAction")
                val bundle = Bundle()
                bundle.putString("action", "gotoDeAuthorize")
                bundle.putParcelable("authority_bean", authorize)

                // 151 is the code the cell checks in onActivityResult to refetch after the page
                // returns OK.
                routerBuilder.setRequestCode(151)
                routerBuilder.putExtras(bundle)
                UrlRouter.execute(routerBuilder)

            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
    }
}
