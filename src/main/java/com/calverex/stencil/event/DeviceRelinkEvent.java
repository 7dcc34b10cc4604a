/*
 * Callback contract: onEvent receives each DevRelinkEventModel naming a relinked device.
 */
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.DevRelinkEventModel;

public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
