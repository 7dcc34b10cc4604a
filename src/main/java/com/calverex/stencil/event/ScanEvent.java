/*
 * Callback contract: onEvent receives each ScanEventModel carrying a scanned result.
 */
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.ScanEventModel;

public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
