/*
 * Models a value delivered through a callback, possibly later. Subclasses implement onEvaluate,
 * and callers use evaluate, which marks the deferred as evaluated before passing the value on. The
 * companion builds immediate, lazily computed and transformed deferreds.
 */
package com.calverex.android.universal.apimanager.intercept

/**
 * This is a deferred interface that represents some asynchronous computation.
 * You can observe the evaluation of this by [:onEvaluate:].
 *
 * @property evaluated Check if this deferred is evaluated.
 */
abstract class Deferred<T> {

    /**
     * Volatile so a flag set on a callback thread is visible to readers of evaluated on other
     * threads.
     */
    @Volatile
    internal var _evaluated = false

    val evaluated: Boolean get() = _evaluated

    abstract fun onEvaluate(callback: ValueCallback<T>)

    fun evaluate(callback: ValueCallback<T>) {
        onEvaluate(object : ValueCallback<T> {
            override fun onValueEvaluated(value: T) {
                this@Deferred._evaluated = true
                callback.onValueEvaluated(value)
            }
        })
    }

    interface ValueCallback<in T> {
        fun onValueEvaluated(value: T)
    }

    companion object {

        fun <T> value(value: T) = object : Deferred<T>() {
            override fun onEvaluate(callback: ValueCallback<T>) {
                callback.onValueEvaluated(value)
            }
        }

        /**
         * Calls the source's onEvaluate rather than evaluate, so the source's evaluated flag stays
         * false.
         */
        fun <T> Deferred<T>.transformValue(
            transformation: (T, ValueCallback<T>) -> Unit
        ): Deferred<T> {
            return object : Deferred<T>() {
                override fun onEvaluate(callback: ValueCallback<T>) {
                    this@transformValue.onEvaluate(object : ValueCallback<T> {
                        override fun onValueEvaluated(value: T) {
                            transformation(value, callback)
                        }
                    })
                }
            }
        }

        fun <T> lazyValue(lazyValue: () -> T) = object : Deferred<T>() {
            override fun onEvaluate(callback: ValueCallback<T>) {
                callback.onValueEvaluated(lazyValue())
            }
        }

    }

}
