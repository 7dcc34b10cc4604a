package com.calverex.smart.rnplugin.trctpanelmanager.view;

/** How many of a group's devices have a data point code. */
public interface IGroupDpCodeCountCallBack {
    void onSuccess(int count);

    void onError(String errorCode, String errorMsg);
}
