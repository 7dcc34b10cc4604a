/*
 * Empty marker interface that FileJsScript and MappedJsScript both extend.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

interface JsScript {
}
