/*
 * Offers a static entry point for a uni-access request. It logs the request, builds a TVSTSKM from
 * the product ID and DSN, and passes the domain, intent and blob info to the inherited
 * requestBinding. The caller's callback is wrapped in a TskmResultAdapter created with the value
 * 9.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.tskm.internal.ThirdPartyAuthBase;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

public final class TVSTSKM extends ThirdPartyAuthBase {


    public interface TSKMCallback {

    }

    public TVSTSKM(String productId, String dsn) {
        super(productId, dsn);
    }

    public static void requestUniAccess(String productId, String dsn, String domain, String intent, String blobInfo, TVSCallback1 callback) {
        // The product ID itself is not written to the log, and the GUID is always logged as null
        // because this entry point takes none.
        DMLog.info("TVSTSKM",
                "requestTSKMUniAccess: productID = [[MASKED]" +
                        "], dsn = [" + dsn +
                        "]," + " guid = [null" +
                        "]," + " domain = [" + domain +
                        "]," + " intent = [" + intent +
                        "]," + " blobInfo = [" + blobInfo +
                        "]," + " callback = [" + callback +
                        "]");
        TVSTSKM auth = new TVSTSKM(productId, dsn);
        auth.requestBinding(domain, intent, blobInfo, new TskmResultAdapter(callback, 9));
    }
}
