/*
 * Fetches the user's authorized platforms from the speech-skill auth manager and turns them into
 * menu beans for the cell. A fetch stores its result and reports success or failure under the two
 * message codes below. The presenter then calls getAuthorizationList, which builds the menu from
 * whatever list is stored. The cell uses the tag constants to pick each row's type.
 */
package com.calverex.smart.personal.account.security.plug.cell.authorize

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.account.security.plug.util.MenuUtils
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean

class AuthorizeManagerModel(context: Context, handler: SafeHandler) :
    BaseModel(context, handler), AuthorizeManagerContract.IModel {
    private val speechSkillAuthManager = SpeechSkillAuthManager()
    /**
     * Replaced only on success, so after a failure getAuthorizationList still builds from the last
     * good list, or from nothing if none has arrived.
     */
    private var mManagerAuthorizationList: List<AuthPlatFormsBean?>? = null

    companion object {
        const val MENU_TAG_TYPE_MANAGER_AUTHORIZATION = "manageAuthorization"
        const val MENU_TAG_TYPE_EMPTY_TEXT = "emptyText"

        const val WHAT_GET_AUTHORIZE_INFO_SUCCESS = 1
        const val WHAT_GET_AUTHORIZE_INFO_FAILURE = 2
    }

    private fun getManagerAuthorizationBeanMenu(data: AuthPlatFormsBean): IMenuBean {
        val menuBean = IMenuBean()
        menuBean.tag = MENU_TAG_TYPE_MANAGER_AUTHORIZATION
        menuBean.titleSize = 16
        menuBean.title = data.platformName
        // The whole platform bean is stored as JSON so that it can be rebuilt when the row is
        // tapped.
        menuBean.target = JSON.toJSONString(data)
        return menuBean
    }

    private fun getManagerAuthorizationEmptyTextMenu(): IMenuBean {
        val menuBean = IMenuBean()
        menuBean.tag = MENU_TAG_TYPE_EMPTY_TEXT
        menuBean.titleSize = 16
        // Header row; the cell turns its size value into a height.
        menuBean.title = mContext.getString(R.string.thing_social_auth_authorize_manage)
        return menuBean
    }

    override fun getAuthorizationList(): List<MenuBean> {
        val list = mManagerAuthorizationList
        val menuList = mutableListOf<IMenuBean?>()

        // The header is added only when at least one platform came back, so an empty or missing
        // list yields no rows. For example, two platforms where one is null give a header plus one
        // platform row.
        if (!list.isNullOrEmpty()) {
            menuList.add(getManagerAuthorizationEmptyTextMenu())
            list.forEach { data ->
                data?.let {
                    menuList.add(getManagerAuthorizationBeanMenu(it))
                }
            }
        }
        // All beans are passed on as a single group.
        return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(listOf(menuList), null)
    }

    override fun getManagerAuthorizationListInfo() {
        speechSkillAuthManager.getAuthManagePlatForms(object :
            Business.ResultListener<ArrayList<AuthPlatFormsBean?>?> {

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<AuthPlatFormsBean?>?,
                apiName: String?
            ) {
                // Passes the error code and message when the response exists, and null otherwise.
                resultError(
                    WHAT_GET_AUTHORIZE_INFO_FAILURE,
                    bizResponse?.errorCode,
                    bizResponse?.errorMsg
                )
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<AuthPlatFormsBean?>?,
                apiName: String?
            ) {
                // Stores a copy of the result; a null result stores null.
                mManagerAuthorizationList = bizResult?.toMutableList()
                resultSuccess(WHAT_GET_AUTHORIZE_INFO_SUCCESS, bizResult)
            }
        })
    }

    override fun onDestroy() {
        speechSkillAuthManager.onDestroy()
    }
}
