/*
 * Loads card configuration groups from JSON, either from a string passed to the one-argument
 * constructor or from an asset file read through the application context, optionally taking one
 * key of its top-level object. readJsonConfig() picks the source by whether the string is
 * non-empty, refills the shared mJsonConfigList and returns it; any parse or read error is logged
 * and leaves the list empty.
 */
package com.calverex.smart.archer.api.loader

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import java.io.InputStreamReader

open class ArcherConfigJsonLoader {
    private val TAG = "ArcherConfigJsonLoader"

    private var mJson = ""
    private var mJsonFile = ""
    private var mJsonKey = ""
    /**
     * The same list object is cleared and refilled on every read, so a list returned by an earlier
     * call changes with the next one.
     */
    var mJsonConfigList: MutableList<ArcherConfigGroupData> = mutableListOf()

    constructor(json: String) {
        mJson = json
    }

    constructor(jsonfile: String, jsonKey: String) {
        mJsonFile = jsonfile
        mJsonKey = jsonKey
    }

    private fun readJsonConfigWithJsonString(): MutableList<ArcherConfigGroupData> {
        mJsonConfigList.clear()
        try {
            val configGroupBeanList: MutableList<ArcherConfigGroupData> =
                JSON.parseArray(mJson, ArcherConfigGroupData::class.java)
            mJsonConfigList.addAll(configGroupBeanList)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "parse json error")
        }
        return mJsonConfigList
    }

    private fun readJsonConfigWithParams(): MutableList<ArcherConfigGroupData> {
        mJsonConfigList.clear()
        try {
            val inputStream = MicroContext.getApplication().assets.open(mJsonFile)
            var strJson = inputStream.use {
                val isr = InputStreamReader(inputStream, "utf-8")
                val jr = JSONReader(isr)
                jr.use { jr.readString() }
            }
            // With a key such as "groups", the array is taken from that field of the top-level
            // object; an empty key means the whole file must be the array itself.
            if (mJsonKey.isNotEmpty()) {
                strJson = JSON.parseObject(strJson).getString(mJsonKey)
            }
            val configGroupBeanList: MutableList<ArcherConfigGroupData> =
                JSON.parseArray(strJson, ArcherConfigGroupData::class.java)
            mJsonConfigList.addAll(configGroupBeanList)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "parse json error")
        }
        return mJsonConfigList
    }

    open fun readJsonConfig(): MutableList<ArcherConfigGroupData> {
        if (mJson.isNotEmpty()) {
            readJsonConfigWithJsonString()
        } else {
            readJsonConfigWithParams()
        }
        return mJsonConfigList
    }
}
