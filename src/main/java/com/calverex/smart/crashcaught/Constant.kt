package com.calverex.smart.crashcaught

/** Crash capture settings. */
internal object Constant {
    /** Name patterns of the other JVM threads whose stacks a Java crash log dumps; empty dumps none. */
    val javaDumpAllThreadsWhiteList: List<String> = emptyList()
}
