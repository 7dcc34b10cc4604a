/*
 * Empty marker interface; implementers need to provide no methods.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer

interface IDiffLayerViewCreateCallback
