package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.tskm.internal.ThirdPartyAuthBase;

/** Binds a content provider's account to one device's skills. */
class CpAuthBinding extends ThirdPartyAuthBase {
    CpAuthBinding(String productId, String dsn) {
        super(productId, dsn);
    }
}
