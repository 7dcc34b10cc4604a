/*
 * Abstract base implementing Loggable, extended by Tag and NestedTag, that declares no members.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

abstract class ParsableTag : Loggable {
}
