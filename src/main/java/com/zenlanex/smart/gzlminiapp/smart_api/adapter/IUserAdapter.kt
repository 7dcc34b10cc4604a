package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * 适配层，用于用户数据信息
 */
interface IUserAdapter {


}
