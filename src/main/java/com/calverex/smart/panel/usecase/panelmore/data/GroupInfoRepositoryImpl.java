/*
 * Uploads a group picture in two chained steps. UploadFileModel first sends the file. A
 * PanelMoreBusiness request then attaches the stored file to the group, using the cloud key that
 * the first step returned. The second request runs on the io scheduler. The observer on the main
 * thread passes its string result to onUploadSuccess, or calls onUploadFailure when either step
 * fails. The current subscription is recorded in a shared field and released after the first
 * result or an error.
 */
package com.calverex.smart.panel.usecase.panelmore.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.panel.usecase.panelmore.interactor.repository.GroupInfoRepository;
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

public class GroupInfoRepositoryImpl implements GroupInfoRepository {

    private final Context mContext;

    private static final String UPLOAD_DEV_IMG_TYPE = "image";

    /**
     * Business tag sent with this upload; it differs from the tag the device repository sends.
     */
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_GROUP_ICON";

    /**
     * Subscription of the most recent uploadGroupImg call; each call overwrites it.
     */
    private Disposable mDisposable;

    public GroupInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    @SuppressLint("ThingCheckDestroy")
    @Override
    public void uploadGroupImg(long groupId, File file, final UploadGroupImgCallback uploadGroupImgCallback) {
        UploadFileModel fileModel = new UploadFileModel(mContext);
        SecureRandom random = new SecureRandom();

        // The three numbers are added arithmetically before ".png" is appended: time
        // 1700000000000, groupId 5 and random 42 give "1700000000047.png".
        String filename = System.currentTimeMillis() + groupId + random.nextInt(100) + ".png";

        // Created lazily, so the upload starts when the chain below subscribes. It runs on the
        // calling thread because the outer stream has no subscribeOn.
        ObservableOnSubscribe<FileUploadData> source = new ObservableOnSubscribe<FileUploadData>() {
            @Override
            public void subscribe(ObservableEmitter<FileUploadData> emmiter) throws Exception {
                fileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                        // Failure details are not passed on; a plain Throwable sends the chain to
                        // onError and then to the failure callback.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                        // Only onNext is signalled, so the chain ends only when the observer
                        // disposes it.
                        emmiter.onNext(fileUploadData);
                    }
                });
            }
        };

        Observable.create(source).flatMap(new Function<FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(final FileUploadData fileUploadData) throws Exception {

                SingleOnSubscribe<String> upload = new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emmiter) throws Exception {

                        // Unlike the device flow, this step reads the upload result itself and
                        // uses its cloud key.
                        if (fileUploadData != null) {
                            // A null cloudKey, or an empty one for the substring below, throws
                            // inside subscribe. Single.create turns that exception into onError,
                            // so the caller sees onUploadFailure.
                            String cloudKey = fileUploadData.cloudKey;
                            // the group image is registered by the cloud key without its first character
                            String key = cloudKey.substring(1, cloudKey.length());
                            PanelMoreBusiness business = new PanelMoreBusiness();
                            business.uploadGroupImg(groupId, key, new Business.ResultListener<String>() {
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
                    }
                };
                // subscribeOn(io) runs the group request off the calling thread; the observeOn
                // below returns its result on the main thread.
                return Single.create(upload).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This observer's own subscription, kept because mDisposable can be replaced
                    // by a later upload call.
                    private Disposable mOwnDisposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mOwnDisposable = disposable;
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(String s) {
                        // Disposing after the first value ends the chain. The shared field is then
                        // cleared only when no newer call has replaced it.
                        if (mOwnDisposable != null && !mOwnDisposable.isDisposed()) {
                            mOwnDisposable.dispose();
                        }
                        if (mDisposable == mOwnDisposable) {
                            mDisposable = null;
                        }
                        // Unlike the device flow, a null result string is still passed to
                        // onUploadSuccess.
                        if(uploadGroupImgCallback != null){
                            uploadGroupImgCallback.onUploadSuccess(s);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mOwnDisposable != null && mOwnDisposable.isDisposed()) {
                            mOwnDisposable.dispose();
                        }
                        // Same identity check as in onNext, so a newer upload's subscription stays
                        // recorded.
                        if (mDisposable == mOwnDisposable) {
                            mDisposable = null;
                        }
                        if(uploadGroupImgCallback != null){
                            uploadGroupImgCallback.onUploadFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
