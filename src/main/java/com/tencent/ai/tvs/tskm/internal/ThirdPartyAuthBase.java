/*
 * Sends a TSKM access request for one fixed device. The constructor stores a product id and dsn
 * and builds a WupTskmApi from the LoginProxy singleton's context. On each call, requestBinding
 * copies those ids into a new TVSDevice, then forwards the namespace, api name, payload and
 * callback.
 */
package com.tencent.ai.tvs.tskm.internal;

import android.text.TextUtils;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.api.WupTskmApi;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

import java.util.regex.Pattern;

public abstract class ThirdPartyAuthBase {
    public final String productId;

    public final String dsn;

    public final WupTskmApi api;

    public ThirdPartyAuthBase(final String productId, final String dsn) {
        this.api = new WupTskmApi(LoginProxy.getInstance().context);
        this.productId = productId;
        this.dsn = dsn;
    }

    public void requestBinding(final String nameSpace, final String apiName,
                               final String payload, final TskmResultAdapter callback) {
        Pattern productIdPattern = Validator.PRODUCT_ID_PATTERN;
        // TextUtils.isEmpty is true for null as well as for a zero-length string. Either name
        // being null or empty reports -233006 with a null result, and no request is sent.
        if (TextUtils.isEmpty(nameSpace) || TextUtils.isEmpty(apiName)) {
            callback.deliver(-233006, null);
            return;
        }
        final TVSDevice device = new TVSDevice();
        device.productID = productId;
        device.dsn = dsn;
        this.api.requestTskmAccess(device, nameSpace, apiName, payload, callback);
    }
}
