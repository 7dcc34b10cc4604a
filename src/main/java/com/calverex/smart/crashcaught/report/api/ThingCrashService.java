package com.calverex.smart.crashcaught.report.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/** The crash report service: reports a caught Java error with its details. */
public abstract class ThingCrashService extends MicroService {
    public abstract void reportJavaCrash(Context context, Map<String, Object> details);
}
