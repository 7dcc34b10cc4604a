package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/** Told when a route fails: 1 invalid url or target, 2 no H5Service for a web url, 3 unknown target. */
public interface RouteEventListener {
    void onFaild(int errorCode, UrlBuilder urlBuilder);
}
