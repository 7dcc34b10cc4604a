/*
 * Base bottom sheet fragment that shows a subclass layout in a transparent-styled
 * BottomSheetDialog and sizes the sheet when it starts. onCreateView inflates the layout once and
 * keeps it in rootView for later view creations; onStart sets the sheet's height from getHeight,
 * expands it and optionally blocks hiding. getHeight derives a top offset from the subclass screen
 * height and the layout height given to setCurrentLayoutHeight. onDestroy detaches rootView so the
 * cached view can be attached again, and close and show wrap hiding, dismissing and adding.
 */
package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calverex.smart.ipc.panel.api.R;

public abstract class BaseBottomSheetFragment extends BottomSheetFragment {
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 根view
     */
    protected View rootView;

    protected Dialog dialog;
    /**
     * BottomSheet高度重新修改
     */
    private int topOffset = 0;
    /**
     * 布局高度
     */
    private int currentLayoutHeight = 0;
    /**
     * 手机屏幕高度
     */
    int mScreenHeight = 1920;

    private BottomSheetBehavior<FrameLayout> mBehavior;

    /**
     * Description:设置布局文件
     */
    public abstract int getLayoutResId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a Context the superclass dialog is used, so the transparent style and status bar
        // flag are skipped.
        if(getContext() == null) return super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        // 透明状态栏
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so isShowing can check the dialog later.
        dialog = getDialog();
        // The layout is inflated and initView runs once per fragment instance; later view
        // creations reuse rootView, which is why onDestroy removes it from its old parent.
        if(rootView == null) {
            rootView = View.inflate(mContext, getLayoutResId(), null);
            initView();
        }
        return rootView;
    }

    /**
     * 初始化view
     */
    public abstract void initView();


    /**
     * BottomSheetDialog 高度设置回调方法
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        // If the sheet container is not found, the sheet keeps its default height and state and
        // mBehavior stays null.
        FrameLayout bottomSheet = (FrameLayout) d.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height = getHeight();
            mBehavior = BottomSheetBehavior.from(bottomSheet);
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            if(!isHideable()) {
                // 不可隐藏
                mBehavior.setHideable(false);
            }
        }
    }

    /**
     * Returns the display height minus the top offset. Example: display 2000 px tall,
     * getScreenHeight() returns 0, layout height 1200: mScreenHeight becomes 2000, the offset 800,
     * the result 2000 − 800 = 1200. With a layout height of 0 the offset keeps its last value, 0
     * at first, so the sheet fills the display height. Also makes rootView's parent background
     * transparent as a side step.
     */
    private int getHeight() {
        if(getContext() == null) {
            // Returns the last computed height, or 1920 before any computation.
            return mScreenHeight;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        if(getScreenHeight() > 0) {
            mScreenHeight = getScreenHeight();
        } else {
            final DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            mScreenHeight = metrics.heightPixels;
        }

        int mTopOffset = mScreenHeight - getCurrentLayoutHeight();
        // A layout height of 0 counts as unset, so the offset is left as it was.
        if(getCurrentLayoutHeight() != 0) {
            setTopOffset(mTopOffset);
        }

        // 根view父布局背景透明
        ((View) rootView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        Point point = new Point();
        if(wm != null) {
            wm.getDefaultDisplay().getSize(point);
            // If wm is null, the value from the metrics step above is returned unchanged.
            mScreenHeight = point.y - getTopOffset();
        }
        return mScreenHeight;
    }

    /**
     * Subclasses return a height in pixels to use in place of the display metrics, or 0 or less to
     * use the metrics.
     */
    public abstract int getScreenHeight();

    public boolean isHideable() {
        return true;
    }

    public int getCurrentLayoutHeight() {
        return currentLayoutHeight;
    }

    public void setCurrentLayoutHeight(int currentLayoutHeight) {
        this.currentLayoutHeight = currentLayoutHeight;
    }

    /**
     * 重置bottomSheet 高度 ,bottomSheet
     * 子类如果操作view改变了view的尺寸，然后又不需要显示dialog的话，回调此方法去恢复原来的状态
     */
    public void resetView() {

    }

    public void openStartActivity(Class activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootView must have a parent here; removing it lets the cached view be added to a new
        // container when the view is created again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * true hides the sheet through the behavior with its animation, and does nothing if onStart
     * did not find the sheet; false dismisses at once.
     */
    public void close(boolean closeAnimate) {
        if(closeAnimate) {
            if(mBehavior != null) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }

    public String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    public void show(FragmentManager manager) {
        // 保证不重复点击
        if (!this.isAdded()) {
            // isAdded prevents adding the same fragment twice on repeated taps; the tag is the
            // simple class name, so two instances of one subclass share it.
            show(manager, getFragmentTag());
        }
    }

    public boolean isShowing() {
        // Relies on the dialog captured in onCreateView, so it is false before the view has been
        // created.
        return dialog != null && dialog.isShowing();
    }
}
