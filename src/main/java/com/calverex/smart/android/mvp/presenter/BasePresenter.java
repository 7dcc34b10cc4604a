package com.calverex.smart.android.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * A presenter: its models post their results (what, Result) to mHandler, and they arrive in
 * handleMessage on the main thread. Bound to an activity, its messages stop once that activity goes.
 */
public abstract class BasePresenter implements Handler.Callback {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    public BasePresenter(Context context) {
        mContext = context;
        mHandler = context instanceof Activity
                ? new SafeHandler((Activity) context, Looper.getMainLooper(), this)
                : new SafeHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
