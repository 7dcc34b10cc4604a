/*
 * Base chain node that forwards a request or a stop to its successor, if one is set; without one,
 * goNext and goNextStop do nothing.
 */
package com.calverex.smart.activator.core.kit.active.chains

abstract class AbsInterceptor: IInterface {

    private var  nextInteceptor:AbsInterceptor?=null

    fun goNext(request: IRequest){
        nextInteceptor?.execute(request)
    }

    fun goNextStop(){
        nextInteceptor?.apply { interrupt() }
    }

    override fun interrupt() {
         goNextStop()
    }

    fun setNextInterceptor(interceptor: AbsInterceptor) {
        this.nextInteceptor=interceptor
    }

}
