/*
 * Base for units of work that run on a chosen scheduler after other tasks they depend on have
 * finished. Dependencies are recorded as classes, by name or directly. A countdown latch sized to
 * that list lets the task block until each dependency has reported completion. Dependencies must
 * be added first, then addSuccess called, then notifyOneDependsComplete called once per finished
 * dependency while waitForDepends blocks.
 */
package com.calverex.smart.pipelinemanager.core.task;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @description Base class for pipeline tasks
 */
public abstract class AbsPipelineTask implements Runnable {

    private Scheduler scheduler;

    /**
     * False from the constructor; only resetNeedWait changes it.
     */
    private boolean needWait;

    /**
     * Starts empty; duplicates are not filtered, so a class added twice counts twice toward the
     * latch.
     */
    private List<Class<? extends AbsPipelineTask>> dependsOns;

    /**
     * Null until addSuccess runs, so notifyOneDependsComplete and waitForDepends depend on
     * addSuccess being called first.
     */
    private CountDownLatch mDependsCount;

    /**
     * The name is resolved through the application class loader, and an unknown name throws
     * ClassNotFoundException. A class is recorded only when its direct superclass is
     * AbsPipelineTask; deeper subclasses and unrelated classes are skipped without error.
     */
    public AbsPipelineTask addDepend(String task) throws ClassNotFoundException {
        Class absPipelineTask = AbsPipelineTask.class;
        Class taskClass = AppUtils.getClassLoader().loadClass(task);
        if (absPipelineTask.equals(taskClass.getSuperclass())) {
            dependsOns.add(taskClass);
        }
        return this;
    }


    /**
     * Applies the same direct-superclass rule as addDepend, which is why the unchecked cast cannot
     * admit an unrelated class.
     */
    public AbsPipelineTask addDependClazz(Class<?> taskClass) {
        Class absPipelineTask = AbsPipelineTask.class;

        if (absPipelineTask.equals(taskClass.getSuperclass())) {
            dependsOns.add((Class<? extends AbsPipelineTask>) taskClass);
        }
        return this;
    }

    /**
     * If a name fails to load, the exception stops the loop, and names already processed stay
     * recorded.
     */
    public AbsPipelineTask addDepend(List<String> dependList) throws ClassNotFoundException {
        if (dependList == null || dependList.isEmpty()) {
            return this;
        }
        for (String s : dependList) {
            addDepend(s);
        }
        return this;
    }

    public AbsPipelineTask addDependClazz(List<Class<?>> dependList) {
        if (dependList == null || dependList.isEmpty()) {
            return this;
        }
        for (Class<?> aClass : dependList) {
            addDependClazz(aClass);
        }
        return this;
    }


    public AbsPipelineTask() {
        // runOn is overridable and is called here, so a subclass override runs before that
        // subclass's own field initializers. It must not rely on them.
        scheduler = runOn();
        needWait = false;
        dependsOns = new ArrayList<>(2);
    }

    public void addSuccess() {
        // The count is fixed at this moment. Dependencies added afterwards are not waited on. With
        // three dependencies, three countDown calls release waitForDepends.
        mDependsCount = new CountDownLatch(dependsOns == null ? 0 : dependsOns.size());
    }

    public List<Class<? extends AbsPipelineTask>> getDependsOns() {
        return dependsOns;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public boolean needWait() {
        return needWait;
    }

    public void notifyOneDependsComplete() {
        // Calls beyond the latch's initial count have no effect, because a latch never goes below
        // zero.
        mDependsCount.countDown();
    }

    public void resetNeedWait(boolean needWait) {
        this.needWait = needWait;
    }

    public void resetScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void waitForDepends() {
        boolean interrupted = false;
        while (true) {
            try {
                // Blocks until every dependency has reported completion, and returns at once when
                // there are none. An interrupt does not end the wait; it is restored on return.
                mDependsCount.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public Scheduler runOn() {
        return ThreadEnv.ui();
    }

    @Override
    public abstract void run();


}
