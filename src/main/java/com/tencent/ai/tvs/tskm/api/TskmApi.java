package com.tencent.ai.tvs.tskm.api;

import com.tencent.ai.tvs.core.common.TVSDevice;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

/** Third-party skill (TSKM) access for a device. */
public interface TskmApi {
    void requestTskmAccess(TVSDevice device, String strDomain, String strIntent, String strJsonBlobInfo, TskmResultAdapter callback);
}
