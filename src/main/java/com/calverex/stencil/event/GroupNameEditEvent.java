/*
 * Callback contract: onEvent receives each GroupNameEditEventModel describing a group rename.
 */
package com.calverex.stencil.event;

import com.calverex.stencil.event.type.GroupNameEditEventModel;

public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
