package com.calverex.smart.activator.core.kit.active.chains

/** One link of a pairing chain: takes the request, and can be interrupted. */
interface IInterface {
    fun execute(request: IRequest)

    fun interrupt()
}
