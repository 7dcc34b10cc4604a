/*
 * Interface with no members, implemented by ParsableTag and by both of its subclasses.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

interface Loggable {

}
