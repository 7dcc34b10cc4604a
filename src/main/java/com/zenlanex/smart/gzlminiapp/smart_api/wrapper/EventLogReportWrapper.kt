package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's EventLogReport service, part of the GZLWrapper entry.
 */
interface EventLogReportWrapper
