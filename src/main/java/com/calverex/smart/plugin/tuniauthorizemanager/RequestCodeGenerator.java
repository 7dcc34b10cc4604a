package com.calverex.smart.plugin.tuniauthorizemanager;

/**
 * Request codes for permission requests: each one new, within the 16 bits Android allows.
 */
class RequestCodeGenerator {
    private static final int FIRST = 0x5000;
    private static int next = FIRST;

    static synchronized int generateRequestCode() {
        int code = next;
        next = next >= 0xFFFF ? FIRST : next + 1;
        return code;
    }
}
