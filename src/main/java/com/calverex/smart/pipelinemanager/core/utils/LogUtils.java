/*
 * Logging helpers for the pipeline manager that write under one fixed tag and repeat the tag in
 * the message text.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.api.logger.LogUtil;

/**
 * @description Log tool class for pipeline manager
 */
public class LogUtils {

    private static final String TAG = "PipelineManager";

    public static void d(String msg) {
        LogUtil.d(TAG, TAG + " :>>> " + msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, TAG + " ERROR :>>> " + msg);
    }

    /**
     * Never returns normally; it always throws an unchecked exception carrying the tagged message.
     */
    public static void throwE(String msg) {
        throw new RuntimeException(TAG + " ERROR :>>> " + msg);
    }

}
