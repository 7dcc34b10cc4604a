/*
 * Hands out the group cache and, for one group id, a group handle.
 */
package com.calverex.smart.interior.api;

/** The group component: PluginManager.service(IThingGroupPlugin.class). */
public interface IThingGroupPlugin {
    IThingGroupCache getGroupCacheInstance();

    com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId);
}
