/*
 * Concrete ParsableTag subclass that also lists Loggable directly and adds no members.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

class NestedTag : ParsableTag(), Loggable {
}
