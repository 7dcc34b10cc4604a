/*
 * Sends log messages to android.util.Log, with one gate: verbose, debug and info messages are
 * written only while SmartInitializer.isDebug is true. Warnings and errors are written regardless
 * of that flag. The flag is read on every call, so changing it affects the next message.
 */
package com.calverex.smart.api.logger;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calverex.smart.api.SmartInitializer;

@SuppressLint("ThingLogUse")
public class DefaultLogger implements ILogger {

    @Override
    public void v(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.v(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (SmartInitializer.isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Warning and error levels skip the isDebug check, so they still reach the log when debug
     * output is off.
     */
    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

}
