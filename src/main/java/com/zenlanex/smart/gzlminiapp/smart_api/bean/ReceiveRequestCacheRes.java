/*
 * Class with no fields or methods beyond the implicit default constructor.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.bean;

public class ReceiveRequestCacheRes {
}
