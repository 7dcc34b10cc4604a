package com.calverex.smart.framework.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Module config by class name: page routes and pipelines. The build registers by class (ModuleConfigClazzCache). */
public class ModuleConfigLoader {
    private static final ModuleConfigLoader INSTANCE = new ModuleConfigLoader();
    private final Map<String, PageRouteModel> pageRouteMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineMap = new HashMap<>();

    public static ModuleConfigLoader getInstance() {
        return INSTANCE;
    }

    public Map<String, PageRouteModel> getPageRouteMap() {
        return pageRouteMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }
}
