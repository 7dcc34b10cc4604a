/*
 * Implements TVSCallback1 for String results with empty onError and onSuccess, so any result
 * delivered to it is dropped.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;

class ThirdPartyAuthCallbackOne implements TVSCallback1<String> {
    @Override
    public final void onError(int code) {
    }

    @Override
    public final void onSuccess(String result) {
    }
}
