package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter

/**
 * 用户服务接口
 */
interface UserWrapper : IUserAdapter
