package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * 适配层，用于域名服务
 */
interface IDomainServiceAdapter
