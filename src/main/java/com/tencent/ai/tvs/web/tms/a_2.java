package com.tencent.ai.tvs.web.tms;

import android.webkit.JsResult;

/** The pending answer to a page's alert, handed to the dialog that shows it. */
public final class a_2 {
    public final JsResult jsResult;

    public a_2(JsResult jsResult) {
        this.jsResult = jsResult;
    }
}
