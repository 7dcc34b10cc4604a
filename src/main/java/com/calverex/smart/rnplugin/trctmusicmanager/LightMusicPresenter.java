/*
 * Bridges React Native calls to a bound MusicPlayService and to a LightRecorder, answering each
 * call through its success or error Callback. Both audio sources end in
 * IMusicRgbListener.onMusicRgbChange: playback FFT bytes arrive in musicFFTListener and are
 * throttled by gapController, while microphone data goes through LightRecorder directly.
 * getMusicList is the call that binds the service; pause, resumeMusic, selectMusic and stopMusic
 * report "service is null" until onServiceConnected has run. onDestroy unbinds, stops playback and
 * releases the recorder.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.stencil.component.media.MusicPlayService;
import com.calverex.stencil.component.media.bean.Song;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LightMusicPresenter extends BasePresenter {

    public static final String TAG = "LightMusicPresenter";


    private IMusicRgbListener iMusicRgbListener;
    private Context mContext;
    private MusicPlayService mMusicService;
    private LightRecorder mRecorder;
    private boolean isBound = false;
    private PlayConnection conn;
    private List<Song> musicDatas;
    /**
     * Recreated by every getMusicList call; onServiceConnected emits on it so a list request made
     * before binding is answered once the service arrives.
     */
    private PublishSubject subject;
    private double mThreshold;
    private Gap gapController;

    /**
     * Upper bound for the throttle interval; setThreshold scales it by the threshold.
     */
    private static long MAX_GAP_TIM = 600;


    public LightMusicPresenter(Context context, IMusicRgbListener iMusicRgbListener) {
        mContext = context;
        this.iMusicRgbListener = iMusicRgbListener;
        mThreshold = 0.5;
        // Playback colour callbacks start limited to one per 150 ms until setThreshold changes the
        // interval.
        gapController = new Gap(150);
    }


    public void pause(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  pause");
        if (mMusicService != null) {
            mMusicService.pause();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }


    public void resumeMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  resume");
        if (mMusicService != null) {
            mMusicService.start();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * index is 1-based from the caller and converted to the service's 0-based position, so valid
     * values are 1 to musicDatas.size(); 1 selects entry 0, and 0 or a list not yet loaded yields
     * the "index is not exit" error.
     */
    public void selectMusic(int index, Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  select " + index + "  " + (musicDatas == null ? 0 : musicDatas.size()));
        if (musicDatas != null && index > 0 && index <= musicDatas.size()) {
            if (mMusicService != null) {
                mMusicService.selectMusic(index - 1);
                successCallback.invoke(toResult("THING_SUCCESS"));
            } else {
                errorCallback.invoke(toErrorResult("service is null"));
            }
        } else {
            errorCallback.invoke(toErrorResult("index is not exit"));
        }

    }



    /**
     * The recorder is created lazily on the first call and reused afterwards, with the listener
     * attached only at creation; success is reported before recording actually resumes.
     */
    public void startVoice(Callback successCallback) {
        L.d(TAG, "startVoice ");
        if (mRecorder == null) {
            mRecorder = new LightRecorder();
            mRecorder.setRgbChangeListener(iMusicRgbListener);
        }
        successCallback.invoke(toResult("THING_SUCCESS"));
        mRecorder.resume();

    }

    /**
     * Does nothing, not even invoke the callback, when no recorder exists yet; null callbacks are
     * accepted so stopMusic can reuse it.
     */
    public void stopVoice(Callback successCallback) {
        L.d(TAG, "stopVoice ");
        if (mRecorder != null) {
            mRecorder.pause();
            if (successCallback != null) {
                successCallback.invoke(toResult("THING_SUCCESS"));
            }
        }
    }

    /**
     * Maps the threshold onto the throttle interval, e.g. 0.5 gives 0.5 * 600 = 300 ms between
     * playback colour callbacks.
     */
    public void setThreshold(double mThreshold) {
        this.mThreshold = mThreshold;
        this.gapController.setTime((long) (mThreshold * MAX_GAP_TIM));
    }

    /**
     * Receives the bound service; the private constructor means only connectService creates
     * instances.
     */
    public class PlayConnection implements ServiceConnection {

        private PlayConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Listeners are attached and the song list read before the subject is signalled,
            // because the subscriber built in getMusicList iterates musicDatas.
            mMusicService = ((MusicPlayService.PlayBinder) service).getService();
            mMusicService.setMusicPlayListener(musicPlayListener);
            mMusicService.setMusicFFTListener(musicFFTListener);
            musicDatas = mMusicService.getMusicData();
            mMusicService.initMediaData();
            if (subject != null) {
                subject.onNext(1);
            }
            L.d(TAG, "onServiceConnected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the play listener is detached here; the FFT listener is removed in onDestroy.
            mMusicService.setMusicPlayListener(null);
            mMusicService = null;
            L.d(TAG, "onServiceDisconnected ");
        }
    }

    /**
     * isBound takes bindService's return value, so a failed bind allows a later retry, while a
     * pending successful bind prevents a second binding before onServiceConnected sets
     * mMusicService.
     */
    private void connectService() {
        if (mMusicService == null && !isBound) {
            Intent intent = new Intent(mContext, MusicPlayService.class);
            conn = new PlayConnection();
            boolean ret = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            isBound = ret;
        }
    }

    public void getMusicList(Callback successCallback) {
        subject = PublishSubject.create();
                // The subscriber must be attached before any onNext because a PublishSubject does
                // not replay earlier items; the emitted value is ignored and serves only as a
                // trigger.
                subject.subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer str) {
                        // Each Song is copied into a MusicBean carrying only name and artist, and
                        // the list is returned under the "data" key.
                        HashMap<String, Object> maps = new HashMap<>();
                        List<MusicBean> list = new ArrayList<>();
                        for (Song data : musicDatas) {
                            MusicBean musicBean = new MusicBean();
                            musicBean.setName(data.getMusicName());
                            musicBean.setAuthor(data.getArtist());
                            list.add(musicBean);
                        }
                        maps.put("data", list);
                        successCallback.invoke(parseToWritableMap(maps));

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Without a service the reply is deferred to onServiceConnected; with one, the list is
        // refreshed and answered immediately.
        if (mMusicService == null) {
            connectService();
        } else {
            musicDatas = mMusicService.getMusicData();
            if (subject != null) {
                subject.onNext(1);
            }
        }
    }

    public void stopMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "stopMusic ");
        // Stops microphone sampling too, so stopMusic silences both colour sources.
        stopVoice(null);
        if (mMusicService != null) {
            mMusicService.stop();
            successCallback.invoke(toResult("THING_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * All playback state callbacks are empty; the object is registered only so the service has a
     * listener set.
     */
    private MusicPlayService.IMusicPlayListener musicPlayListener = new MusicPlayService.IMusicPlayListener() {
        @Override
        public void MusicStart() {

        }

        @Override
        public void MusicPlaying(int position, int duration) {

        }

        @Override
        public void MusicPaused() {

        }

        @Override
        public void MusicResumed() {

        }

        @Override
        public void MusicChange(int index, int musicPicRes) {

        }

        @Override
        public void MusicStoped() {

        }
    };

    private MusicPlayService.IMusicFFTListener musicFFTListener = new MusicPlayService.IMusicFFTListener() {

        @Override
        public void onFFTDataRefresh(byte[] data,  int duration) {
            // Values above 100 become 99 and negatives 0, so the level lies in 0 to 100 (100
            // itself passes unchanged).
            int musicData = MusicUtils.parseMusicData(data);
            if (musicData>100){
                musicData = 99;
            }
            if (musicData <0){
                musicData = 0;
            }
            int[] colorRGB = MusicUtils.getColorRandom(musicData);
            // Colours are computed on every frame but delivered only when the throttle interval
            // has elapsed; the last argument is the level divided by ten, e.g. 57 gives 5.
            if (gapController.isPassNext() && iMusicRgbListener!=null){
                iMusicRgbListener.onMusicRgbChange(colorRGB[0],colorRGB[1],colorRGB[2],colorRGB[3],colorRGB[4],musicData,musicData/10);

            }
            L.d(TAG, "LightMusicPresenter musicData ==" + musicData);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(TAG, "onDestroy " + isBound + "  " + Thread.currentThread().getName());
        // Teardown order: unbind first, then detach the FFT listener and stop playback, then
        // release the recorder; references are nulled so later control calls take the "service is
        // null" path.
        synchronized (this) {
            if (conn != null && mContext != null && isBound) {
                L.e(TAG, "unbindService ");
                mContext.unbindService(conn);
                conn = null;
                isBound = false;
            }
            if (mMusicService != null) {
                mMusicService.removeMusicFFTListener();
                mMusicService.stop();
                mMusicService = null;
            }
            if (mRecorder != null) {
                mRecorder.removeRgbChangeListener();
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /**
     * Result entry for getMusicList, placed in the map handed to parseToWritableMap.
     */
    @Keep
    public static class MusicBean {
        String name;
        String author;

        public String getAuthor() {
            return author;
        }

        public String getName() {
            return name;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public double getThreshold() {
        return mThreshold;
    }


    public WritableMap parseToWritableMap(Object object) {
        return TRCTCommonUtil.parseToWritableMap(object);
    }

    public Object toErrorResult(String str) {
        return TRCTCommonUtil.toErrorResult(str);
    }

    public Object toResult(String str) {
        return TRCTCommonUtil.toResult(str);
    }
}
