/*
 * Gives OnDataMapperListener empty default callbacks, so subclasses override only the before,
 * during or after mapping hooks they need.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

/**
 * 数据解析监听器的简单实现，方便使用， 使用时可直接 object: SimpleDataMapperListener {}
 */
open class SimpleDataMapperListener<T> : OnDataMapperListener<T> {

    override fun onBeforeDataMap() {

    }

    override fun onDataMapping(mapper: IDeviceMapper<T>, data: T) {

    }

    override fun onDataMapped() {
    }
}
