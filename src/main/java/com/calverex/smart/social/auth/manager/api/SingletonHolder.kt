/*
 * Lazily builds a single instance from the first argument supplied, using double-checked locking
 * on a volatile field. Arguments passed after that are ignored.
 */
package com.calverex.smart.social.auth.manager.api

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // Re-reading inside the lock stops two threads that both saw null from each creating an
        // instance.
        return synchronized(this) {
            val i2 = instance

            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }

    fun getInstance2(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator!!(arg).apply { instance = this }
        }
}
