package com.calverex.stencil.utils;

import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;

/** Handler messages as the models post them: a what, with a Result of the error when a call failed. */
public class MessageUtil {
    private MessageUtil() {
    }

    public static Message getMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        Message message = getMessage(what);
        message.obj = new Result(errorCode, error);
        return message;
    }
}
