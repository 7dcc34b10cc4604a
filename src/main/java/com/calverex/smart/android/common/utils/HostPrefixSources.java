package com.calverex.smart.android.common.utils;

import android.text.TextUtils;

import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.ArrayList;
import java.util.List;

/** The device hotspot name prefixes built into the app (pack config "build_hotspots", "|"-separated), each ending in "-". */
public final class HostPrefixSources {
    private HostPrefixSources() {
    }

    public static List<String> getBuildHotspots() {
        List<String> prefixes = new ArrayList<>();
        for (String name : PackConfig.getString("build_hotspots", "").split("\\|")) {
            if (!TextUtils.isEmpty(name)) {
                prefixes.add(name.endsWith("-") ? name : name + "-");
            }
        }
        return prefixes;
    }
}
