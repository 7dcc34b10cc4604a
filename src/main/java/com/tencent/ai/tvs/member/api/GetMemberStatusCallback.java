/*
 * Checks a member-status reply. A nonzero iCode is logged as an error, and a user whose iVIP is
 * not 1 is treated as a non-member. For a member, the start and expiry strings are parsed only to
 * confirm their format, and a parse failure is logged. Transport errors are logged in onError.
 */
package com.tencent.ai.tvs.member.api;

import SmartService.QueryMemberStatusRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class GetMemberStatusCallback implements WupManager.WupOneOneCallback<QueryMemberStatusRsp> {

    private static final String TAG = "WupMemberApi";

    @Override
    public void onSuccess(Object object) {
        QueryMemberStatusRsp response = (QueryMemberStatusRsp) object;
        if (response.iCode != 0) {
            DMLog.error(TAG, "getMemberStatus: response.iCode = [" + response.iCode + "]," +
                    " response.sErrMsg = [" + response.sErrMsg + "]");
            throw null;
        }

        // Only the exact value 1 counts as a member, so 0, 2 or any other value takes the
        // non-member branch.
        if (response.iVIP != 1) {
            // 表示不是会员用户
            throw null;
        } else {
            // vip开始时间和到期时间
            // 字符串类型："2017-05-27 12:52:36"
            String startTime = response.sStartTime;
            String expireTime = response.sExpireTime;

            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
            // and Locale.US keeps digit parsing independent of the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range value such as month
                // 13 rolls over instead of failing. Only text that does not match the pattern,
                // such as 2017/05/27, throws ParseException.
                dateFormat.parse(startTime);
                dateFormat.parse(expireTime);
                DMLog.info(TAG, "getMemberStatus: succeed");
            } catch (ParseException e) {
                // 格式错误
                DMLog.error(TAG, "getMemberStatus: code = [-233005], message = " +
                        "[Fail to parse date: " + startTime + "," + expireTime + "]");
                throw null;
            }
            throw null;
        }
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "getMemberStatus: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
