package com.tencent.ai.tvs.web.tms;

/** Reports the outcome of a device's third-party authorisation to the web page. */
public interface WebControllerAgent {
    void sendSuccessResult(String productId, String dsn);

    void sendErrorResult(int code, String productId, String errorTips, String dsn);
}
