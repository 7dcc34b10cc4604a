package com.calverex.smart.uispecs.component.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.eaa.api.EaaService;

/** Whether the accessibility (easy) mode is on: the kit then uses its larger layouts. */
public class EaaUtils {

    public static boolean isAccessibilityModeEnabled() {
        EaaService service = MicroContext.findServiceByInterface(EaaService.class.getName());
        return service != null && service.isAccessibilityModeEnabled();
    }
}
