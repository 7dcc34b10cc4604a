/*
 * Accepts any value and discards it, since onReceiveValue has an empty body.
 */
package com.tencent.ai.tvs.web;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        /* empty */
    }
}
