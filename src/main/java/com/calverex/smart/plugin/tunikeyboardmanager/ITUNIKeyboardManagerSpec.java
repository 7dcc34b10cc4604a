package com.calverex.smart.plugin.tunikeyboardmanager;

import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;

/**
 * The soft keyboard's height and its changes, as events (module TUNIKeyboardManager).
 */
public interface ITUNIKeyboardManagerSpec {
    BeanRes getConstants();

    void onKeyboardWillShow(BeanRes res);

    void onKeyboardWillHide(BeanRes res);

    void onKeyboardHeightChange(BeanRes res);
}
