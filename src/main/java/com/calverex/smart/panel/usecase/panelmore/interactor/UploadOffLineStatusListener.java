/*
 * These are the same two outcomes as UpdateOfflineStatusListener under other names, and
 * UpdateSwitchStateCallback maps both onto a result or an error.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor;

import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/** Hears how switching the offline reminder went. */
public interface UploadOffLineStatusListener {
    void onUploadOffLineWarnStatusSuccess(UpdateOffLineBean updateOffLineBean);

    void onUploadOffLineWarnStatusFailure(boolean status);
}
