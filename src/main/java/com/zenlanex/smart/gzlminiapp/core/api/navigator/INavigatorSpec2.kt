/*
 * Extends INavigatorSpec with no new operations, adding only an empty companion object.
 */
package com.zenlanex.smart.gzlminiapp.core.api.navigator

interface INavigatorSpec2: INavigatorSpec {

    companion object
}
