/*
 * Uploads a device picture in two chained network steps and reports the outcome to a callback on
 * the Android main thread. First, UploadFileModel sends the file under a generated name. When that
 * upload emits its data, the flatMap issues a PanelMoreBusiness request that links the same
 * filename to the device id and name. The inner request runs on the io scheduler. Its string
 * result goes to the callback's success method, and a failure in either step reaches
 * onUploadFailure. The latest subscription is stored in a field and released after the first
 * result.
 */
package com.calverex.smart.panel.usecase.panelmore.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.DeviceInfoRepository;
import com.calverex.smart.rpc.model.UploadFileModel;
import com.calverex.smart.rpc.model.UploadFileModel.FileUploadData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.SecureRandom;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {

    private final Context mContext;

    /**
     * Type and business tag sent with each file upload request made here.
     */
    private static final String UPLOAD_DEV_IMG_TYPE = "image";

    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";

    /**
     * Subscription of the most recent uploadDeviceImg call; each call overwrites it, so
     * overlapping uploads leave only the newest one here.
     */
    private Disposable mDisposable;

    public DeviceInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    @SuppressLint({"CheckResult", "ThingCheckDestroy"})
    @Override
    public void uploadDeviceImg(String devId, String devName, File file, UploadDeviceImgCallback uploadDeviceImgCallback) {
        UploadFileModel fileModel = new UploadFileModel(mContext);
        SecureRandom random = new SecureRandom();

        // devId is a String, so the parts join as text: devId "d1", time 1700000000000 and random
        // 42 give "d1170000000000042.png". random.nextInt(100) yields 0 to 99.
        String filename = devId + System.currentTimeMillis() + random.nextInt(100) + ".png";

        // Nothing is sent until the chain below subscribes. The outer stream has no subscribeOn,
        // so the upload call starts on the thread that called uploadDeviceImg.
        ObservableOnSubscribe<FileUploadData> source = new ObservableOnSubscribe<FileUploadData>() {
            @Override
            public void subscribe(ObservableEmitter<FileUploadData> emmiter) throws Exception {
                fileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ
                        , new Business.ResultListener<FileUploadData>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                                // Failure details are dropped; the bare Throwable only routes the
                                // chain to onError and then the failure callback.
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                                // Only onNext is signalled, with no onComplete, so the chain stays
                                // open until the observer disposes it in onNext.
                                emmiter.onNext(fileUploadData);
                            }
                        });
            }
        };

        Observable.create(source).flatMap(new Function<FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(FileUploadData fileUploadData) throws Exception {

                SingleOnSubscribe<String> source = new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emmiter) throws Exception {
                        // This second step refers to the image by the generated filename, not by
                        // fields of the upload result.
                        PanelMoreBusiness business = new PanelMoreBusiness();
                        business.uploadDevice(devId, devName, filename, new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                                emmiter.onSuccess(s);
                            }
                        });
                    }
                };

                // subscribeOn(io) runs the device request off the calling thread. The observeOn
                // below brings its result back to the main thread.
                return Single.create(source).toObservable().subscribeOn(Schedulers.io());

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This observer's own subscription, kept apart because mDisposable may be
                    // replaced by a later upload call.
                    private Disposable mSelf;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mSelf = disposable;
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(String str) {
                        // Disposing after the first value ends the chain, so later emissions are
                        // ignored. The shared field is cleared only if it still refers to this
                        // subscription, which leaves a newer call's subscription recorded.
                        if (mSelf != null && !mSelf.isDisposed()) {
                            mSelf.dispose();
                            if (mDisposable == mSelf) {
                                mDisposable = null;
                            }
                        }

                        // A null result string is not forwarded, and in that case neither the
                        // success callback nor the failure callback runs.
                        if(uploadDeviceImgCallback != null && str != null){
                            uploadDeviceImgCallback.onUploadSuccess(str);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mDisposable != null && mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // Reached when either the file upload or the device request fails.
                        if(uploadDeviceImgCallback != null){
                            uploadDeviceImgCallback.onUploadFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
