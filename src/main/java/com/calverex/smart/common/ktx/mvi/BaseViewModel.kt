/*
 * Gives MVI ViewModels a common base: page actions pass through a rendezvous channel to
 * handleActions one at a time, state is a StateFlow seeded by initUiState, and one-off and loading
 * effects leave through a shared flow and a channel. Each send, emit and state change runs in its
 * own viewModelScope coroutine, so callers never suspend and pending work stops when the ViewModel
 * is cleared.
 */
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
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * 在 viewModelScope 中以 IO 调度器启动协程，默认异常处理打印堆栈
 */
fun ViewModel.lanuchIO(
    exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    },
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The handler receives exceptions escaping block; the default one just prints them.
    return this.viewModelScope.launch(Dispatchers.IO + exceptionHandler, block = block)
}

/**
 * @Description:   MVI 模式的ViewModel基类
 */
abstract class BaseViewModel<VS : IState, VE : IEffect, VA : IAction> : ViewModel() {

  private val _actionFlow: Channel<VA> by lazy { Channel() }

  init {
    // Started from the constructor so actions sent before any observer exists still reach
    // handleActions; collect handles them one after another.
    viewModelScope.launch {
      _actionFlow.receiveAsFlow().collect {
        handleActions(it)
      }
    }
  }

  //加载状态
  private val _loadIntentFlow: Channel<LoadUiEffect> by lazy { Channel() }
  //一次性行为
  val loadIntentFlow by lazy { _loadIntentFlow.receiveAsFlow() }

  //（页面状态）
  private val _uiState: MutableStateFlow<VS> by lazy { MutableStateFlow(initUiState()) }
  /**
   * Lazy, so the abstract initUiState runs on first access rather than inside the base
   * constructor.
   */
  val uiState by lazy {
    _uiState.asStateFlow()
  }

  private val _uiEffect: MutableSharedFlow<VE> by lazy {
    // With no replay or buffer, an effect emitted while nobody collects is dropped; otherwise emit
    // waits for every collector.
    MutableSharedFlow(onBufferOverflow = BufferOverflow.SUSPEND)
  }
  //一次性行为
  val uiEffect by lazy { _uiEffect.asSharedFlow() }

  abstract fun handleActions(it: VA)

  abstract fun initUiState(): VS

  /**
   * 更新state à page
   */
  fun changeState(copy: (VS) -> VS) = viewModelScope.launch {
    _uiState.update {
      // Applies copy to the current state and publishes the result; StateFlow skips a value equal
      // to the old one.
      copy.invoke(_uiState.value)
    }
  }

  /**
   * 发送一个单独的 Effect 事件
   * 例如：showToast
   */
  fun emitEffect(effect: VE) = viewModelScope.launch {
    _uiEffect.emit(effect)
  }

  /**
   * 发送一个状态改变的事件
   * 例如：showloading
   */
  fun sendLoadUiEffect(loadUiEffect: LoadUiEffect) {
    viewModelScope.launch {
      // Each effect goes to exactly one collector, and this coroutine waits until one takes it.
      _loadIntentFlow.send(loadUiEffect)
    }
  }

  //向actionFlow中发送事件
  fun sendAction(act: VA?) = viewModelScope.launch {
    act?.let { _actionFlow.send(it) }
  }

  /**
   * 去请求Api，默认携带Loading状态
   * showloading  外部传入的会优先
   * hideloading
   * @param request
   * @param success
   * @param error
   */
  fun <T : Any> requestDataWithFlow(
    showLoading: Boolean = true,
    request: suspend () -> BaseResponseData<T>,
    success: ((T) -> Unit),
    error: suspend (String?, String?) -> Unit = { _, _ -> }

  ) {
    viewModelScope.launch {
      if (showLoading) {
        sendLoadUiEffect(LoadUiEffect.Loading(true))
      }
      try {
        val data = request()
        sendLoadUiEffect(LoadUiEffect.Loading(false))
        // E.g. showLoading true and a Fail response: Loading(true), Loading(false), error(errCode,
        // errorMsg), then Loading(false) again from finally; success needs Success and non-null
        // data.
        when (data.state) {
          ReqState.Success -> {
            data.data?.let {
              success(it)
            }
          }

          ReqState.Fail -> {
            error(data.errCode, data.errorMsg)
          }

          else -> {

          }
        }
      } catch (e: Exception) {
        // Exceptions from request, success or error are only printed; error is not called for
        // them.
        e.printStackTrace()
      } finally {
        sendLoadUiEffect(LoadUiEffect.Loading(false))
      }
    }
  }

  //在 viewModelScope 中发送 action 返回的 Effect，为空时不发送
  fun emitEffect(action: () -> VE?) = viewModelScope.launch {
    action()?.let {
      _uiEffect.emit(it)
    }
  }

  //在 viewModelScope 中发送 act 返回的事件，为空时不发送
  fun sendAction(act: () -> VA?) = viewModelScope.launch {
    act()?.let { _actionFlow.send(it) }
  }

}
