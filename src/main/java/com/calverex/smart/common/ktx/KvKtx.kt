package com.calverex.smart.common.ktx

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil

/**
 * 设置持久化数据，如果需要在开始的时候获取值的话，请使用[getIntKv],[getLongKv]的方法
 * @receiver String
 * @param value Int
 */
inline infix fun String.setKv(value: Int) {
    // Values go to the secure global preference store, keyed by the receiver string.
    ThingSecurityPreferenceGlobalUtil.set(this, value)
}
/**
 * 设置持久化数据，如果需要在开始的时候获取值的话，请使用[getIntKv],[getLongKv]的方法
 * @receiver String
 * @param value Long
 */
inline infix fun String.setKv(value: Long) {
    ThingSecurityPreferenceGlobalUtil.set(this,value)
}
/**
 * 设置持久化数据，如果需要在开始的时候获取值的话，请使用[getIntKv],[getLongKv]的方法
 * @receiver String
 * @param value Float
 */
inline infix fun String.setKv(value: Float) {
    ThingSecurityPreferenceGlobalUtil.set(this, value)
}
/**
 * 设置持久化数据
 * @receiver String
 * @param value Boolean
 */
inline fun String.setKv(value: Boolean) {
    // Unlike the other setters, this one is not infix.
    ThingSecurityPreferenceGlobalUtil.set(this,value)
}

/**
 * 获取持久化数据
 * @receiver String
 * @return Boolean
 */
inline fun String.getBoolKv():Boolean{
    // This reader has no default parameter.
    return ThingSecurityPreferenceGlobalUtil.getBoolean(this)
}
/**
 * 获取持久化数据
 * @receiver String
 * @param defaultValue Float
 * @return Float
 */
inline fun String.getFloatKv(defaultValue: Float = 0f): Float{
    // A stored 0 cannot be told apart from a missing key, so both read as defaultValue. Saving 0f
    // and reading with a default of 1f gives 1f.
    val tempValue = ThingSecurityPreferenceGlobalUtil.getFloat(this)
    return if (tempValue==0f) defaultValue else tempValue
}
/**
 * 获取持久化数据
 * @receiver String
 * @param defaultValue Int
 * @return Int
 */
inline fun String.getIntKv(defaultValue: Int = 0): Int{
    // Same rule: a stored 0 reads back as defaultValue.
    val tempValue = ThingSecurityPreferenceGlobalUtil.getInt(this)
    return if (tempValue==0) defaultValue else tempValue
}

/**
 * 获取持久化数据
 * @receiver String
 * @param defaultValue Long
 * @return Long
 */
inline fun String.getLongKv(defaultValue: Long = 0L): Long{
    // Same rule: a stored 0L reads back as defaultValue.
    val tempValue = ThingSecurityPreferenceGlobalUtil.getLong(this)
    return if (tempValue==0L) defaultValue else tempValue
}
