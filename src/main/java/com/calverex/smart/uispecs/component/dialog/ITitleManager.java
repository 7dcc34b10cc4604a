/*
 * Keeps a title view for a dialog, inflated from a layout or, through the one-argument
 * constructor, left null for a subclass to set.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/** The head of a {@link FamilyDialog}: its view comes from a layout. */
public abstract class ITitleManager {
    protected Context mContext;
    protected View mContentView;
    protected WeakReference<Context> activityWeakReference;

    public ITitleManager(Context context) {
        mContext = context;
        activityWeakReference = new WeakReference<>(context);
    }

    public ITitleManager(Context context, int layoutRes) {
        this(context);
        // Inflates against a detached FrameLayout so the root's layout params apply without
        // attaching it.
        mContentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
    }

    public View getContentView() {
        return mContentView;
    }
}
