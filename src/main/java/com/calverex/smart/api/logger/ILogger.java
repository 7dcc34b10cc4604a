/*
 * Five log levels, with extra Throwable overloads for w and e.
 */
package com.calverex.smart.api.logger;

/** Where the framework's LogUtil writes. */
public interface ILogger {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);
}
