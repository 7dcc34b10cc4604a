package com.calverex.smart.panel.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calverex.smart.panelapi.AbsPanelFragmentContainerService;
import com.calverex.smart.thingmodule_annotation.ThingService;

/** Makes the RN panel of the device or group that the params name as a fragment (RNPanelFragment). */
@ThingService("com.calverex.smart.panelapi.AbsPanelFragmentContainerService")
public class PanelFragmentContainerServiceImpl extends AbsPanelFragmentContainerService {
    @Override
    public Fragment createFragment(Bundle params, RenderCallback callback) {
        return RNPanelFragment.newInstance(params, callback);
    }
}
