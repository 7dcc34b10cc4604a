package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRequestCacheAdapter

/**
 * 前端请求缓存服务
 */
interface RequestCacheWrapper : IRequestCacheAdapter
