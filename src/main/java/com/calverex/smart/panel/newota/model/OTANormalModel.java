/*
 * The cloud-upgrade OTA model; its onDestroy has nothing to release.
 */
package com.calverex.smart.panel.newota.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.panel.newota.presenter.OTAPresenter;

/** The OTA model of a device upgraded over the cloud. */
public class OTANormalModel extends OTABaseModel {

    public OTANormalModel(Context context, String devId) {
        // Passes null for the handler and the listener, so no presenter hears of upgrade events.
        this(context, null, devId, null);
    }

    public OTANormalModel(Context context, SafeHandler handler, String devId, OTAPresenter listener) {
        super(context, handler, devId, listener);
    }

    @Override
    public void onDestroy() {
    }
}
