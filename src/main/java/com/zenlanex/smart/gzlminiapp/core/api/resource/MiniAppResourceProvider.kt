/*
 * Interface type that declares no members of its own.
 */
package com.zenlanex.smart.gzlminiapp.core.api.resource

interface MiniAppResourceProvider {

}
