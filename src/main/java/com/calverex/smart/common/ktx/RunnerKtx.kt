package com.calverex.smart.common.ktx

import android.os.Handler
import android.os.Looper
import com.calverex.smart.asynclib.schedulers.ThreadEnv

/**
 * Looper name shared by runOnSharedThread and getSharedLooper.
 */
private const val SHARED_LOOPER = "runner-ktx"

/**
 * 使用闭包类型更新UI
 * @param runner Function0<Unit>
 */
fun runOnUiThread(runner: () -> Unit) {
    // On the main looper the runner executes inline and synchronously. Otherwise it is queued to
    // the UI executor.
    if (Looper.myLooper() == Looper.getMainLooper()) runner() else ThreadEnv.ui().execute { runner() }
}

/**
 * 使用闭包类型执行工作线程
 * @param runner Function0<Unit>
 */
fun runOnWorkerThread(runner: () -> Unit) {
    ThreadEnv.io().execute { runner() }
}

/**
 * 使用闭包类型执行对应名称的线程
 * @param name String
 * @param runner Function0<Unit>
 */
fun runOnNamedThread(name: String, runner: () -> Unit) {
    // Each call builds a Handler for the named looper and posts to it, so the runner never runs
    // inline.
    Handler(getNamedLooper(name)).post { runner() }
}

/**
 * 使用闭包类型在公用线程执行
 * @param runner Function0<Unit>
 */
fun runOnSharedThread(runner: () -> Unit) {
    runOnNamedThread(SHARED_LOOPER, runner)
}

/**
 * 获取特定名称线程的Looper
 * @param name String
 * @return Looper
 */
fun getNamedLooper(name: String) = ThreadEnv.getShareLooper(name)

fun getSharedLooper() = getNamedLooper(SHARED_LOOPER)
