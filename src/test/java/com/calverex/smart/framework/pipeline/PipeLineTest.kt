/*
 * Runs pipeline tasks registered in ModuleConfigClazzCache and checks where and in what order they
 * run. Tasks are listed under string keys: a scenario's business key, the gray list, and the
 * application's sync and async lists. A task can name another task it depends on. The tasks write
 * to the shared ran list, and tasks on the io thread write to it as well, which is why it is
 * synchronized. The cache is a singleton, so its maps are cleared before each test.
 */
package com.calverex.smart.framework.pipeline

import android.os.Looper
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.framework.config.ModuleConfigClazzCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * An empty scenario type whose class name is the one used to start the pipeline.
 */
class TestScenario : AbsScenarioType()

val ran: MutableList<String> = Collections.synchronizedList(mutableListOf())

class LoadConfigTask : AbsPipelineTask() {
    /**
     * The task runs on the io scheduler, so it reports that it is not on the main looper.
     */
    override fun runOn() = ThreadEnv.io()
    override fun run() {
        // The 50 ms sleep makes the order visible: a dependent task that did not wait would record
        // its entry first.
        Thread.sleep(50)
        ran += "config on main: ${Looper.myLooper() == Looper.getMainLooper()}"
    }
}

class ShowHomeTask : AbsPipelineTask() {
    /**
     * runOn is not overridden, and the tests expect this task to report that it runs on the main
     * looper.
     */
    override fun run() {
        ran += "home on main: ${Looper.myLooper() == Looper.getMainLooper()}"
    }
}

class GrayTask : AbstractPipeLineRunnable() {
    override fun run() {
        ran += "gray"
    }
}

@RunWith(RobolectricTestRunner::class)
class PipeLineTest {

    @Before
    fun clear() {
        ran.clear()
        // The singleton cache keeps its task maps between tests, so both are emptied here.
        ModuleConfigClazzCache.getInstance().pipeLineMap.clear()
        ModuleConfigClazzCache.getInstance().pipeLineDep.clear()
    }

    @Test
    fun aScenarioRunsItsTasksAfterTheirDependencies() {
        val cache = ModuleConfigClazzCache.getInstance()
        val key = "PIPE_LINE_BUSINESS_" + TestScenario::class.java.name
        // ShowHomeTask names LoadConfigTask as its dependency, and it is registered before that
        // task exists in the map.
        cache.addPipeLineTask(key, ShowHomeTask::class.java, LoadConfigTask::class.java.name)
        cache.addPipeLineTask(key, LoadConfigTask::class.java)
        PipeLineManager.startApplicationScenarioPipeLine(TestScenario::class.java.name)
        // Even with the sleep, the config entry comes first: the main-thread task waited for the
        // io task to finish.
        assertEquals(listOf("config on main: false", "home on main: true"), ran)
    }

    @Test
    fun tasksOfTheGrayListAreNotRunAgainByTheScenario() {
        val cache = ModuleConfigClazzCache.getInstance()
        val key = "PIPE_LINE_BUSINESS_" + TestScenario::class.java.name
        // GrayTask is listed on the gray list and also under the scenario key.
        cache.addPipeLineTask("PIPE_LINE_GRAY_LIST_SYNC", GrayTask::class.java)
        cache.addPipeLineTask(key, GrayTask::class.java)
        cache.addPipeLineTask(key, ShowHomeTask::class.java)
        PipeLineManager.startApplicationScenarioPipeLine(TestScenario::class.java.name)
        // Starting a scenario that has no tasks adds nothing to ran.
        PipeLineManager.startApplicationScenarioPipeLine(String::class.java.name)
        // Only ShowHomeTask ran. GrayTask ran neither from the scenario nor from the gray list.
        assertEquals(listOf("home on main: true"), ran)
    }

    @Test
    fun theSplashPipelineRunsSyncAndAsyncApplicationTasks() {
        val cache = ModuleConfigClazzCache.getInstance()
        cache.addPipeLineTask("PIPE_LINE_APPLICATION_SYNC", ShowHomeTask::class.java)
        cache.addPipeLineTask("PIPE_LINE_APPLICATION_ASYNC", GrayTask::class.java)
        PipeLineManagerImpl2.startSplashCreatePipeline()
        // A set is compared because the sync and async tasks may finish in either order.
        assertEquals(setOf("home on main: true", "gray"), ran.toSet())
    }
}
