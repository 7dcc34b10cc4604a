/*
 * startRunning's callback: onSuccess, or onFailure with a message.
 */
package com.calverex.smart.messagepush.api.bean;

public interface SportStartCallback {
    void onSuccess();

    void onFailure(String message);
}
