/*
 * Holds the code, message and retry-button flag of a panel preload error as a mutable bean. @Keep
 * stops code shrinking from removing or renaming it, and toString joins the filled fields into one
 * line.
 */
package com.calverex.smart.panelcaller.event.type;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class PanelPreLoadErrorEventModel {

    private String code;

    private String msg;

    private boolean showRetryButton;

    public PanelPreLoadErrorEventModel(String code, String msg, boolean showRetryButton) {
        this.code = code;
        this.msg = msg;
        this.showRetryButton = showRetryButton;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isShowRetryButton() {
        return showRetryButton;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowRetryButton(boolean showRetryButton) {
        this.showRetryButton = showRetryButton;
    }

    @NonNull
    @Override
    public String toString() {
        // Empty or null parts are skipped: msg "Timeout", code "1008" and retry true give
        // "Timeout(1008)(true)", while empty msg and code give just "(false)".
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(msg)) {
            stringBuilder.append(msg);
        }

        if (!TextUtils.isEmpty(code)) {
            stringBuilder.append("(").append(code).append(")");
        }

        // The flag is always appended, so the result is never empty.
        stringBuilder.append("(").append(showRetryButton).append(")");
        return stringBuilder.toString();
    }
}
