/*
 * Abstract MicroService exposing start, stop and flush operations for monitoring, plus an empty
 * companion object.
 */
package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.smart.api.service.MicroService

/**
 * Web 性能监控服务接口
 */
abstract class IWebPerformanceService : MicroService() {

    abstract fun startMonitoring()

    abstract fun stopMonitoring()

    abstract fun flushMetrics()

    companion object
}
