package com.calverex.smart.android.mvp.model;

/** A model that a presenter drops when it is destroyed. */
public interface IModel {
    void onDestroy();
}
