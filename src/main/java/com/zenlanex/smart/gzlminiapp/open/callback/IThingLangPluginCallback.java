/*
 * Callback interface that declares no methods, so implementing it requires nothing.
 */
package com.zenlanex.smart.gzlminiapp.open.callback;

public interface IThingLangPluginCallback {
}
