package com.calverex.scene.core.protocol.b

/** Builds one rule part (a ConditionBase or an ActionBase). */
interface IBuilder {
    fun build(): Any
}
