/*
 * Wraps each outcome in a Result and posts it to the handler given at construction, as a message
 * whose what is the caller's code and whose obj is the Result, so a presenter reads it in
 * handleMessage.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

/** A model: it posts its results to the presenter's handler as messages (what, Result). */
public abstract class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public abstract void onDestroy();

    protected void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    /**
     * A model built with only a context has no handler, so its results are dropped without notice.
     */
    private void send(int what, Result result) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
