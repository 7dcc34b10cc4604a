/*
 * Holds a footer's inflated view, its listener, the dialog and the content manager whose data the
 * buttons pass on; getContentView records the dialog and handleData the content, both before a
 * click needs them.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The buttons of a {@link FamilyDialog}: they answer the listener with the content's data. */
public abstract class IFooterManager {
    protected Context mContext;
    protected View mContentView;
    protected WeakReference<Context> activityWeakReference;
    protected BooleanConfirmAndCancelListener mListener;
    protected IContentManager mContentManager;
    protected Dialog mDialog;

    public IFooterManager(Context context, int layoutRes, BooleanConfirmAndCancelListener listener) {
        mContext = context;
        activityWeakReference = new WeakReference<>(context);
        mListener = listener;
        // The throwaway FrameLayout lets the layout root's params be read without attaching the
        // view to it.
        mContentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
    }

    public View getContentView(Dialog dialog) {
        mDialog = dialog;
        return mContentView;
    }

    public void handleData(IContentManager manager) {
        mContentManager = manager;
    }
}
