/*
 * Wraps two asynchronous agreement API calls on top of Business: one queries the policy status for
 * a type and parses the reply into AuthorizePolicyStatusRespBean, and the other posts the user's
 * agree or disagree choice and expects a Boolean reply. The two are independent and report only
 * through the caller's ResultListener.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;

import unnamed.StringHelper;

/**
 * 获取授权政策信息，处理政策确认
 *
 */
public class AuthorizePolicyBusiness extends Business {

    /**
     * API names handed to createApiParams; both requests use API version "1.0".
     */
    public static final String THING_AUTHORIZE_POLICY_REQ = "m.life.agreement.info";
    public static final String THING_AUTHORIZE_POLICY_AGREE = "m.life.agreement.agree";

    /**
     * 协议确认
     * @param type          政策类型
     * @param version       政策版本号
     * @param status        确认状态
     */
    public void authorizePolicyAgreeOrDisAgree(int status, String type, String version,
                                               Business.ResultListener<Boolean> resultListener){
        // type is passed when the params are created, and version and status are added afterward
        // as post data, so all three reach the agree call.
        ApiParams apiParams = StringHelper.createApiParams(THING_AUTHORIZE_POLICY_AGREE, "1.0",
                "type", type);
        apiParams.putPostData("version", version);
        apiParams.putPostData("status", status);

        asyncRequest(apiParams, Boolean.class, resultListener);
    }
    /**
     * 查询授权政策信息
     * @param  type        政策类型
     */
    public void authorizePolicyRequest(String type, Business.ResultListener<AuthorizePolicyStatusRespBean> resultListener){
        // Only the policy type is sent; the reply body is parsed as AuthorizePolicyStatusRespBean.
        ApiParams apiParams = StringHelper.createApiParams(THING_AUTHORIZE_POLICY_REQ, "1.0",
                "type", type);
        asyncRequest(apiParams, AuthorizePolicyStatusRespBean.class, resultListener);
    }
}
