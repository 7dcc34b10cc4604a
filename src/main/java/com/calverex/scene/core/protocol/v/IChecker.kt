package com.calverex.scene.core.protocol.v

/** Checks a built rule part; what it returns is the check's verdict. */
interface IChecker<T> {
    fun check(t: T): Any
}
