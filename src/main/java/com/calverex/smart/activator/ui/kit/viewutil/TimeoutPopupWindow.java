/*
 * Shows a full-screen popup after a timeout with a tips text, a try-again button and, when
 * offered, a manual-add button. The static show method builds the popup and posts its display to
 * the activity's decor view. Each button calls its listener and then dismisses the popup. The
 * manual button is shown only when its listener exists and the target category has more than one
 * link mode.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.Utils;

public class TimeoutPopupWindow extends PopupWindow {

    private OnClickTimeoutListener mListener;
    private OnClickAddManaulListener addManaulListener;

    public static void show(Activity activity, String flowTips, OnClickTimeoutListener listener) {
        show(activity, flowTips, listener, null);
    }

    public static void show(Activity activity, String flowTips, OnClickTimeoutListener listener, OnClickAddManaulListener addManualListener) {
        // A missing, finishing or destroyed activity shows nothing; this check runs before
        // posting, not when the posted task runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        final TimeoutPopupWindow popup = new TimeoutPopupWindow(activity, flowTips, listener, addManualListener);
        // Posting defers showAtLocation until the decor view's message queue runs it, after any
        // work already queued there.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    public TimeoutPopupWindow(Context context, String flowTips, final OnClickTimeoutListener listener, final OnClickAddManaulListener addManualListener) {
        super(context);
        mListener = listener;
        this.addManaulListener = addManualListener;
        // Inflated without a parent, so the layout params are set by hand on the next lines.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);

        setContentView(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With clipping off and a height equal to the screen height, the popup may extend past the
        // window's usual bounds.
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(Utils.getScreenHeight(context));
        // Being focusable with a background set, a back press or a touch outside dismisses the
        // popup without calling any listener.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置动画
        setAnimationStyle(R.style.style_timoeut_pop_animation);

        ((TextView) view.findViewById(R.id.tv_timeout_tips)).setText(flowTips);

        View btnManual = view.findViewById(R.id.btn_manual);
        TextView btnTryAgain = view.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener this button does nothing, not even dismiss.
                if (mListener != null) {
                    mListener.onClickTryAgain();
                    dismiss();
                }
            }
        });

        // A missing listener, missing category or link modes, or at most one link mode hides the
        // manual button and gives try-again the manual button's background and the N1 text colour.
        if (addManaulListener == null || ActivatorContext.INSTANCE.getTargetActivatorCategory() == null ||
                ActivatorContext.INSTANCE.getTargetActivatorCategory().getLinkModes() == null ||
                ActivatorContext.INSTANCE.getTargetActivatorCategory().getLinkModes().size() <= 1) {
            btnManual.setVisibility(View.GONE);
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_manual);
            btnTryAgain.setTextColor(ThingTheme.INSTANCE.M1().getN1());
        } else {
            btnManual.setVisibility(View.VISIBLE);
            btnTryAgain.setBackgroundResource(R.drawable.background_btn_try_again);
            btnTryAgain.setTextColor(ThingTheme.INSTANCE.getM1());
        }

        // The listener is attached even when the button is hidden; a GONE view receives no clicks.
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeoutPopupWindow.this.addManaulListener != null) {
                    TimeoutPopupWindow.this.addManaulListener.onClickAddManual();
                    dismiss();
                }
            }
        });
    }

    public interface OnClickTimeoutListener {
        public void onClickTryAgain();
    }

    public interface OnClickAddManaulListener {
        public void onClickAddManual();
    }
}
