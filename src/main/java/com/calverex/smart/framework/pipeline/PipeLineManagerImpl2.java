/*
 * Drives app startup pipelines by reading lists of task classes from module configuration, keyed
 * by pipeline name. Each class is instantiated by reflection, and only those that extend
 * AbsPipelineTask are run. Most entry points add the tasks, with their declared dependencies, to a
 * fresh ITaskManager and call execute and then await on it. The tab-launcher path instead posts
 * each task to SmartExecutor. Classes that fail to load or have another type are logged and
 * skipped, so one bad entry does not stop the rest. The one mutable field the methods touch is the
 * flag that limits the tab-launcher pipeline to a single start.
 */
package com.calverex.smart.framework.pipeline;

import android.util.Log;

import androidx.annotation.Nullable;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;
import com.calverex.smart.pipelinemanager.core.ITaskManager;
import com.calverex.smart.pipelinemanager.core.ThingTaskManager;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.ComplianceSortUtil;

import java.util.List;
import java.util.Map;

public class PipeLineManagerImpl2 {
    private static final String AGREE_TASK = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";
    private static final String TAG = "PipeLineManager2";
    private static boolean is_agree_task_run = false;
    /**
     * Volatile so that a start on one thread is seen by later calls on other threads. It is set
     * once and never cleared.
     */
    private static volatile boolean sTabLauncherPipeLineStarted = false;

