/*
 * Delivers a domain string on success, or an error code and message.
 */
package com.calverex.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String code, String error);
}
