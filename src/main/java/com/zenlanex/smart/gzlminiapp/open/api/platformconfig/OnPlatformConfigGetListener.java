/*
 * Empty interface with no methods, usable only as a marker type.
 */
package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

public interface OnPlatformConfigGetListener {
}
