/*
 * Interface whose implementers supply one int through getUiStyle.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

public interface IMiniAppUIConfig {
    int getUiStyle();
}
