/*
 * Singleton object with an empty body, declaring no functions or state.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

object GZLLog {

}
