/*
 * Re-exposes the domain service adapter contract as a wrapper interface, adding no members of its
 * own.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.wrapper

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter

interface DomainServiceWrapper : IDomainServiceAdapter {
    /**
     * The empty companion lets callers declare extension functions on
     * DomainServiceWrapper.Companion.
     */
    companion object
}
