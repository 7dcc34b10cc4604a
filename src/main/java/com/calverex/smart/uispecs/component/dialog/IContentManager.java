package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The body of a {@link FamilyDialog}; {@link #getData} is what the footer hands to its listener. */
public abstract class IContentManager {
    protected Context mContext;
    protected View mContentView;
    protected WeakReference<Context> activityWeakReference;
    protected IDialogListener mIDialogListener;
    protected Dialog mDialog;

    public IContentManager(Context context) {
        mContext = context;
        activityWeakReference = new WeakReference<>(context);
    }

    public IContentManager(Context context, int layoutRes, IDialogListener listener) {
        this(context);
        mIDialogListener = listener;
        mContentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    /** What the content holds (the text typed, the choice made); none by default. */
    public Object getData() {
        return null;
    }

    /** Lets go of what the content holds once its dialog is gone; nothing by default. */
    public void onDestroy() {
    }
}
