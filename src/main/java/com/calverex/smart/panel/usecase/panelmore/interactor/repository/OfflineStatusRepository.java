/*
 * Each query returns an RxJava Observable of a Response, so a subscriber reads its success flag
 * before its data. The warning text is fetched without a device id.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor.repository;

import com.calverex.smart.panel.usecase.panelmore.data.bean.Response;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/** The cloud side of the offline reminder. */
public interface OfflineStatusRepository {

    Observable<Response<Boolean>> getIsSupportOffLine(String devId);

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<Boolean>> getOfflineStatus(String devId);

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String devId, boolean enable);

    void onDestory();
}
