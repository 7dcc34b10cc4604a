/*
 * Wraps PanelMoreBusiness callbacks about offline reminders into RxJava Observables. Each runs its
 * request on the io scheduler and delivers on the Android main thread. Four requests share one
 * PanelMoreBusiness instance: whether a device supports offline reminders, the reminder warning
 * text, the current reminder switch state, and setting that state. Each listener calls onNext once
 * or onError once and never onComplete, so a stream carries at most one Response. Failures become
 * either onError or a Response whose success flag is false, depending on the method. onDestory
 * cancels pending requests and destroys the shared business object.
 */
package com.calverex.smart.panel.usecase.panelmore.data;

import com.calverex.sdk.ble.core.manager.RequestLogger;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean;
import com.calverex.smart.device.offline.bean.OffLineStatusBean;
import com.calverex.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.data.bean.Response;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {

    /**
     * Shared by every request method; both onDestory and onDestroy act on this one instance.
     */
    private final PanelMoreBusiness mPanelMoreBusiness = new PanelMoreBusiness();
    /**
     * Tag passed to RequestLogger when setOfflineStatus fails.
     */
    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();

    @Override
    public Observable<Response<Boolean>> getIsSupportOffLine(final String hdId) {
        ObservableOnSubscribe<Response<Boolean>> source = new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> e) throws Exception {
                mPanelMoreBusiness.getIsSupportOffLine(hdId, new Business.ResultListener<IsSupportOffLineBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, IsSupportOffLineBean
                            isSupportOffLineBean, String s) {
                        // Skipping onError once disposed keeps the error from being reported as
                        // undeliverable through RxJavaPlugins.
                        if(!e.isDisposed()){
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, IsSupportOffLineBean
                            isSupportOffLineBean, String s) {
                        // A false server success flag or a missing bean is treated like a
                        // transport failure, so subscribers get onError rather than a Response
                        // with success false.
                        if(!businessResponse.isSuccess() || isSupportOffLineBean == null){
                            if(!e.isDisposed()){
                                e.onError(new Throwable());
                            }
                        }else{
                            Response<Boolean> response = new Response();
                            response.setSuccess(true);
                            // Data is the bean's isOfflineReminder value, wrapped in a Response
                            // marked successful.
                            response.setData(isSupportOffLineBean.isOfflineReminder());
                            e.onNext(response);
                        }
                    }
                });
            }
        };
        return Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<String>> getOffLineWarnText() {
        ObservableOnSubscribe<Response<String>> source = new ObservableOnSubscribe<Response<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emmiter) throws Exception {
                mPanelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText
                            offLineWarnText, String s) {
                        if (!emmiter.isDisposed()) {
                            emmiter.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText
                            offLineWarnText, String s) {
                        // Same rule as getIsSupportOffLine: a false server flag or a null bean
                        // becomes onError.
                        if (!businessResponse.isSuccess() || offLineWarnText == null) {
                            if (!emmiter.isDisposed()) {
                                emmiter.onError(new Throwable());
                            }
                        } else {
                            Response<String> response = new Response();
                            response.setSuccess(true);
                            // Data is the reminder text taken from getOfflineSwitchRemind.
                            response.setData(offLineWarnText.getOfflineSwitchRemind());
                            emmiter.onNext(response);
                        }
                    }
                });
            }
        };
        return Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String hdId) {
        ObservableOnSubscribe<Response<Boolean>> source = new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emmier) throws Exception {

                // The response starts as successful and is downgraded only when the server returns
                // no entries.
                final Response<Boolean> offlineStatusResponse = new Response();
                offlineStatusResponse.setSuccess(true);
                mPanelMoreBusiness.getOffLineWarnStatus(hdId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean>
                            OffLineStatusBeen, String s) {
                        // A request failure becomes onError, unlike an empty result, which arrives
                        // as a normal Response.
                        if (!emmier.isDisposed()) {
                            emmier.onError(new Throwable());
                        }

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> OffLineStatusBeen, String s) {
                        // Only the first entry's enabled flag is read; for example, entries [true,
                        // false] give data true. A null or empty list yields success false with no
                        // data, delivered through onNext rather than onError. This getter does not
                        // consult businessResponse.isSuccess.
                        if(OffLineStatusBeen != null && OffLineStatusBeen.size() > 0){
                            boolean enable = OffLineStatusBeen.get(0).isEnabled();
                            offlineStatusResponse.setData(enable);
                        }else{
                            offlineStatusResponse.setSuccess(false);
                        }
                        emmier.onNext(offlineStatusResponse);
                    }
                });
            }
        };
        return Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestory() {
        // Cancels outstanding requests before destroying the business object; onDestroy below only
        // destroys it.
        if(mPanelMoreBusiness != null){
            mPanelMoreBusiness.cancelAll();
            mPanelMoreBusiness.onDestroy();
        }
    }

    /**
     * Destroys the shared business object without cancelling pending requests first.
     */
    public void onDestroy(){
        mPanelMoreBusiness.onDestroy();
    }

    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String hdId, final boolean enable) {

        ObservableOnSubscribe<Response<UpdateOffLineBean>> source = new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                mPanelMoreBusiness.uploadOffLineWarnStatus(hdId, enable, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // The failure is logged with the class tag and then reported as a Response
                        // with success false through onNext, so this listener never signals
                        // onError.
                        RequestLogger.logError(businessResponse, new StringBuilder("Request error   "), ":", TAG);
                        if(!emitter.isDisposed()){
                            Response<UpdateOffLineBean> response = new Response<>();
                            response.setSuccess(false);
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        Response<UpdateOffLineBean> response = new Response<>();
                        // On true, the Response carries the enable value that was requested; for
                        // example, enable=false gives data whose status is false. On false,
                        // success is false and no data is set.
                        if(aBoolean){
                            response.setSuccess(true);
                            UpdateOffLineBean bean = new UpdateOffLineBean();
                            bean.setStatus(enable);
                            response.setData(bean);
                        }else{
                            response.setSuccess(false);
                        }
                        emitter.onNext(response);
                    }
                });
            }
        };
        // Same threading as the getters: the request starts on io and its Response is observed on
        // the main thread.
        return Observable.create(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
