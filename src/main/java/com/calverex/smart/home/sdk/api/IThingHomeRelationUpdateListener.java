package com.calverex.smart.home.sdk.api;

/** Told when a home's sort and relation data were refreshed. */
public interface IThingHomeRelationUpdateListener {
    void onRelationUpdate();
}
