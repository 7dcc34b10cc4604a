/*
 * Carries a renamed group's id together with its new name. Both values are set once in the
 * constructor and are read-only afterwards.
 */
package com.calverex.stencil.event.type;

/** A group was renamed. */
public class GroupNameEditEventModel {
    private final long groupId;
    private final String name;

    public GroupNameEditEventModel(long groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public long getGroupId() { return groupId; }
    public String getName() { return name; }
}
