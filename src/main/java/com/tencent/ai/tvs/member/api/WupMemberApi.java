/*
 * Sends two membership queries to AppLogicServer through its own WupManager. Both fill the same
 * fields from the stored account, read at call time, plus the caller's app key, device id and
 * member type. They differ only in request struct and function name.
 */
package com.tencent.ai.tvs.member.api;

import SmartService.QueryDeviceStatusReq;
import SmartService.QueryDeviceStatusRsp;
import SmartService.QueryMemberStatusReq;
import SmartService.QueryMemberStatusRsp;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

/** The logged-in account's membership and a device's member status. */
public class WupMemberApi {
    public final AuthDelegate authDelegate;
    public final WupManager wupManager = new WupManager(true);

    public WupMemberApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    public void getMemberStatus(String appKey, String deviceId, int memberType) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        QueryMemberStatusReq request = new QueryMemberStatusReq();
        // The platform must be set, because toInternalEnum reads a field of it; memberType is
        // passed through unchecked.
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.eMemberType = memberType;
        request.sAcctAppId = accountInfo.getAppId();
        request.sAcctOpenId = accountInfo.getOpenID();
        request.sAcctToken = accountInfo.getAccessToken();
        request.sAppKey = appKey;
        request.sDevId = deviceId;
        // The TVS id stays null until it is set on the account info, and the request is sent
        // either way.
        request.sQBId = accountInfo.getTvsID();
        wupManager.sendRequest("AppLogicServer", "queryMemberStatus", "req", request, "rsp", new QueryMemberStatusRsp(), new GetMemberStatusCallback());
    }

    public void getDeviceStatus(String appKey, String deviceId, int memberType) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        QueryDeviceStatusReq request = new QueryDeviceStatusReq();
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.eMemberType = memberType;
        request.sAcctAppId = accountInfo.getAppId();
        request.sAcctOpenId = accountInfo.getOpenID();
        request.sAcctToken = accountInfo.getAccessToken();
        request.sAppKey = appKey;
        request.sDevId = deviceId;
        // Same field values as getMemberStatus, sent as queryDeviceStatus.
        request.sQBId = accountInfo.getTvsID();
        wupManager.sendRequest("AppLogicServer", "queryDeviceStatus", "req", request, "rsp", new QueryDeviceStatusRsp(), new GetDeviceStatusCallback());
    }
}
