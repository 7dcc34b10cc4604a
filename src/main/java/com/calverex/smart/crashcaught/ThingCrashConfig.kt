/*
 * Holds the switches and log directory that ThingCrash.init reads, built through a fluent Builder
 * whose setters each return the builder itself. The fields stay public vars, so init can change a
 * config after it has been built.
 */
package com.calverex.smart.crashcaught

import androidx.annotation.Keep

@Keep
class ThingCrashConfig private constructor(
    var debug: Boolean,
    var logOn: Boolean,
    var openJavaCrashCaught: Boolean,
    var openNativeCrashCaught: Boolean,
    var openAnrCaught: Boolean,
    var appendLogcat: Boolean,
    var logDir: String
) {

    private constructor(builder: Builder) : this(
        debug = builder.debug,
        logOn = builder.logOn,
        openJavaCrashCaught = builder.openJavaCrashCaught,
        openNativeCrashCaught = builder.openNativeCrashCaught,
        openAnrCaught = builder.openAnrCaught,
        appendLogcat = builder.appendLogcat,
        logDir = builder.logDir
    )

    @Keep
    companion object {
        // Built from the Builder defaults: Java, native and ANR capture on; debug, logging and
        // logcat off; and an empty logDir, which init turns into the tombstones directory. This
        // one shared instance is what init receives when no config is given.
        @JvmStatic
        val Default: ThingCrashConfig = Builder().build()
    }

    @Keep
    class Builder {
        /**
         * Each field can be set only through its fluent method, and build reads them all at once.
         */
        internal var debug = false
            private set
        internal var logOn = false
            private set
        internal var openJavaCrashCaught = true
            private set
        internal var openNativeCrashCaught = true
            private set
        internal var openAnrCaught = true
            private set
        internal var appendLogcat = false
            private set
        /**
         * Left empty, init chooses the directory.
         */
        internal var logDir: String = ""
            private set

        /**
         *  debug 模式，默认 false
         */
        fun debug(debug: Boolean) = apply {
            this.debug = debug
        }

        /**
         * 是否打印日志，默认 false
         */
        fun logOn(logOn: Boolean) = apply {
            this.logOn = logOn
        }

        /**
         * 异常日志输出目录
         */
        fun logDir(dir: String) = apply {
            this.logDir = dir
        }

        /**
         * 捕获 Java Crash 异常，默认 true
         */
        fun openJavaCrashCaught(open: Boolean) = apply {
            this.openJavaCrashCaught = open
        }

        /**
         * 捕获 Native Crash 异常，默认 true
         */
        fun openNativeCrashCaught(open: Boolean) = apply {
            this.openNativeCrashCaught = open
        }

        /**
         * 捕获 Anr 异常，默认 true
         */
        fun openAnrCaught(open: Boolean) = apply {
            this.openAnrCaught = open
        }

        /**
         * Stores whether logcat is appended; the default is false.
         */
        fun appendLogcat(logcat: Boolean) = apply {
            this.appendLogcat = logcat
        }

        /**
         * Each call makes a new config from the builder's current values, so later builder changes
         * do not reach configs already built.
         */
        fun build(): ThingCrashConfig {
            return ThingCrashConfig(this)
        }
    }

}
