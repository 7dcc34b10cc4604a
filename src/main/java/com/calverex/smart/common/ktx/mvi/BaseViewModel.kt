package com.calverex.smart.common.ktx.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 在 viewModelScope 中以 IO 调度器启动协程，默认异常处理打印堆栈
 */
fun ViewModel.lanuchIO(
    exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler{
        // The default handler only prints the stack trace. viewModelScope uses a SupervisorJob, so
        // a failed launch does not cancel sibling coroutines.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    },
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Runs on Dispatchers.IO inside viewModelScope, so the job is cancelled when the ViewModel is
    // cleared.
    return this.viewModelScope.launch(Dispatchers.IO + exceptionHandler, block = block)
}
