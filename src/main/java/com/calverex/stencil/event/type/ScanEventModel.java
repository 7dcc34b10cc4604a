/*
 * Carries one scan result string, fixed at construction and read-only; it may be null.
 */
package com.calverex.stencil.event.type;

/** What the code scanner read. */
public class ScanEventModel {
    private final String result;

    public ScanEventModel(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
