package com.calverex.smart.activator.core.kit.active.chains

/** A pairing chain: runs the request through its interceptors, or stops them. */
interface IChain {
    fun proceed(request: IRequest)

    fun stop()
}
