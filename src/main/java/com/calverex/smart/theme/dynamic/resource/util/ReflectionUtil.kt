/*
 * Looks up fields and methods by name through reflection, starting at the object's runtime class
 * and climbing through its superclasses until Object, so private and inherited members are found
 * alike. The read, write and invoke helpers build on the two lookups and force access on whatever
 * they find. They catch failures by printing the stack trace and then return null or do nothing.
 * Callers must therefore treat null as meaning "not found", "failed" or a genuine null result.
 */
package com.calverex.smart.theme.dynamic.resource.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtil {
    /**
     * 获取字段
     * @param any 想要访问成员或者类
     * @param fieldName 字段名称
     * @return 返回字段
     */
    fun  getDeclaredField(any: Any, fieldName: String): Field? {
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name; if no class declares it, the result is null.
        var field: Field? = null
        var clazz: Class<*> = any.javaClass
        while (clazz != Any::class.java) {
            try {
                field = clazz.getDeclaredField(fieldName)
                return field
            } catch (e: Exception) {
            }
            clazz = clazz.superclass
        }
        return null
    }

    fun  getDeclaredMethod(any: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var method: Method? = null
        var clazz: Class<*> = any.javaClass
        while (clazz != Any::class.java) {
            try {
                // Parameter types must match the declaration exactly: a method declared with an
                // int parameter needs Int::class.javaPrimitiveType, not the boxed class.
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: java.lang.Exception) {
            }
            clazz = clazz.superclass
        }
        return null
    }

    /**
     * 获取字段的值
     * @param any 想要访问成员或者类
     * @param fieldName 字段名称
     * @return 返回字段的值
     */
    fun  getFieldValue(any: Any, fieldName: String): Any? {
        val field = getDeclaredField(any, fieldName)
        field?.isAccessible = true
        try {
            return field?.get(any)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 此方法主要用于调用方法
     * @param any 调用某个类的方法，则为该类对象
     * @param methodName 方法名
     * @param parameterTypes 参数类型
     * @param parameters 参数列表
     * @return 调用被引用的方法后产生的返回值
     */
    fun invokeMethod(
        any: Any,
        methodName: String,
        parameterTypes: Array<Class<*>>,
        parameters: Array<Any>,
    ): Any? {
        val method = getDeclaredMethod(any, methodName, *parameterTypes)
        method?.isAccessible = true
        try {
            // Exceptions thrown by the called method arrive wrapped in InvocationTargetException
            // and end up here as a null return.
            return method?.invoke(any, *parameters)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 设置属性的值
     * @param any 想要访问成员或者类
     * @param fieldName 字段名称
     * @param value 要设置的值
     */
    fun setFieldValue(
        any: Any,
        fieldName: String,
        value: Any?,
    ) {
        val field = getDeclaredField(any, fieldName)
        field?.isAccessible = true
        try {
            field?.set(any, value)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}
