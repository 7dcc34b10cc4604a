/*
 * Holds a service-active flag and SingleServiceBean entries, empty by default.
 */
package com.calverex.smart.personal.core.bean

data class ServiceMoreBean(
    val isActiveService: Boolean,
    val thirdBeans: List<SingleServiceBean> = ArrayList()
)
