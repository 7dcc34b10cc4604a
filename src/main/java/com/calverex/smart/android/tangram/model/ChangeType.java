package com.calverex.smart.android.tangram.model;

/** How a config value changed in a remote update. */
public enum ChangeType {
    CHANGE, DELETE, INSERT
}
