/*
 * Each call answers through its own one-method callback instead of a return value; a switch
 * reports either the resulting UpdateOffLineBean or a boolean on failure.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor;

import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/** The device's offline reminder: whether it is offered, whether it is on, and switching it. */
public interface OffLineInteractor {

    void getIsSupportOffLine(String devId, IsSupportOffLineCallback callback);

    void getOffLineStatus(String devId, OffLineStatusCallback callback);

    /**
     * enable is the state asked for, and the listener hears whether the cloud took it.
     */
    void updateOfflineStatus(String devId, boolean enable, UpdateOfflineStatusListener listener);

    interface IsSupportOffLineCallback {
        void isSupportOffLine(boolean isSupport);
    }

    interface OffLineStatusCallback {
        void offLineStatus(boolean isOpen);
    }

    interface UpdateOfflineStatusListener {
        void onUpdateSuccess(UpdateOffLineBean updateOffLineBean);

        void onUpdateFailure(boolean status);
    }
}
