package com.calverex.smart.paneltab.api;

import android.os.Bundle;

import com.calverex.smart.sdk.bean.UiInfo;

/** Makes the tab content of one kind of device panel (RN, mini app). */
public interface IPanelTabFragment {
    IContainerFragment createOrGetPanelFragment(String deviceId, long groupId, UiInfo uiInfo, Bundle params, IPanelTabFragLifecycle lifecycle);

    String getPanelType(String deviceId, long groupId);
}
