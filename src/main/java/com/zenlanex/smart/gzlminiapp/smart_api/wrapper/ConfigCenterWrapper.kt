package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IConfigCenterAdapter

/**
 * 配置中心服务接口
 */
interface ConfigCenterWrapper : IConfigCenterAdapter
