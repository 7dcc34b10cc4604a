package com.tencent.ai.tvs.tskm.thirdpartyauth;

/** Logs in to a content provider's account. */
public interface CpAuthAgent {
    interface ThirdPartyAuthCallback {
        void onSuccess(CpCredential credential);

        void onFailure(int code, String message);
    }
}
