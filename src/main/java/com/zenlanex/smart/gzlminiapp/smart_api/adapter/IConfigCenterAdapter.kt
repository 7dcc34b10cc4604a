package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * 统一配置中心适配器
 */
interface IConfigCenterAdapter {


}
