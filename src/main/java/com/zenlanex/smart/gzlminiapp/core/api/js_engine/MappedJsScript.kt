/*
 * Marker interface extending JsScript that declares nothing beyond its parent.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

interface MappedJsScript : JsScript {
}
