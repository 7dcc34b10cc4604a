/*
 * Returns the holder's container cast to T, or null when it is another type.
 */
package com.calverex.scene.core

inline fun <reified T : com.calverex.scene.core.ISceneBizContainer> ContainerHolder.getSceneBizContainer(): T? {
    return if (this.container is T) {
        this.container as T
    } else {
        null
    }
}
