/*
 * Concrete ParsableTag subclass that also lists Loggable directly, with an empty body.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

class Tag : ParsableTag(), Loggable {
}
