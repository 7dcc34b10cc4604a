/*
 * Declares the calls a mini app uses to request or query a permission scope, read the state of all
 * scopes, and record or read consent to a policy. Every call answers through its success or fail
 * callback. authorize and authorizeStatus share AuthorizeBean and return no typed data.
 * authorizePolicy sends the user's answer for a policy type and version, while
 * authorizePolicyStatus reads a policy's link, version and sign by type alone.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.SettingBean;

/**
 * A mini app's permissions and policy consent (module TUNIAuthorizeManager).
 */
public interface ITUNIAuthorizeManagerSpec {
    /**
     * Success carries an untyped ThingPluginResult, so the outcome lies in which callback fires.
     */
    void authorize(AuthorizeBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void authorizePolicy(AuthorizePolicyReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void authorizePolicyStatus(AuthorizePolicyStatusReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void authorizeStatus(AuthorizeBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameter bean; the answer is SettingBean's map from scope to granted flag.
     */
    void getSetting(ITUNIChannelCallback<ThingPluginResult<SettingBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
