package com.calverex.smart.uibizcomponents.homedevicefunction.api;

import android.view.View;

import com.calverex.smart.uibizcomponents.homedevicefunction.feature.HomeDeviceFunctionFeatureBean;
import com.calverex.smart.widget.ThingTextView;

/** The views of one device function item (icon, name, status) and its style. */
public interface IDeviceFunctionDescriber {
    View getSelf();

    ThingTextView getIconView();

    ThingTextView getTitleView();

    ThingTextView getStatusView();

    HomeDeviceFunctionFeatureBean getFeatureBean();
}
