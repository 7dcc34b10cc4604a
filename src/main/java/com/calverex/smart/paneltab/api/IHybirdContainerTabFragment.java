package com.calverex.smart.paneltab.api;

import android.os.Bundle;

/** Makes the tab content of a mini app that is not a device's panel. */
public interface IHybirdContainerTabFragment {
    IContainerFragment createOrGetPanelFragment(String clientId, Bundle params, IPanelTabFragLifecycle lifecycle);
}
