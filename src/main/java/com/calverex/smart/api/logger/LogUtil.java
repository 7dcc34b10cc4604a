/*
 * Static front for logging: each method forwards its arguments unchanged to one logger made when
 * the class loads.
 */
package com.calverex.smart.api.logger;

/** The framework's log, written through DefaultLogger. */
public class LogUtil {
    /**
     * Fixed at class load with no setter, so changing where logs go means changing this line.
     */
    private static final ILogger logger = new DefaultLogger();

    public static void v(String tag, String msg) {
        logger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        logger.w(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        logger.e(tag, msg, e);
    }
}
