/*
 * Reads the startup pipelines from module config and combines them. The application-create
 * pipeline comes as class names from ModuleConfigLoader, and the gray lists come as classes from
 * ModuleConfigClazzCache.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorts startup tasks for privacy compliance: the gray list holds the tasks that may run before the
 * user agrees (PIPE_LINE_GRAY_LIST_SYNC / _ASYNC); a scenario pipeline leaves out those already run.
 */
public class ComplianceSortUtil {

    public static List<String> getAppCreatePipes() {
        List<String> pipes = ModuleConfigLoader.getInstance().getPipeLineMap().get("PIPE_LINE_APPLICATION_CREATE");
        // A missing pipeline gives an empty list, never null.
        return pipes == null ? Collections.emptyList() : pipes;
    }

    public static List<Class<?>> getGrayAsyncPipes() {
        // Null when the config has no such pipeline.
        return ModuleConfigClazzCache.getInstance().getPipeLineMap().get("PIPE_LINE_GRAY_LIST_ASYNC");
    }

    public static List<Class<?>> getGrayListSyncPipes() {
        return ModuleConfigClazzCache.getInstance().getPipeLineMap().get("PIPE_LINE_GRAY_LIST_SYNC");
    }

    /**
     * scenario is not read; the result is tasks minus every gray-list sync class, in the input
     * order, and the input list is left unchanged.
     */
    public static List<Class<?>> removeGrayListAgreeSyncTasks(List<Class<?>> tasks, String scenario) {
        List<Class<?>> gray = getGrayListSyncPipes();
        List<Class<?>> left = new ArrayList<>(tasks);
        if (gray != null) {
            left.removeAll(gray);
        }
        return left;
    }

    /**
     * Sync tasks come first, then async; a null list adds nothing, so two nulls give an empty
     * list.
     */
    public static List<Class<?>> getAppStartTasks(List<Class<?>> syncTasks, List<Class<?>> asyncTasks) {
        List<Class<?>> tasks = new ArrayList<>();
        if (syncTasks != null) {
            tasks.addAll(syncTasks);
        }
        if (asyncTasks != null) {
            tasks.addAll(asyncTasks);
        }
        return tasks;
    }
}
