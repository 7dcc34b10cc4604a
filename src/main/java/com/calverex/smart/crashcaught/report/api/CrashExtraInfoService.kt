package com.calverex.smart.crashcaught.report.api

import com.calverex.smart.api.service.MicroService

/** Keeps extra facts to report with a crash: the pages the user went through. */
abstract class CrashExtraInfoService : MicroService() {
    abstract fun setPageRecord(pages: String)
}
