/*
 * Passed to SportManagerService's add and remove methods; run receives events.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportLocationCallback {
    void run(SportLocationEvent event);
}
