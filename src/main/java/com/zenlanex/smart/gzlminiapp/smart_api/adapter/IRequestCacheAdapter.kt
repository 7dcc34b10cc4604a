package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * 适配层，用于请求的被缓存
 */
interface IRequestCacheAdapter {


}
