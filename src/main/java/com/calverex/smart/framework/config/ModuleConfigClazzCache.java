package com.calverex.smart.framework.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module config by class, as BizBundleInitializer registers it: page routes, the task classes of
 * each pipeline, and each task's dependencies by class name.
 */
public class ModuleConfigClazzCache {
    private static final ModuleConfigClazzCache INSTANCE = new ModuleConfigClazzCache();
    private final Map<String, RoutePageModel> pageRouteMap = new HashMap<>();
    private final Map<String, List<Class<?>>> pipeLineMap = new HashMap<>();
    private final Map<Class<?>, List<String>> pipeLineDep = new HashMap<>();

    public static ModuleConfigClazzCache getInstance() {
        return INSTANCE;
    }

    public boolean useClassCache() {
        return true;
    }

    public Map<String, RoutePageModel> getPageRouteMap() {
        return pageRouteMap;
    }

    public Map<String, List<Class<?>>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<Class<?>, List<String>> getPipeLineDep() {
        return pipeLineDep;
    }

    /** Adds a task to a pipeline, after the tasks that it depends on (class names). */
    public void addPipeLineTask(String pipeLine, Class<?> task, String... dependsOn) {
        List<Class<?>> tasks = pipeLineMap.get(pipeLine);
        if (tasks == null) {
            tasks = new ArrayList<>();
            pipeLineMap.put(pipeLine, tasks);
        }
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        if (dependsOn.length > 0) {
            pipeLineDep.put(task, java.util.Arrays.asList(dependsOn));
        }
    }
}
