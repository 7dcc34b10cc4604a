package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's Tools service, part of the GZLWrapper entry.
 */
interface ToolsWrapper
