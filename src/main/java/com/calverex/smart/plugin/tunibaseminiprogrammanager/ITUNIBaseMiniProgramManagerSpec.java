/*
 * Declares the calls that open another mini program or a widget dialog, close that dialog, and
 * watch it being dismissed. Every call answers through success or fail, except widgetDismiss,
 * which takes no callbacks.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;

/**
 * Opening other mini programs and widgets (module TUNIBaseMiniProgramManager).
 */
public interface ITUNIBaseMiniProgramManagerSpec {
    void navigateToMiniProgram(ToMiniProgramBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * MiniWidgetDeploysBean extends MiniWidgetDialogBean, so the opened dialog carries the same
     * dialogId that dismissMiniWidget and the listener calls take.
     */
    void openMiniWidget(MiniWidgetDeploysBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void dismissMiniWidget(MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * onWidgetDismiss and offWidgetDismiss form a pair around the widgetDismiss event below, each
     * keyed by dialogId.
     */
    void onWidgetDismiss(MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void offWidgetDismiss(MiniWidgetDialogBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Event TUNIBaseMiniProgramManager.widgetDismiss.
     */
    void widgetDismiss(MiniWidgetDialogBean params);
}