    /**
     * Instantiates each class on the calling thread but runs its run() on SmartExecutor, tagged
     * with the class name. No ITaskManager is used here, so no dependencies apply and nothing in
     * this method waits for the tasks.
     */
    private static void runPipeLineOnExecutor(List<Class<?>> pipeLines) {
        for (Class<?> pipe : pipeLines) {
            try {
                Object runnableObject = pipe.newInstance();
                if (runnableObject instanceof AbsPipelineTask) {
                    SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable(pipe.getName()) {
                        @Override
                        public void run() {
                            ((AbsPipelineTask) runnableObject).run();
                        }
                    });
                } else {
                    LogUtil.e(TAG,
                              "pipeLine is not AbsPipelineTask: " + pipe);
                }
            } catch (Throwable e) {
                // Catching Throwable means a broken class, such as one without a public no-arg
                // constructor, is only logged, and the loop moves on.
                LogUtil.e(TAG, "Load pipe line failed: " + pipe, e);

            }
        }
    }

    /**
     * Returns the async class names from ModuleConfigLoader's string map, or null when the map or
     * the key is absent. Unlike the other lookups, it yields names rather than loaded classes.
     */
    @Nullable
    private static List<String> collectAsyncPipeLine() {
        LogUtil.d(TAG, "collectAsyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        List<String> asyncPipeLines = null;

        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            asyncPipeLines = pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC");
        }
        return asyncPipeLines;
    }

    /**
     * Same lookup as collectAsyncPipeLine but for the sync key, returning null when either the map
     * or the key is missing.
     */
    @Nullable
    private static List<String> collectSyncPipeLine() {
        LogUtil.d(TAG, "collectSyncPipeLine");
        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        List<String> syncPipeLines = null;
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC") != null) {
            syncPipeLines = pipeLineMap.get("PIPE_LINE_APPLICATION_SYNC");
        }
        return syncPipeLines;
    }

    /**
     * Loads the compliance-ordered app-create task names and adds each AbsPipelineTask to a new
     * manager, with no dependencies and its default scheduler.
     */
    public static void startAppCreatePipe() {
        ITaskManager startInitManager = ThingTaskManager.builder().createManager();
        List<String> startInitTasks = ComplianceSortUtil.getAppCreatePipes();
        for (String key : startInitTasks) {
            try {
                // Loading by name means a name that fails to resolve ends up in the catch below
                // and is logged together with that name.
                Class<?> task = AppUtils.getClassLoader().loadClass(key);
                if (task != null) {
                    Object runnableObject = task.newInstance();
                    if (runnableObject instanceof AbsPipelineTask) {
                        startInitManager.addTask(((AbsPipelineTask) runnableObject));
                    } else {
                        Log.e(TAG,
                              "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + task);
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "Load startAppCreatePipe pipe line failed: " + key, e);
            }
        }
        // execute starts the collected tasks, and await follows on the same manager, which ties
        // this method's return to it.
        startInitManager.execute();
        startInitManager.await();
    }

    /**
     * Runs the gray-list async batch on the io scheduler and then the gray-list sync batch, each
     * in its own manager. The sync batch starts only after the async batch's await.
     */
    private static void startGrayListPipeline() {
        List<Class<?>> startMainTasks = ComplianceSortUtil.getGrayAsyncPipes();
        runScenarioPipeLine(startMainTasks, true);
        List<Class<?>> startMainTasksSync = ComplianceSortUtil.getGrayListSyncPipes();
        runScenarioPipeLine(startMainTasksSync, false);
    }

    /**
     * Each task's dependency names come from the class-keyed map and are null when there is no
     * entry. A null or empty task list still creates, executes and awaits an empty manager.
     */
    private static void runScenarioPipeLine(List<Class<?>> startMainTasks, boolean useThreadPool) {
        Map<Class<?>, List<String>> dep = ModuleConfigClazzCache.getInstance().getPipeLineDep();
        ITaskManager main_manger = ThingTaskManager.builder().createManager();
        if (startMainTasks != null && !startMainTasks.isEmpty()) {
            for (Class<?> task : startMainTasks) {
                List<String> depList = null;
                if (dep != null) {
                    depList = dep.get(task);
                }
                try {
                    Object runnableObject = task.newInstance();
                    if (runnableObject instanceof AbsPipelineTask) {
                        // Only the gray async batch passes true here. Scenario pipelines pass
                        // false, so their tasks keep their own schedulers.
                        if (useThreadPool) {
                            ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.io());
                        }
                        main_manger.addTask(((AbsPipelineTask) runnableObject).addDepend(depList));
                    } else {
                        LogUtil.e(TAG,
                                  "scenario pipeLine is not AbsPipelineTask: " + task);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "Load pipe line failed: " + task, e);
                }
            }
        }
        main_manger.execute();
        main_manger.await();
    }

    public static void startTabLauncherPipeLine() {
        // The second and any later calls log an error and return without running anything.
        if (sTabLauncherPipeLineStarted) {
            LogUtil.e(TAG, "startTabLauncherPipeLine has started, return");
            return;
        }
        LogUtil.d(TAG, "startTabLauncherPipeLine");
        sTabLauncherPipeLineStarted = true;
        // The gray-list batches run, and are awaited, before the tab-launcher tasks are posted.
        startGrayListPipeline();
        Map<String, List<Class<?>>> mainPipeLineMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
        List<Class<?>> startMainTasks;
        // A missing map or key skips the tab-launcher tasks, although the gray-list batches have
        // already run.
        if (mainPipeLineMap != null && mainPipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED") != null) {
            startMainTasks = mainPipeLineMap.get("PIPE_LINE_TAB_LAUNCHER_STARTED");
            runPipeLineOnExecutor(startMainTasks);
        }
    }

    public static void startScenarioPipeLine(String clazz) {
        try {
            boolean isScenario = false;
            // Only a direct subclass of AbsScenarioType counts. A class whose parent merely
            // extends it is skipped without any log.
            Class<?> superClazz = Class.forName(clazz).getSuperclass();
            if (superClazz != null && superClazz.equals(AbsScenarioType.class)) {
                isScenario = true;
            }
            if (isScenario) {
                Map<String, List<Class<?>>> mainPipeLineMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
                List<Class<?>> startMainTasks;
                // For example, clazz a.b.Login gives the key PIPE_LINE_BUSINESS_a.b.Login.
                String key = "PIPE_LINE_BUSINESS_" + clazz;
                if (mainPipeLineMap != null && mainPipeLineMap.get(key) != null) {
                    startMainTasks = mainPipeLineMap.get(key);
                    // The list passes through removeGrayListAgreeSyncTasks with the scenario name
                    // before it is run.
                    startMainTasks = ComplianceSortUtil.removeGrayListAgreeSyncTasks(startMainTasks, clazz);
                    runScenarioPipeLine(startMainTasks, false);
                }
            }
        } catch (ClassNotFoundException e) {
            // Only a class name that cannot be found is caught here. Other errors from
            // Class.forName propagate to the caller.
            LogUtil.e(TAG,
                      "can not found class " + clazz);
        }
    }

    /**
     * Merges the application sync and async class lists through getAppStartTasks and runs them in
     * one manager. Only classes that appear in the async list are moved to ThreadEnv.io(), and
     * each task keeps its declared dependencies.
     */
    public static void startSplashCreatePipeline() {
        ITaskManager main_manger = ThingTaskManager.builder().createManager();
        Map<String, List<Class<?>>> mainPipeLineMap = ModuleConfigClazzCache.getInstance().getPipeLineMap();
        Map<Class<?>, List<String>> dep = ModuleConfigClazzCache.getInstance().getPipeLineDep();
        // With no class map nothing runs, and an empty merged list skips execute and await as
        // well.
        if (mainPipeLineMap != null) {
            List<Class<?>> syncTask = mainPipeLineMap.get("PIPE_LINE_APPLICATION_SYNC");
            List<Class<?>> asyncTask = mainPipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC");

            List<Class<?>> startMainTasks = ComplianceSortUtil.getAppStartTasks(syncTask, asyncTask);
            if (!startMainTasks.isEmpty()) {
                for (Class<?> task : startMainTasks) {
                    try {
                        List<String> depList = null;
                        if (dep != null) {
                            depList = dep.get(task);
                        }

                        Object runnableObject = task.newInstance();
                        if (runnableObject instanceof AbsPipelineTask) {
                            if (asyncTask != null && asyncTask.contains(task)) {
                                ((AbsPipelineTask) runnableObject).resetScheduler(ThreadEnv.io());
                            }
                            main_manger.addTask(((AbsPipelineTask) runnableObject).addDepend(depList));
                        } else {
                            Log.e(TAG,
                                  "pipeLine is not AbstractPipeLineRunnable or AbsPipelineTask: " + task);
                        }
                    } catch (Throwable e) {
                        Log.e(TAG, "Load pipe line failed: " + task, e);
                    }
                }
                // The logged cost covers execute and await together, in milliseconds.
                long startTime = System.currentTimeMillis();
                main_manger.execute();
                main_manger.await();
                Log.d(TAG, " pipeline main thread total cost : " + (System.currentTimeMillis() - startTime));
            }
        }
    }

}
