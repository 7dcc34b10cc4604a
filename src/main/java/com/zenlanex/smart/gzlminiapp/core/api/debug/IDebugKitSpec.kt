/*
 * Contract for evaluating a script string, which may be null, in a debug kit.
 */
package com.zenlanex.smart.gzlminiapp.core.api.debug

interface IDebugKitSpec {
    fun evaluateScript(script: String?)
}
