package com.calverex.smart.upgrade.update;

/** Where an app update stands after a check. */
public enum UpdateCheckStatusEnum {
    NONEWVERSION,
    UNDOWNLOADING
}
