package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

/**
 * The mini app's MarketingBooth service, part of the GZLWrapper entry.
 */
interface MarketingBoothWrapper
