package com.calverex.smart.panel.event;

import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;

/** Hears, on the app's event bus, that a product's red dot in the panel's "more" menu changed. */
public interface DotChangeEvent {
    void onEvent(DevPanelMoreDotEventModel model);
}
