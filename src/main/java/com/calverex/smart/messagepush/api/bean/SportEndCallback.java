/*
 * The callback endRunning takes; run receives a SportLocationEvent.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportEndCallback {
    void run(SportLocationEvent event);
}
