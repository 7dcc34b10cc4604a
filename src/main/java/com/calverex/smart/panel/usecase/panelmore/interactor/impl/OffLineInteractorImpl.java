/*
 * Runs offline-mode queries and updates against an OfflineStatusRepository and reports results
 * through listener callbacks. Each request stores its Disposable in a field and disposes it on the
 * first onNext or onError, so only the first emission is handled. A repeated call overwrites that
 * field. Enabling offline mode chains two requests: it fetches a warning text, then sets the
 * status. The combined result carries both the new status and that text.
 */
package com.calverex.smart.panel.usecase.panelmore.interactor.impl;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panel.usecase.panelmore.data.bean.Response;
import com.calverex.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.calverex.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OffLineInteractorImpl implements OffLineInteractor {

    private final OfflineStatusRepository mOfflineStatusRepository;

    private final String TAG = "OffLineInteractorImpl";
    /**
     * One field per request kind; starting the same request again replaces the stored handle with
     * the new subscription.
     */
    private Disposable mGetOffLineStatusDisposable;
    private Disposable mUpdateOffLineStatusDisposable;
    private Disposable mIsSupportOffLineDisposable;
    private Disposable mDisposable;
    private Disposable mGetOffLineWarnDisposable;

    public OffLineInteractorImpl(final OfflineStatusRepository offlineStatusRepository) {
        mOfflineStatusRepository = offlineStatusRepository;
    }

    /**
     * Reports support only for a non-null, successful response; failed responses and errors reach
     * no callback.
     */
    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback isSupportOffLineCallback) {
        mOfflineStatusRepository.getIsSupportOffLine(devId)
                .subscribe(new Observer<Response<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mIsSupportOffLineDisposable = d;
                    }

                    @Override
                    public void onNext(Response<Boolean> response) {
                        // Disposing after the first value ends the subscription, so later
                        // emissions from the repository are dropped.
                        if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                            mIsSupportOffLineDisposable.dispose();
                            mIsSupportOffLineDisposable = null;
                        }
                        if (isSupportOffLineCallback != null && response != null && response.isSuccess()) {
                            isSupportOffLineCallback.isSupportOffLine(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                            mIsSupportOffLineDisposable.dispose();
                            mIsSupportOffLineDisposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getOffLineStatus(String devId, final OffLineStatusCallback offLineStatusCallback) {
        mOfflineStatusRepository.getOfflineStatus(devId)
                .subscribe(new Observer<Response<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mGetOffLineStatusDisposable = d;
                    }

                    @Override
                    public void onNext(Response<Boolean> response) {
                        if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                            mGetOffLineStatusDisposable.dispose();
                            mGetOffLineStatusDisposable = null;
                        }
                        if (offLineStatusCallback != null) {
                            // A response that is not successful is reported as offline false
                            // rather than as an error.
                            if (response.isSuccess()) {
                                offLineStatusCallback.offLineStatus(response.getData());
                            } else {
                                offLineStatusCallback.offLineStatus(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the callback is not called; the failure is only logged.
                        if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                            mGetOffLineStatusDisposable.dispose();
                            mGetOffLineStatusDisposable = null;
                        }
                        L.e(TAG, "GetOffLineStatus from cloud error!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateOfflineStatus(final String hdId, final boolean enable, final UpdateOfflineStatusListener updateOffLineStatusListener) {
        // Disabling sets the status directly with no scheduler changes, so it runs on whatever
        // threads the repository's observable uses.
        if (!enable) {
            mOfflineStatusRepository.setOfflineStatus(hdId, enable)
                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mUpdateOffLineStatusDisposable = d;
                        }

                        @Override
                        public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                            if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                                mUpdateOffLineStatusDisposable.dispose();
                                mUpdateOffLineStatusDisposable = null;
                            }
                            if (updateOffLineStatusListener != null) {
                                if (updateOffLineBeanResponse.isSuccess()) {
                                    updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                                } else {
                                    // An unsuccessful response and a stream error both end in the
                                    // same failure call.
                                    updateOffLineStatusListener.onUpdateFailure(!enable);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                                mUpdateOffLineStatusDisposable.dispose();
                                mUpdateOffLineStatusDisposable = null;
                            }
                            if (updateOffLineStatusListener != null) {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Enabling first fetches the warning text; flatMap then runs the status update only
            // for that text response.
            mOfflineStatusRepository.getOffLineWarnText()
                    .flatMap(new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {
                        @Override
                        public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> getWarnTextResponse) throws Exception {

                            return Single.create(new SingleOnSubscribe<Response<UpdateOffLineBean>>() {
                                @Override
                                public void subscribe(SingleEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                                    // The bean is given the requested status up front, and the
                                    // warning text is added after the update succeeds.
                                    Response<UpdateOffLineBean> updateOffLineBeanResponse = new Response<>();
                                    final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                                    updateOffLineBean.setStatus(enable);
                                    // If the warning text request did not succeed, the status is
                                    // never sent and the Single fails, which becomes
                                    // onUpdateFailure below.
                                    if (getWarnTextResponse.isSuccess()) {
                                        mOfflineStatusRepository.setOfflineStatus(hdId, enable).subscribe(new Observer<Response<UpdateOffLineBean>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                mGetOffLineWarnDisposable = d;
                                            }

                                            @Override
                                            public void onNext(Response<UpdateOffLineBean> response) {
                                                if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                    mGetOffLineWarnDisposable.dispose();
                                                    mGetOffLineWarnDisposable = null;
                                                }
                                                // Emits one successful response holding the status
                                                // and warning text; an unsuccessful update is turned
                                                // into an error.
                                                if (response.isSuccess()) {
                                                    updateOffLineBeanResponse.setSuccess(true);
                                                    String warnText = getWarnTextResponse.getData();
                                                    updateOffLineBean.setWarnText(warnText);
                                                    updateOffLineBeanResponse.setData(updateOffLineBean);
                                                    emitter.onSuccess(updateOffLineBeanResponse);
                                                } else {
                                                    updateOffLineBeanResponse.setSuccess(false);
                                                    emitter.onError(new Throwable());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                    mGetOffLineWarnDisposable.dispose();
                                                    mGetOffLineWarnDisposable = null;
                                                }
                                                // Errors from the status update are passed on, so
                                                // the outer observer reports failure.
                                                emitter.onError(e);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                    }  else {
                                        L.e(TAG, "Get warn text failure!");
                                        updateOffLineBeanResponse.setSuccess(false);
                                        emitter.onError(new Throwable());
                                    }
                                }
                            }).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                            // mDisposable holds only this enable flow; it is disposed after the
                            // first combined result.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }
                            if (updateOffLineStatusListener != null) {
                                if (updateOffLineBeanResponse.isSuccess()) {
                                    updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                                } else {
                                    updateOffLineStatusListener.onUpdateFailure(!enable);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }
                            // Fetch failures and update failures both arrive here as errors and
                            // produce onUpdateFailure(false).
                            if (updateOffLineStatusListener != null) {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
