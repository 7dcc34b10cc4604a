package com.calverex.smart.commonbiz.relation.api;

/** The relation service through the user's session. */
public interface IRelationLifecycle {
    void initialize();

    void onLogin();

    void onLogout();

    void onDestroy();
}
