package com.tencent.ai.tvs.offlinewebtemplate;

/** Receives the cloud's answer about the offline web template. */
public interface IOfflineWebUniAccessCallback {
}
