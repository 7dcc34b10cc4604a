/*
 * Exposes a camera playback timeline ruler to React Native and connects its drag gestures and time
 * position to JavaScript and to the camera event bus. createViewInstance keeps the context,
 * registers this manager once with the SDK event bus and host lifecycle, and attaches the drag
 * listener. Props from JavaScript set the day, current time, colors and recorded pieces. A drag
 * sends one dragStart, then a dragMove per move, then a final selection with the piece's bounds.
 * Cloud video info from the event bus moves the ruler, and host destroy unregisters from the bus.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.OnRulerMoveListener;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.calverex.smart.camera.utils.ObjectUtils;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.StringHelper;

public class TRCTCameraTimeLineViewManager extends SimpleViewManager<TimeRulerView> implements ITRCTCameraTimeLineViewManagerSpec<TimeRulerView>,LifecycleEventListener {
    private ReactContext mReactContext;
    /**
     * Guards the one-time event bus and lifecycle registration; set in initCamera and cleared in
     * onHostDestroy.
     */
    private boolean isInit = false;
    /**
     * Only the most recently created view is kept here, so drag events and event bus updates
     * always target that instance.
     */
    private TimeRulerView mView;
    /**
     * Last currentTime prop in milliseconds; zero means none was set, and setOrientation
     * re-applies it.
     */
    private long mCurrentTimeMills;

    @ReactProp(name = "playbackDay")
    public void setPlaybackDay(TimeRulerView view, String selectDay){
        view.setCurrentSelectDay(selectDay);
    }


    /**
     * Builds year, month and day integers from a compact date string; the day is always the last
     * two characters. Integer.valueOf throws NumberFormatException if any part is not a number.
     */
    private Map formatDate(String currentDate){
        Map<String, Integer> map = new HashMap<>();
        String y = StringHelper.substringTrimEnd(4, 0, currentDate);
        String m = StringHelper.substringTrimEnd(2, currentDate.length()-4, currentDate);
        String d = currentDate.substring((currentDate.length()-2), currentDate.length());
        map.put("year", Integer.valueOf(y));
        map.put("month", Integer.valueOf(m));
        map.put("day", Integer.valueOf(d));
        return map;
    }


    /**
     * True from the first onDragRuler until onRulerMoveFinish, so dragStart is sent once per
     * gesture.
     */
    private boolean isDrag = false;
    private OnRulerMoveListener onRulerMoveListener = new OnRulerMoveListener() {
        @Override
        public void onMoveExceedStartTime() {

        }

        @Override
        public void onMoveExceedEndTime() {

        }

        @Override
        public void onDragRuler(boolean isTimerViewSlide, long currentTimesSecond) {
            // The first move of a gesture sends dragStart before its dragMove, so JavaScript sees
            // the start first.
            if (!isDrag){
                sendDragStartEvent(mView);
                isDrag = true;
            }
            // The listener value is divided by 1000 and cast to int, so JavaScript receives whole
            // seconds, e.g. 90500 becomes 90.
            sendDragTimerRuleEvent(mView, (int)((currentTimesSecond / 1000)));
        }

        @Override
        public void onMinScale() {

        }

        @Override
        public void onMaxScale() {

        }

        @Override
        public void onRulerMoving(long currentTimesSecond) {

        }

        @Override
        public void onRulerMoveFinish(long currentTimesMillis, TimePieceBean bean) {
            // Reset before sending, so the next gesture sends dragStart again.
            isDrag = false;
            // Sends the selected time in whole seconds as a string, with the bounds of the piece
            // passed in. isEmpty is always 0 and isSeek always 1 on this path.
            sendEvent(mView, String.valueOf(currentTimesMillis/1000) , String.valueOf(bean.getStartTime()), String.valueOf(bean.getEndTime()), 0, 1);
        }

        @Override
        public void onActionUp() {

        }
    };

    /*拖动开始*/
    private void sendDragStartEvent(View view) {
        WritableMap event = Arguments.createMap();
        event.putString("key", "dragStart");
        // Events are dropped rather than queued while the bridge has no active instance.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance())
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
    }

    /*拖动移动时间，单位秒*/
    private void sendDragTimerRuleEvent(View view,int moveTime) {
        WritableMap event = Arguments.createMap();
        event.putString("key","dragMove");
        event.putInt("time",moveTime);
        // Unlike dragStart and the final selection, dragMove goes out as a global timeLineChange
        // device event, not tied to the view id, so JavaScript must listen on both channels.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance())
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("timeLineChange", event);
    }

    /*拖动结束，发送选中时间（秒）及所在片段的起止时间*/
    private void sendEvent(View view, String selectTime, String startTime, String stopTime, int isEmpty, int isSeek) {
        WritableMap event = Arguments.createMap();
        event.putString("selectTime",selectTime);
        event.putString("startTime",startTime);
        event.putString("stopTime",stopTime);
        event.putInt("isEmpty",isEmpty);
        event.putInt("isSeek",isSeek);
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance())
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
    }


    @Override
    public TimeRulerView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // Registration happens before the view exists, so a bus event arriving now finds mView
        // null or still pointing at an older view.
        initCamera(reactContext);
        mView = new TimeRulerView(reactContext);
        // Without this listener, no drag or selection events reach JavaScript.
        mView.setOnRuleMoveListener(onRulerMoveListener);
        return mView;
    }

    @Override
    public String getName() {
        return "TYRCTCameraTimeLineView";
    }


    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }


    @UiThread
    public void initCamera(ThemedReactContext reactContext) {
        // Registering more than once would deliver each bus event more than once; the flag limits
        // it to once until onHostDestroy clears it.
        if (!isInit) {
            ThingSmartSdk.getEventBus().register(this);
            reactContext.addLifecycleEventListener(this);
            isInit = true;
        }
    }


    /**
     * Registered with the event bus in {@link #initCamera(ThemedReactContext)};
     * delivered on the main thread.
     */
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Successful day data results are matched here so they are deliberately ignored.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.PLAYBACK_DATA
                && cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE
                && cameraNotifyModel.getStatus() == 1) {
            // day data result needs no handling here
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.CLOUD_VIDEO
                && cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            long seconds = ObjectUtils.getLong(cameraNotifyModel.getObj());
            // Values of zero or below are ignored; a positive value is in seconds and becomes
            // milliseconds, e.g. 90 becomes 90000.
            if (mView != null && seconds > 0) {
                mView.setCurrentTimeMillis(seconds * 1000);
            }
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregistering only when registered avoids a second unregister; clearing the flag lets
        // the next view instance register again.
        if (isInit) {
            ThingSmartSdk.getEventBus().unregister(this);
            isInit = false;
        }
    }

    @ReactProp(name = "currentTime")
    public void setCurrentTime(TimeRulerView mTimeRulerView , String currentTime){
        if (!TextUtils.isEmpty(currentTime)){
            // The prop is seconds as a string, e.g. "60" becomes 60000 ms. A non-numeric string
            // throws NumberFormatException, which is not caught here.
            long times = Long.parseLong(currentTime)*1000;
            mCurrentTimeMills = times;
            mTimeRulerView.setCurrentTimeMillis(times);
        }
    }

    @ReactProp(name = "backColor")
    public void setBackColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        // Color.parseColor throws on an unrecognized string; the error is logged and the ruler
        // keeps its previous color.
        try {
            mTimeRulerView.setRulerBackgroundColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager","backgroundColor parse error : Unknown color");
        }
    }


    @ReactProp(name = "orientation")
    public void setOrientation(TimeRulerView mTimeRulerView , int mVideoPlayCondition){
        // The orientation value itself is not used; a change only re-applies the last current time
        // so the ruler is repositioned.
        if (mCurrentTimeMills != 0){
            mTimeRulerView.setCurrentTimeMillis(mCurrentTimeMills);
        }
    }

    @ReactProp(name = "middleLineColor")
    public void setMiddleLineColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        try {
            mTimeRulerView.setCenterRulerColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager","middleLineColor parse error : Unknown color");
        }
    }

    @ReactProp(name = "shortScaleLineColor")
    public void setShortScaleLineColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        try {
            mTimeRulerView.setMinRulerColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager","shortScaleLineColor parse error : Unknown color");
        }
    }

    @ReactProp(name = "longScaleLineColor")
    public void setLongScaleLineColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        try {
            mTimeRulerView.setMaxRulerColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e){
            L.e("TRCTCameraTimeLineViewManager","longScaleLineColor parse error : Unknown color");
        }
    }

    @ReactProp(name = "timeTextColor")
    public void setTimeTextColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        try {
            mTimeRulerView.setRulerTextColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager","timeTextColor parse error : Unknown color");
        }
    }


    @ReactProp(name = "timePiecesSourceColor")
    public void setTimePiecesSourceColor(TimeRulerView mTimeRulerView , String mVideoPlayCondition){
        try {
            mTimeRulerView.setAreaRulerColor(Color.parseColor(mVideoPlayCondition));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager","timePiecesSourceColor parse error : Unknown color");
        }
    }

    @ReactProp(name = "timePieceList")
    public void setTimePieceList(TimeRulerView mTimeRulerView , ReadableArray mTimeList) {
        ArrayList<TimePieceBean> timeList = new ArrayList<>();
        for (int i = 0; i < mTimeList.size(); i++) {
            TimePieceBean model = new TimePieceBean();
            // Each entry must be a map with integer startTime and endTime.
            model.setStartTime(mTimeList.getMap(i).getInt("startTime"));
            model.setEndTime(mTimeList.getMap(i).getInt("endTime"));
            timeList.add(model);
        }
        // An empty list leaves the ruler's existing pieces in place instead of clearing them.
        if (!timeList.isEmpty()){
            mTimeRulerView.setmTimerPieces(timeList);
        }
    }


}
