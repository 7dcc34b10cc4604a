/*
 * Builds the third-party account rows for the account security screen, and relays bind-info and
 * unbind results from the personal account core through BaseModel's result calls.
 * getThirdPlatformBindInfo must run first: its listener stores the fetched bind list in
 * mThirdBindInfoList and posts a success or failure code. getThirdAccountList then combines that
 * stored list, the current user's registration source and the WeChat and LINE bind switches into
 * IMenuBean rows. getThirdPlatform and the two row factories build those rows, and
 * getThirdAccountList hands them to MenuUtils as a single group. unbindThirdPartyPlatform and
 * onDestroy delegate to the same core instance.
 */
package com.calverex.smart.personal.account.security.plug.cell.third

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.personal.account.security.plug.util.MenuUtils
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.ThirdBindInfo
import com.calverex.smart.personal.core.config.ThirdBindSwitch
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.social.login_base.keyutils.LineLoginKeyUtils
import com.calverex.stencil.bean.IMenuBean
import com.calverex.stencil.bean.MenuBean
import java.util.ArrayList

class ThirdAccountModel(context: Context, handler: SafeHandler) :
    BaseModel(context, handler), ThirdAccountContract.IModel {

    /**
     * Last bind list from getThirdPlatformBindInfo: null before any fetch and after a failed one,
     * and an empty list when a fetch succeeds with no result; getThirdAccountMenuList reads
     * whatever it holds at call time.
     */
    private var mThirdBindInfoList: List<ThirdBindInfo>? = null

    /**
     * One core instance serves both the bind-info query and unbinding, and is released in
     * onDestroy.
     */
    private val mPersonalAccountCore: IPersonalAccountCore = PersonalCore.newPersonalAccountCore()

    /**
     * Returns an empty list when there is no logged-in user. The first when branch applies
     * whenever a non-empty bind list was fetched; otherwise rows appear only for users whose
     * registration source sets regFromTitle.
     */
    private fun getThirdAccountMenuList(): List<IMenuBean> {
        val accountInfos: MutableList<IMenuBean> = ArrayList()
        UserProxy.getUserInstance()?.user?.let { user ->
            var regFromTitle = ""
            when (user.regFrom) {
                REG_FROM_EMAIL -> {
                    // 邮箱注册，暂不需要显示第三方信息
                }
                REG_FROM_PHONE -> {
                    // 手机注册，暂不需要显示第三方账号绑定信息
                }
                REG_FROM_QQ -> regFromTitle = MicroContext.getApplication().getString(R.string.account_qq)
                REG_FROM_OTHER -> {
                    // 其他注册，暂不需要显示第三方账号绑定信息
                }
                REG_FROM_WEIBO -> regFromTitle = MicroContext.getApplication().getString(R.string.account_weibo)
                REG_FROM_FACEBOOK -> regFromTitle =
                    MicroContext.getApplication().getString(R.string.account_facebook)
                REG_FROM_TWITTER -> regFromTitle =
                    MicroContext.getApplication().getString(R.string.account_twitter)
                REG_FROM_WECHAT -> regFromTitle = MicroContext.getApplication().getString(R.string.account_wechat)
                REG_FROM_GOOGLE -> regFromTitle = MicroContext.getApplication().getString(R.string.account_google)
                REG_FROM_LINE -> regFromTitle =
                    MicroContext.getApplication().getString(R.string.account_line)
            }
            // population holds the WeChat bind switch and populationThings the LINE bind switch;
            // this method only tests them for equality with ThirdBindSwitch.OPEN.
            val population = PersonalCore.getWechatBindSwitch()
            val populationThings = PersonalCore.getLineBindSwitch()

            var bindWechatLoginNickName = ""
            // -1 means the platform was not found in the fetched list; the branches below treat a
            // status of 1 as bound, and getThirdPlatform treats 0 as not bound.
            var bindWechatLoginStatus = -1

            var bindLineLoginNickName = ""
            var bindLineLoginStatus = -1

            // True only when the user's phone code is exactly the string "86".
            val isChinaMobileUser = isChina()
            val needBindTitleString =
                MicroContext.getApplication().getString(R.string.account_wechat)
            val lineBindTitleString =
                MicroContext.getApplication().getString(R.string.account_line)
            when {
                mThirdBindInfoList != null && mThirdBindInfoList!!.isNotEmpty() -> {
                    // Matching is by prefix, so any platform beginning with "wx" counts as WeChat
                    // and any beginning with "line" counts as LINE; if several entries match, the
                    // last one wins, and entries with an empty platform are skipped.
                    for (thirdBindInfo in mThirdBindInfoList!!) {
                        if (thirdBindInfo.platform.isNullOrEmpty()) {
                            continue
                        }
                        if (thirdBindInfo.platform.startsWith(THIRD_WECHAT_LOGIN)) {
                            bindWechatLoginStatus = thirdBindInfo.status
                            bindWechatLoginNickName = thirdBindInfo.nickName
                        } else if (thirdBindInfo.platform.startsWith(THIRD_LINE_LOGIN)) {
                            bindLineLoginStatus = thirdBindInfo.status
                            bindLineLoginNickName = thirdBindInfo.nickName
                        }
                    }

                    // With the WeChat switch open, only WeChat rows are built, whatever the phone
                    // code, and the LINE data fetched above is ignored.
                    if (population == ThirdBindSwitch.OPEN) {
                        accountInfos.addAll(
                            getThirdPlatform(
                                regFromTitle,
                                bindWechatLoginNickName,
                                bindWechatLoginStatus,
                                needBindTitleString,
                                true
                            )
                        )
                    } else if (isChinaMobileUser) {
                        // WeChat switch not open and isChina true: a user with a third-party
                        // registration gets a header and one bound row for that platform, labelled
                        // with the account nickname rather than the SNS nickname.
                        if (!TextUtils.isEmpty(regFromTitle)) {
                            accountInfos.add(getThirdBindTextMenu())
                            accountInfos.add(
                                getThirdBindBeanMenu(
                                    regFromTitle,
                                    true,
                                    "0",
                                    user.nickName
                                )
                            )
                        } else {
                            // Without a third-party registration, WeChat takes precedence over
                            // LINE: at most one bound row is shown, and nothing is shown when
                            // neither status is 1.
                            when {
                                bindWechatLoginStatus == 1 -> {
                                    accountInfos.add(getThirdBindTextMenu())
                                    accountInfos.add(
                                        getThirdBindBeanMenu(
                                            MicroContext.getApplication()
                                                .getString(R.string.account_wechat),
                                            true,
                                            "0",
                                            user.nickName
                                        )
                                    )
                                }
                                bindLineLoginStatus == 1 -> {
                                    accountInfos.add(getThirdBindTextMenu())
                                    accountInfos.add(
                                        getThirdBindBeanMenu(
                                            MicroContext.getApplication()
                                                .getString(R.string.account_line),
                                            true,
                                            "0",
                                            user.nickName
                                        )
                                    )
                                }
                            }
                        }
                    } else {
                        // Outside that phone code, LINE rows need both an open LINE switch and a
                        // configured LINE key; showText comes out true here because nothing has
                        // been added to accountInfos on this path yet.
                        if (populationThings == ThirdBindSwitch.OPEN && isSupportLine()) {
                            accountInfos.addAll(
                                getThirdPlatform(
                                    regFromTitle,
                                    bindLineLoginNickName,
                                    bindLineLoginStatus,
                                    lineBindTitleString,
                                    accountInfos.size <= 0
                                )
                            )
                        } else {
                            // Without LINE support, only a LINE status of 1 produces rows, so a
                            // third-party registration alone shows nothing in this branch.
                            if (bindLineLoginStatus == 1) {
                                accountInfos.add(getThirdBindTextMenu())
                                accountInfos.add(
                                    getThirdBindBeanMenu(
                                        MicroContext.getApplication()
                                            .getString(R.string.account_line),
                                        true,
                                        "0",
                                        user.nickName
                                    )
                                )
                            }
                        }
                    }
                }
                // Reached when no bind list is stored or it is empty, and the user registered
                // through a third party: a header and a bound row for that platform are added,
                // using the SNS nickname.
                !TextUtils.isEmpty(regFromTitle) -> {
                    accountInfos.add(getThirdBindTextMenu())
                    accountInfos.add(
                        getThirdBindBeanMenu(
                            regFromTitle,
                            true,
                            "0",
                            user.snsNickname
                        )
                    )

                    // Both conditions add the same unbound WeChat row with click type "1", so the
                    // row appears when the registration platform is not WeChat and either switch
                    // is open; a WeChat registration adds nothing further.
                    if (!TextUtils.equals(
                            regFromTitle,
                            MicroContext.getApplication().getString(R.string.account_wechat)
                        ) && population == ThirdBindSwitch.OPEN
                    ) {
                        accountInfos.add(
                            getThirdBindBeanMenu(
                                MicroContext.getApplication().getString(R.string.account_wechat),
                                false,
                                "1",
                                user.snsNickname
                            )
                        )
                    } else if (!TextUtils.equals(
                            regFromTitle,
                            MicroContext.getApplication().getString(R.string.account_wechat)
                        ) && populationThings == ThirdBindSwitch.OPEN
                    ) {
                        accountInfos.add(
                            getThirdBindBeanMenu(
                                MicroContext.getApplication()
                                    .getString(R.string.account_wechat),
                                false,
                                "1",
                                user.snsNickname
                            )
                        )
                    }
                }
            }
        }
        return accountInfos
    }

    /**
     * 创建第三方账号显示的item
     */
    private fun getThirdBindBeanMenu(
        menuName: String,
        isBind: Boolean,
        clickTaype: String,
        nickName: String
    ): IMenuBean {
        // isBind chooses between the bound and the go-to-bind subtitle and between an UNBIND and a
        // BIND target. The target is picked by prefix-matching menuName against the WeChat and
        // LINE labels, so rows for other platforms, such as QQ or Google, get no target.
        // clickTaype is stored unchanged as the click value; callers here pass "0" or "1".
        val bean = IMenuBean()
        bean.tag = MENU_TAG_TYPE_THIRD_ACCOUNT
        bean.title = menuName
        val weChat = MicroContext.getApplication().getString(R.string.account_wechat)
        val lineLogin = MicroContext.getApplication().getString(R.string.account_line)
        if (isBind) {
            bean.subTitle = MicroContext.getApplication().getString(R.string.thing_account_bind)
            // The nickname is recorded only on bound rows.
            bean.subTitleContentDesc = nickName
            if (menuName.startsWith(weChat)) {
                bean.target = "GOTO_KEY_UNBIND_WECHAT"
            } else if (menuName.startsWith(lineLogin)) {
                bean.target = "GOTO_KEY_UNBIND_LINE"
            }
        } else {
            bean.subTitle =
                MicroContext.getApplication().getString(R.string.thing_account_gotobind)
            if (menuName.startsWith(weChat)) {
                bean.target = "GOTO_KEY_BIND_WECHAT"
            } else if (menuName.startsWith(lineLogin)) {
                bean.target = "GOTO_KEY_BIND_LINE"
            }
        }
        bean.click = clickTaype
        return bean
    }

    private fun getThirdBindTextMenu(): IMenuBean {
        // Section header tagged MENU_TAG_TYPE_EMPTY_TEXT with title size 16; callers add it before
        // the account rows it introduces.
        val bean = IMenuBean()
        bean.tag = MENU_TAG_TYPE_EMPTY_TEXT
        bean.titleSize = 16
        bean.title = MicroContext.getApplication().getString(R.string.thing_third_account_bind)
        return bean
    }

    /**
     * Builds rows for the one platform labelled needTitle; wechatTitle and wechatStatus carry the
     * nickname and status of whichever platform that is, so this method serves LINE as well as
     * WeChat.
     */
    private fun getThirdPlatform(
        regFromTitle: String,
        wechatTitle: String,
        wechatStatus: Int,
        needTitle: String,
        showText: Boolean
    ): List<IMenuBean> {
        val accountInfos: MutableList<IMenuBean> = ArrayList()
        val userAccount = UserProxy.getUserInstance()?.user
        // If the registration platform is this platform, a single bound row with the SNS nickname
        // is added; the header is still added when showText is true, even if there is no user.
        if (TextUtils.equals(regFromTitle, needTitle)) {
            if (showText) {
                accountInfos.add(getThirdBindTextMenu())
            }
            userAccount?.let {
                accountInfos.add(
                    getThirdBindBeanMenu(
                        regFromTitle,
                        true,
                        "0",
                        it.snsNickname
                    )
                )
            }
        } else {
            // Status 0 produces a go-to-bind row with an empty nickname. Any other status,
            // including -1 for a platform missing from the list, produces a bound row with the
            // fetched nickname; both ternary branches build the same row.
            if (wechatStatus == 0) {
                if (showText) {
                    accountInfos.add(getThirdBindTextMenu())
                }
                accountInfos.add(
                    getThirdBindBeanMenu(
                        needTitle,
                        isBind = false,
                        "1",
                        ""
                    )
                )
            } else {
                if (showText) {
                    accountInfos.add(getThirdBindTextMenu())
                }
                accountInfos.add(
                    if (TextUtils.isEmpty(regFromTitle))
                        getThirdBindBeanMenu(
                            needTitle,
                            true,
                            "1",
                            wechatTitle
                        ) else
                        getThirdBindBeanMenu(
                            needTitle,
                            true,
                            "1",
                            wechatTitle
                        )
                )
            }

            // A bound row for the registration platform is appended after the platform row, unless
            // some existing row's title is a prefix of regFromTitle. Example: a Google
            // registration with WeChat status 0 gives a header, a WeChat go-to-bind row, then a
            // Google bound row, provided the Google label starts with neither of the earlier
            // titles.
            userAccount?.let {
                if (!TextUtils.isEmpty(regFromTitle)) {
                    var hasDuplicate = false
                    for (menuBean in accountInfos) {
                        if (regFromTitle.startsWith(menuBean.title)) {
                            hasDuplicate = true
                            break
                        }
                    }
                    if (!hasDuplicate) {
                        accountInfos.add(
                            getThirdBindBeanMenu(
                                regFromTitle,
                                true,
                                "0",
                                it.snsNickname
                            )
                        )
                    }
                }
            }
        }
        return accountInfos
    }

    /**
     * The REG_FROM_ codes are compared with user.regFrom, the wx and line prefixes with
     * ThirdBindInfo.platform, and the WHAT_ codes are what this model passes to resultSuccess or
     * resultError.
     */
    companion object {
        /**
         * 微信登录的三方标识
         */
        const val THIRD_WECHAT_LOGIN = "wx"

        /**
         * line登录的三方标识
         */
        const val THIRD_LINE_LOGIN = "line"

        /**
         * 谷歌登录的三方标识
         */
        const val THIRD_GOOGLE_LOGIN = "gg"

        /**
         * 注册类型：谷歌登录
         */
        const val REG_FROM_GOOGLE = 10

        /**
         * 注册类型：Facebook登录
         */
        const val REG_FROM_FACEBOOK = 5

        /**
         * 注册类型：微博
         */
        const val REG_FROM_WEIBO = 4

        /**
         * 注册类型：QQ
         */
        const val REG_FROM_QQ = 3

        /**
         * 注册类型： 微信
         */
        const val REG_FROM_WECHAT = 7

        /**
         * 注册类型： Twitter
         */
        const val REG_FROM_TWITTER = 6

        /**
         * 注册类型： 邮箱注册
         */
        const val REG_FROM_EMAIL = 0

        /**
         * 注册类型：手机注册
         */
        const val REG_FROM_PHONE = 1

        /**
         * 注册类型：其他
         */
        const val REG_FROM_OTHER = 2

        /**
         * 注册类型：line登录
         */
        const val REG_FROM_LINE = 36

        /**
         * 第三方账号类型tag
         */
        const val MENU_TAG_TYPE_THIRD_ACCOUNT = "thirdAccount"

        /**
         * 标题文字类型tag
         */
        const val MENU_TAG_TYPE_EMPTY_TEXT = "emptyText"

        /**
         * 获取绑定结果
         */
        const val WHAT_GET_THIRD_BIND_INFO_SUCCESS = 1
        const val WHAT_GET_THIRD_BIND_INFO_FAILURE = 2

        /**
         * unbind result
         */
        const val WHAT_UNBIND_SUCCESS = 3
        const val WHAT_UNBIND_FAILURE = 4
    }

    /**
     * Reads the phone code each time it is called; a missing user or a missing phone code gives
     * false.
     */
    private fun isChina(): Boolean {
        val userInstance = UserProxy.getUserInstance()
        return "86" == userInstance?.user?.phoneCode
    }

    /**
     * LINE rows are allowed only when a LINE login key is present.
     */
    private fun isSupportLine(): Boolean {
        return !LineLoginKeyUtils.lineKeyIsEmpty()
    }

    /**
     * Wraps the rows as one group for MenuUtils to convert, so the result reflects
     * mThirdBindInfoList as it stands when this is called.
     */
    override fun getThirdAccountList(): List<MenuBean?> {
        val accountMenuBean = getThirdAccountMenuList()
        val thirdMenuList: MutableList<MenuBean?>

        val groups: MutableList<List<IMenuBean>> = ArrayList()
        groups.add(accountMenuBean)
        thirdMenuList = MenuUtils.IMenuBeansChangeToMenuBeans(groups, null)
        return thirdMenuList
    }

    /**
     * Only platforms whose switch is not CLOSE are queried, joined with commas: both switches not
     * closed gives "wx,line", only LINE gives "line", and both closed sends no request.
     */
    override fun getThirdPlatformBindInfo() {
        val wechatPopulation = PersonalCore.getWechatBindSwitch()
        val linePopulation = PersonalCore.getLineBindSwitch()

        // 构造传入参数
        val sb = StringBuilder()
        if (wechatPopulation != ThirdBindSwitch.CLOSE) {
            sb.append("wx")
        }
        if (linePopulation != ThirdBindSwitch.CLOSE) {
            // The comma is added only when "wx" is already present, which avoids a leading comma.
            if (sb.toString().isEmpty()) {
                sb.append("line")
            } else {
                sb.append(",line")
            }
        }
        val platform = sb.toString()
        if (platform.isNotEmpty()) {
            mPersonalAccountCore.getThirdBindInfo(platform,
                object : Business.ResultListener<List<ThirdBindInfo>> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: List<ThirdBindInfo>?, apiName: String?
                    ) {
                        // Clearing the list makes the next menu build fall back to
                        // registration-only rows; failure is still reported through resultSuccess,
                        // with the failure code.
                        mThirdBindInfoList = null
                        resultSuccess(WHAT_GET_THIRD_BIND_INFO_FAILURE, null)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: List<ThirdBindInfo>?, apiName: String?
                    ) {
                        // A copy of the result is stored, and a null result becomes an empty list,
                        // which the menu builder treats the same as having no data.
                        mThirdBindInfoList = bizResult?.toMutableList() ?: mutableListOf()
                        resultSuccess(WHAT_GET_THIRD_BIND_INFO_SUCCESS, null)
                    }
                })
        } else {
            // With no platform to query, the success code is posted straight away and
            // mThirdBindInfoList keeps its previous value.
            resultSuccess(WHAT_GET_THIRD_BIND_INFO_SUCCESS, null)
        }
    }

    override fun onDestroy() {
        // Only the core is released; the stored bind list is left as it is.
        mPersonalAccountCore.onDestroy()
    }

    override fun unbindThirdPartyPlatform(type: String?) {
        // type is passed to the core unchanged, and each outcome is reported with its own WHAT_
        // code.
        mPersonalAccountCore.unbindThirdPartyPlatform(type, object :
            Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?, apiName: String?
            ) {
                // Unlike a bind-info failure, this path uses resultError, which carries the
                // response's error code and message, or nulls when there is no response.
                resultError(
                    WHAT_UNBIND_FAILURE,
                    bizResponse?.errorCode,
                    bizResponse?.errorMsg
                )
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?, apiName: String?
            ) {
                // On success, the Boolean result from the core is forwarded, and it may be null.
                resultSuccess(WHAT_UNBIND_SUCCESS, bizResult)
            }
        })
    }
}
