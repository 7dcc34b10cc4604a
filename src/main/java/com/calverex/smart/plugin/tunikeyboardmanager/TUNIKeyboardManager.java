/*
 * Tracks the soft keyboard by watching global layout on the content view of whichever activity
 * started most recently, and reports the keyboard's height and on-screen area as TUNIEventBus
 * events. An application-wide lifecycle callback moves the single layout listener from the
 * previous activity's root to the new one. On each layout pass, the listener compares the visible
 * frame's bottom edge with the root height, converts the gap to dp, and emits a height-change
 * event followed by a will-show or will-hide event. onContainerDestroy detaches the listener and
 * unregisters the callback.
 */
package com.calverex.smart.plugin.tunikeyboardmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.BeanRes;
import com.calverex.smart.plugin.tunikeyboardmanager.bean.KeyBoardArea;

/**
 * 该插件是监听键盘高度
 */
public class TUNIKeyboardManager extends ThingBaseUniPlugin implements ITUNIKeyboardManagerSpec {
    public static String TAG = "THING_AIDB";

    private View rootView;
    /**
     * Holds the last gap below the visible frame that was under a quarter of the screen height;
     * this gap is treated as a bottom bar and subtracted from keyboard measurements, and it stays
     * 0 until such a layout is seen.
     */
    private int bottomBarHeight = 0;
    /**
     * Bottom edge from the previous pass; because -1 never matches a real frame, the first pass
     * always reports.
     */
    private int lastRectBottom = -1;

    public TUNIKeyboardManager(TUNIContext context) {
        super(context);

        // Field initializers run right after super(context), so listener already exists when this
        // callback is built and registered.
        callbacks = new MyActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                super.onActivityStarted(activity);

                // Detaching from the previous root first stops the listener from staying on an
                // activity that is no longer current.
                if (rootView != null && rootView.getViewTreeObserver() != null)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);

                rootView = activity.findViewById(android.R.id.content);
                if (context != null && rootView != null && rootView.getViewTreeObserver() != null)
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
        };

        // Registered for the whole application, so the callback keeps firing for every activity
        // until onContainerDestroy unregisters it.
        MicroContext.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private final MyActivityLifecycleCallbacks callbacks;


    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                if (rootView == null || context == null || context.getContext() == null) {

                    L.e(TAG, "error: TUNIKeyboardManager " + " rootView==null");

                    return;
                }

                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                // Passes that leave the visible bottom edge unchanged send no events, so repeated
                // layouts with a steady keyboard stay silent.
                if (lastRectBottom == rect.bottom) {
                    // 没有变化
                    return;
                }

                lastRectBottom = rect.bottom;

                // 屏幕实际高度  -->  px
                int screenHeight = rootView.getRootView().getHeight();
                // 计算出键盘高度
                int keyboardHeight = screenHeight - lastRectBottom;

                // 判断键盘高度的变化 // If it is smaller than 1/4 of the screen, it is considered to be a soft view bar!
                if (keyboardHeight < screenHeight / 4) {
                    //  记录：软件下面的虚拟键高度，可能为0
                    bottomBarHeight = keyboardHeight;
                }

                // Worked example at density 2.75 on a 2400 px root: with no keyboard the frame
                // bottom is 2280, and the 120 px gap is under 600 px, so it becomes
                // bottomBarHeight. With the keyboard open the bottom is 1400, a 1000 px gap, so
                // area.top = px2dip(1400) = 509, area.bottom = px2dip(2280) = 829 and height =
                // px2dip(880) = 320.
                KeyBoardArea area = new KeyBoardArea();
                area.top = px2dip(context.getContext(), screenHeight - keyboardHeight);
                area.bottom = px2dip(context.getContext(), screenHeight - bottomBarHeight);
                area.right = 0;
                area.left = 0;

                BeanRes res = new BeanRes();
                res.height = px2dip(context.getContext(), keyboardHeight - bottomBarHeight);
                res.keyBoardArea = area;

                // on call back 回调
                onKeyboardHeightChange(res);

                // The threshold is in dp after bottomBarHeight is subtracted, so a bottom bar
                // alone reports a hide.
                if (res.height > 50) { // 键盘高度超过50
                    onKeyboardWillShow(res);
                } else {
                    onKeyboardWillHide(res);
                }

                L.d(TAG, "TUNIKeyboardManager:screenHeight=" + screenHeight + ",keyboardHeight=" + res.height);

            } catch (Exception e) {
                // Exceptions are logged here rather than escaping into the view system's layout
                // dispatch.
                CacheAndLogHelper.logException("onGlobalLayout error=", TAG, e);
            }
        }
    };

    /**
     * Divides by display density and adds 0.5 before the int cast, which rounds non-negative
     * values to the nearest dp; for example, 880 px at density 2.75 gives 320.5, stored as 320.
     */
    private int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public BeanRes getConstants() {
        return null;
    }

    @Override
    public void onKeyboardWillShow(BeanRes res) {
        // Events are sent only while a uni context is available; otherwise they are dropped.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardWillShow", res);
        }
    }

    @Override
    public void onKeyboardWillHide(BeanRes res) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardWillHide", res);
        }
    }

    @Override
    public void onKeyboardHeightChange(BeanRes res) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIKeyboardManager.onKeyboardHeightChange", res);
        }
    }

    @Override
    public void onContainerDestroy() {
        if (rootView != null) {
            ViewTreeObserver obs = rootView.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws when a listener is removed from
            // it, so the removal is skipped in that case.
            if (obs.isAlive()) {
                obs.removeOnGlobalLayoutListener(listener);
            }
            rootView = null;
        }
        // Unregistering stops later activity starts from reattaching the listener after
        // destruction.
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        super.onContainerDestroy();
    }
}
