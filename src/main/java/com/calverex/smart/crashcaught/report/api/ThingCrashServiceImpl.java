package com.calverex.smart.crashcaught.report.api;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Map;

/** The crash report service: the details go to the log (no crash-report server here). */
@ThingService("com.calverex.smart.crashcaught.report.api.ThingCrashService")
public class ThingCrashServiceImpl extends ThingCrashService {
    @Override
    public void reportJavaCrash(Context context, Map<String, Object> details) {
        L.e("ThingCrashService", String.valueOf(details));
    }
}
