package com.calverex.smart.uibizcomponents.basecontainer.annotation

/** Marks a view field of a component with the key by which getViewByCode finds it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SubComponent(val key: String)
