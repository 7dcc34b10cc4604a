package com.calverex.smart.uibizcomponents.homedevicefunction

import android.view.View
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IDeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.feature.HomeDeviceFunctionFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * Default implementation of the IDeviceFunctionDescriber interface.
 * This class provides a describer for device functions in the home UI.
 *
 * @param view The parent view that contains the device function UI elements.
 */
internal class DeviceFunctionDescriber(
    private val view: View
) : IDeviceFunctionDescriber {

    /**
     * The icon view of the device function.
     */
    private val icon: ThingTextView? by lazy { view.findViewById(R.id.iconView) }

    /**
     * The name of the device function.
     */
    private val title: ThingTextView? by lazy { view.findViewById(R.id.titleView) }

    /**
     * The status of the device function.
     */
    private val status: ThingTextView? by lazy { view.findViewById(R.id.statusView) }

    /**
     * Gets the parent view of the device function.
     * @return The parent view.
     */
    override fun getSelf(): View {
        return view
    }

    /**
     * Gets the icon view of the device function.
     * @return The icon view.
     */
    override fun getIconView(): ThingTextView? {
        // Views are looked up on first access and cached, so later calls return the same instance.
        // Null means the layout lacks that id.
        return icon
    }

    /**
     * Gets the name of the device function.
     * @return The name text view.
     */
    override fun getTitleView(): ThingTextView? {
        return title
    }

    /**
     * Gets the status of the device function.
     * @return The status text view.
     */
    override fun getStatusView(): ThingTextView? {
        return status
    }

    /**
     * Gets the feature bean for the device function.
     * @return The device function feature bean.
     */
    override fun getFeatureBean(): HomeDeviceFunctionFeatureBean {
        // A new bean is built on every call, so changes made to a returned bean are not seen by
        // the next caller.
        return HomeDeviceFunctionFeatureBean().apply {
            // Every function item gets this fixed style name. No input changes it.
            iconfontStyle = "default_iconfont"
        }
    }
}
