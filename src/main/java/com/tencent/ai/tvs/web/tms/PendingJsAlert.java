package com.tencent.ai.tvs.web.tms;

import android.webkit.JsResult;

/** The pending answer to a page's alert, handed to the dialog that shows it. */
public final class PendingJsAlert {
    public final JsResult jsResult;

    public PendingJsAlert(JsResult jsResult) {
        this.jsResult = jsResult;
    }
}
