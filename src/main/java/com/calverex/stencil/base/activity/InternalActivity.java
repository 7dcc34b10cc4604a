/*
 * Base activity that screens extend to get a shared shell: each setContentView overload optionally
 * wraps the view for tablets, keeps it as the top view, colours the system bars and pads it for
 * system-bar insets. Lifecycle callbacks register the activity with ActivityStackUtil, track a
 * paused flag and record the resume time, which onKeyDown uses to drop back presses that land just
 * after resuming. Starting, finishing and backing out add slide transitions unless closeDefaultAni
 * has been called. The toolbar helpers all look up child views inside mToolBar, so initToolbar
 * must run after setContentView and before them. Subclasses change behaviour by overriding the
 * boolean and factory hooks.
 */
package com.calverex.stencil.base.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.utils.Api35E2EUtil;
import com.calverex.stencil.utils.BaseActivityUtils;
import com.calverex.stencil.utils.PadUtil;

import java.util.Iterator;
import java.util.Set;

/**
 * Subclasses must supply getPageName; all other behaviour comes from overridable hooks with
 * defaults.
 */
public abstract class InternalActivity extends AppCompatActivity {
    private static final String TAG = "InternalActivity";
    /**
     * Uptime of the last onResume(); 'back' key presses arriving less than
     * 400ms after it are ignored.
     */
    private long resumeUptime;
    /**
     * Read by startActivity, startActivityForResult, finishActivity and onBackPressed; once
     * cleared by closeDefaultAni nothing here sets it back, so transitions stay off for the rest
     * of this activity's life.
     */
    private boolean mNeedDefaultAni = true;

    /**
     * Root of the content: the view passed to super.setContentView after wrapPanelView, set by
     * every setContentView overload and returned by getTopView.
     */
    protected View mPanelTopView;
    /**
     * Starts white, becomes the theme's title colour in onCreate when isAdaptTheme is true, and is
     * overwritten by setToolBarColor.
     */
    protected int mTitleBarColor = Color.WHITE;
    /**
     * Starts true, so isPause reports paused until the first onResume.
     */
    private boolean mIsPaused = true;
    protected Toolbar mToolBar;
    /**
     * Built in onCreate only when obtainGestureListener returns non-null; null means
     * dispatchTouchEvent skips gesture detection.
     */
    private GestureDetector mGestureDetector;

    public void showLoading() { ProgressUtils.showLoadViewInPage(this); }

    public void showToast(String msg) {
        ThingToast.show(getApplicationContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * Requires mToolBar to be set, as it is dereferenced without a check.
     */
    public void setDisplayHomeAsCancel() {
        ((View) mToolBar.findViewById(R.id.tv_cancel)).setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Prefers the layout's own title TextView and falls back to the toolbar's built-in title
        // only when that id is absent; a null toolbar makes this a no-op.
        if (mToolBar != null) {
            TextView tv = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (tv != null) {
                tv.setText(titleId);
            } else {
                mToolBar.setTitle(titleId);
            }
        }
    }

    /**
     * Like the other toolbar slot helpers, this needs initToolbar to have found the toolbar and
     * the layout to contain the id; it shows the slot and returns it so callers can adjust it
     * further.
     */
    public ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        ImageView view = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_1);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);

        return view;
    }

    public ImageView setDisplayLeftSecondIcon(View.OnClickListener listener) {
        ImageView view = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_2);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);

        return view;
    }

    public ImageView setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView view = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_1);
        view.setImageResource(icon.getResId());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);

        return view;
    }

    public ImageView setDisplayLeftSecondIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView view = (ImageView) mToolBar.findViewById(R.id.iv_menu_left_2);
        view.setImageResource(icon.getResId());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);

        return view;
    }

    /**
     * 设置Toolbar左侧标题
     * @param listener OnClickListener
     */
    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        // Casts the toolbar's layout params to FrameLayout.LayoutParams, so the toolbar's parent
        // must be a FrameLayout; the 10dp left margin shifts the whole toolbar, not just the
        // title.
        TextView tv = (TextView) mToolBar.findViewById(R.id.toolbar_left_title);
        tv.setVisibility(View.VISIBLE);
        if (isAdaptTheme()) {
            // When theme-adapted, the title's compound drawables are recoloured to the theme's
            // title colour.
            TextViewDrawableShader.setDrawable(tv, tv.getCompoundDrawables(),
                    ColorStateList.valueOf(getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n1)));
        }
        tv.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 6f));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        params.leftMargin = Utils.convertDpToPixel(this, 10f);
        mToolBar.setLayoutParams(params);

        if (null != listener) {
            tv.setOnClickListener(listener);
        }

        return tv;
    }

    /**
     * Same as setDisplayLeftTitle but also gives the title a 236dp right margin, capping its
     * width; the title's params must be Toolbar.LayoutParams, and its drawable padding is 4dp
     * rather than 6dp.
     */
    public TextView setDisplayLeftTitleWithMargin(View.OnClickListener listener) {
        TextView tv = (TextView) mToolBar.findViewById(R.id.toolbar_left_title);

        FrameLayout.LayoutParams toolParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        toolParams.leftMargin = Utils.convertDpToPixel(this, 10f);
        mToolBar.setLayoutParams(toolParams);

        Toolbar.LayoutParams params = (Toolbar.LayoutParams) tv.getLayoutParams();
        params.rightMargin = Utils.convertDpToPixel(this, 236f);
        tv.setLayoutParams(params);

        tv.setVisibility(View.VISIBLE);
        if (isAdaptTheme()) {
            TextViewDrawableShader.setDrawable(tv, tv.getCompoundDrawables(), ColorStateList.valueOf(getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n1)));
        }

        tv.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 4f));
        if (null != listener) {
            tv.setOnClickListener(listener);
        }

        return tv;
    }

    /**
     * 右侧文字
     * @param listener OnClickListener
     */
    public TextView setDisplayRightBlackText(View.OnClickListener listener) {
        // Shares the tv_right_color view with the red-dot and red-save variants; clearing the
        // compound drawables here removes a dot left by setDisplayRightBlackTextWithReddot.
        TextView tv = (TextView) mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            tv.setTextColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n3));
        } else {
            tv.setTextColor(getResources().getColor(com.calverex.smart.base.R.color.toolbar_right_color_black));
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv.setVisibility(View.VISIBLE);
        if (null != listener) {
            tv.setOnClickListener(listener);
        }

        // Clears any content description set earlier so accessibility falls back to the visible
        // text.
        tv.setContentDescription(null);

        return tv;
    }

    public TextView setDisplayRightBlackTextWithReddot(View.OnClickListener listener) {
        TextView tv = (TextView) mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            tv.setTextColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n3));
        } else {
            tv.setTextColor(getResources().getColor(com.calverex.smart.base.R.color.toolbar_right_color_black));
        }
        // Places the dot as the right compound drawable, which sets its bounds to the intrinsic
        // size; the next two lines then lift it by editing the bounds rect in place.
        Drawable d = getResources().getDrawable(R.drawable.uispecs_shape_red_dot_8);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        // Top becomes −5dp and bottom drops by 5dp; for example bounds 0..24px with 5dp = 15px
        // become −15..9, so the dot sits 15px higher with its height unchanged.
        d.getBounds().top = - Utils.convertDpToPixel(this, 5f);
        d.getBounds().bottom = d.getBounds().bottom - Utils.convertDpToPixel(this, 5f);
        tv.setVisibility(View.VISIBLE);
        if (null != listener) {
            tv.setOnClickListener(listener);
        }

        tv.setContentDescription(null);

        return tv;
    }

    /**
     * A null listener leaves any earlier click listener on the view in place.
     */
    public ImageView setDisplayRightIconSecond(int id, View.OnClickListener listener) {
        ImageView ic_right2 = (ImageView) mToolBar.findViewById(R.id.iv_menu_second);
        ic_right2.setImageResource(id);
        ic_right2.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_right2.setOnClickListener(listener);
        }

        return ic_right2;
    }

    public ImageView setDisplayRightIconFirst(int id, View.OnClickListener listener) {
        ImageView ic_right1 = (ImageView) mToolBar.findViewById(R.id.iv_menu_first);
        ic_right1.setImageResource(id);
        ic_right1.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_right1.setOnClickListener(listener);
        }

        return ic_right1;
    }

    /**
     * @param layoutResID 需要加载的布局
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout is inflated with a null root, so the root's own layout params from XML are
        // not applied here; if no inflater is returned nothing is set at all.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(layoutResID, null);
            // Order matters: wrap first, then hand the result to the framework and keep it as
            // mPanelTopView, then colour the bars, drop the window background and attach the inset
            // listener, which needs the view to be in place.
            view = wrapPanelView(view);
            super.setContentView(mPanelTopView = view);
            initSystemBarColor();
            // Removing the window background means the content must paint its own background.
            getWindow().setBackgroundDrawable(null);
            setSystemBarsPadding(mPanelTopView);
        }
    }

    /**
     * @param view 需要加载的view
     */
    @Override
    public void setContentView(View view) {
        view = wrapPanelView(view);
        super.setContentView(mPanelTopView = view);
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
        setSystemBarsPadding(mPanelTopView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        view = wrapPanelView(view);
        // Same sequence as the other overloads, passing the caller's layout params through to the
        // framework with the wrapped view.
        super.setContentView(mPanelTopView = view, layoutParams);
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
        setSystemBarsPadding(mPanelTopView);
    }

    /**
     * Always tints the icon when theme adaptation is on.
     */
    public void setDisplayHomeAsUpEnabled(int id, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(id, true, listener);
    }

    /**
     * 在 API 28/29 上为保存的状态 Bundle 设置 ClassLoader
     *
     * @param context Context
     * @param savedInstanceState Bundle
     */
    private void intercept(Context context, Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads the saved state; setting class loaders on
        // the outer bundle and on every nested bundle under the saved-state registry key lets
        // those bundles unparcel app classes on API 28 and 29 only.
        if (savedInstanceState == null) return;

        if (Build.VERSION.SDK_INT == 29 || Build.VERSION.SDK_INT == 28) {

            savedInstanceState.setClassLoader(context.getClassLoader());

            Bundle registry = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");

            if (registry == null) return;

            Set<String> strings = registry.keySet();

            Iterator<String> iterator = strings.iterator();

            while (iterator.hasNext()) {

                String key = iterator.next();

                Bundle bundle = registry.getBundle(key);

                // Entries that are not bundles come back null here and are skipped.
                if (bundle == null) continue;

                bundle.setClassLoader(context.getClassLoader());

            }

        }
    }

    public static void setViewGone(View v) {
        ViewUtils.setViewGone(v);
    }

    public static void setViewVisible(View v) {
        ViewUtils.setViewVisible(v);
    }

    /**
     * Returns the view unchanged unless running on a pad and a subclass supplies an adapter;
     * otherwise the adapter's result replaces the view as content.
     */
    private View wrapPanelView(View view) {
        if (PadUtil.isPad()) {
            PadStyleAdapter adapter = getCustomPadStyleAdapter();
            if (adapter != null) {
                return adapter.modify(this, view);
            }
        }
        return view;
    }

    /***
     * 关闭默认的页面跳转动画，请在startActivity()或者startActivityForResult()或者finish()之前调用
     */
    public void closeDefaultAni() {
        mNeedDefaultAni = false;
    }

    /**
     * 优先处理gestureListener
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first, but its result is ignored, so normal dispatch
        // always continues.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void finishActivity() {
        // The backward transition (slide in from left, out to right) must be applied right after
        // finish to take effect for this close.
        finish();
        if (mNeedDefaultAni) {
            overridePendingTransition(com.calverex.smart.base.R.anim.slide_in_left,
                    com.calverex.smart.base.R.anim.slide_out_right);
        }
    }

    /**
     * Returning true makes onCreate lock orientation, landscape on pads in landscape mode and
     * portrait otherwise; override to return false to leave orientation alone.
     */
    public boolean isDefaultScreenOrientation() {
        return true;
    }

    public PadStyleAdapter getCustomPadStyleAdapter() {
        return null;
    }

    public DisplayMetrics getDisplayMetrics() {
        // Fills a fresh DisplayMetrics from the default display on each call.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取页面名字
     *
     * @return cls name
     */
    public abstract String getPageName();

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public View getTopView() {
        return mPanelTopView;
    }

    public Rect getVisibleRect() {
        Rect rect = new Rect();
        // The window's visible display frame, which excludes areas covered by system windows.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * 隐藏软键盘
     */
    public void hideIMM() {
        // Without a focused view there is no window token to hand to the input method manager, so
        // nothing is hidden.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    public void hideTitleBarLine() {
        final View lineView = findViewById(R.id.v_title_down_line);
        if (null != lineView) {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * hide the title toolbar view
     */
    public void hideToolBarView() {
        if (null != mToolBar) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    /**
     * With theme adaptation the bar colour is the theme's B2 colour and the last argument is true
     * only when that colour is not dark; otherwise the utility's default colouring is used.
     */
    public void initSystemBarColor() {
        if (isAdaptTheme()) {
            int color = getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2);
            CommonUtil.initSystemBarColor(this, color, true, !ThingTheme.INSTANCE.isDarkColor(color));
        } else {
            CommonUtil.initSystemBarColor(this);
        }
    }

    /**
     * Looks the toolbar up only once, from the content set by setContentView, so it must be called
     * after that; later calls keep the cached view.
     */
    public void initToolbar() {
        if (null == mToolBar) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    /**
     * Defaults to true; many helpers here pick theme colours or tinting from it.
     */
    public boolean isAdaptTheme() {
        return true;
    }

    /**
     * 界面内部是否包含fragment
     *
     * @return boolean
     */
    public boolean isContainFragment() {
        return false;
    }

    public boolean isPause() {
        return mIsPaused;
    }

    /**
     * 是否需要将状态栏和导航栏的高度设置当前页面的上/下padding
     */
    public boolean isSystemBarsPadding() {
        // Gate checked first by setSystemBarsPadding; returning false skips the inset handling.
        return true;
    }

    public boolean isUseCustomTheme() {
        return false;
    }

    /**
     * 是否需要登录
     *
     * @return 是否需要登录
     */
    public boolean needLogin() {
        return true;
    }

    /**
     * 返回内置的手势监听
     *
     * @return 一些手势监听
     */
    public GestureDetector.OnGestureListener obtainGestureListener() {
        // Read once in onCreate; a non-null result enables gesture detection for every touch.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Backing out uses the same backward slide as finishActivity.
        super.onBackPressed();
        if (mNeedDefaultAni) {
            overridePendingTransition(com.calverex.smart.base.R.anim.slide_in_left,
                    com.calverex.smart.base.R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 统一拦截机制
        intercept(this, savedInstanceState);

        super.onCreate(savedInstanceState);
        // Registers with the activity stack; onDestroy detaches it.
        ActivityStackUtil.attachActivity(this);

        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ThingPadUtil.isPadLandScapeMode()
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 提供内置的手势感应特性
        GestureDetector.OnGestureListener listener = obtainGestureListener();
        if (listener != null) {
            mGestureDetector = new GestureDetector(this, listener);
        }

        if (isAdaptTheme()) {
            // Replaces the default white title colour with the theme's title colour.
            mTitleBarColor = ThingTheme.INSTANCE.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b2_n1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy and nulling the toolbar means later toolbar helpers with
        // null checks do nothing, while unchecked ones throw.
        ActivityStackUtil.detachActivity(this);
        mToolBar = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key press is consumed.
        if (isFinishing()) return true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Event times share the uptime clock used for resumeUptime; abs() also covers a press
            // stamped before the resume. Example: resumed at 10000ms, back at 10300 gives 300 and
            // is swallowed; at 10500 gives 500 and proceeds.
            long upTime = event.getEventTime();
            long intev = Math.abs(upTime - resumeUptime);
            if (intev < 400) {
                L.d(TAG, "baseactivity onKeyDown after onResume to close, do none");
                return true;
            }
        }

        // Auto-repeated presses are always swallowed; onPanelKeyDown then handles back by calling
        // onBackPressed and returning true, so the branch below runs only if a subclass override
        // returns false for back.
        if (event.getRepeatCount() > 0 || onPanelKeyDown(keyCode, event)) {
            L.d(TAG, "baseactivity onKeyDown true");
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseActivityUtils.back(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // KEYCODE_SETTINGS is consumed on key up here and on key down in onPanelKeyDown, so super
        // never sees it in either direction.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hook called from onKeyDown for first presses: settings is consumed, back triggers
     * onBackPressed, and other keys return false so the framework handles them.
     */
    public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
        // Pairs with attachForeActivity in onResume, so the stack's foreground entry follows pause
        // and resume.
        ActivityStackUtil.detachForeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
        ActivityStackUtil.attachForeActivity(this);
        // Use uptime instead of currentTimeMillis() because it's monotonic.
        resumeUptime = SystemClock.uptimeMillis();
    }

    @ColorInt
    public int provideNavIconTintColor() {
        // Used by setDisplayHomeAsUpEnabled when the navigation icon is tinted.
        return ThingTheme.INSTANCE.B2().getN2();
    }

    public TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        TextView tv = (TextView) mToolBar.findViewById(R.id.tv_cancel);
        tv.setVisibility(View.VISIBLE);
        if (null != listener) {
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    /**
     * Does nothing until initToolbar has found the toolbar; the icon is tinted only if both
     * isAdaptTheme and needTint are true.
     */
    public void setDisplayHomeAsUpEnabled(int resId, boolean needTint, View.OnClickListener listener) {
        if (null != mToolBar) {
            Drawable drawableIcon = getDrawable(resId);
            if (isAdaptTheme() && needTint == true) {
                Drawable drawable = DrawableUtils.tintDrawable(drawableIcon, provideNavIconTintColor());
                mToolBar.setNavigationIcon(drawable);
            } else {
                mToolBar.setNavigationIcon(drawableIcon);
            }
            mToolBar.setNavigationContentDescription(getString(com.calverex.smart.base.R.string.action_back));
            // A null listener makes the navigation icon act like the back key through
            // onBackPressed, which also applies the default transition.
            if (null != listener)
                mToolBar.setNavigationOnClickListener(listener);
            else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        // Uses the white back icon, tinted to provideNavIconTintColor when theme adaptation is on.
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), listener);
    }

    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
    }

    public ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView ic_right1 = (ImageView) mToolBar.findViewById(R.id.iv_menu_first);
        ic_right1.setImageResource(icon.getResId());
        ic_right1.setVisibility(View.VISIBLE);
        // Only ADD_PRIMARY_COLOR gets a colour filter; other icons leave whatever filter the view
        // already has.
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            ic_right1.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }

        if (null != listener) {
            ic_right1.setOnClickListener(listener);
        }

        return ic_right1;
    }

    public ImageView setDisplayRightIconSecond(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView ic_right2 = (ImageView) mToolBar.findViewById(R.id.iv_menu_second);
        ic_right2.setImageResource(icon.getResId());
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            ic_right2.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }

        ic_right2.setVisibility(View.VISIBLE);
        // Unlike the other slot helpers, the listener is set even when null, which clears any
        // earlier one.
        ic_right2.setOnClickListener(listener);

        return ic_right2;
    }

    public void setDisplayRightPlaceHolder() {
        View placeHolder = mToolBar.findViewById(R.id.iv_menu_placeholder);
        placeHolder.setVisibility(View.VISIBLE);
    }

    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        // Returns null when there is no toolbar; the text colour is left as the view already has
        // it.
        if (mToolBar != null) {
            TextView save = (TextView) mToolBar.findViewById(R.id.tv_right_color);
            save.setVisibility(View.VISIBLE);
            if (listener != null) {
                save.setOnClickListener(listener);
            }
            return save;
        }
        return null;
    }

    public ImageView setDisplayToLeftFisrtRightIcon(int id, View.OnClickListener listener) {
        ImageView ic_ipc = (ImageView) mToolBar.findViewById(R.id.iv_menu_ipc);
        ic_ipc.setImageResource(id);
        ic_ipc.setVisibility(View.VISIBLE);

        if (null != listener) {
            ic_ipc.setOnClickListener(listener);
        }

        return ic_ipc;
    }

    public ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView ic_security = (ImageView) mToolBar.findViewById(R.id.iv_menu_security);
        ic_security.setImageResource(icon.getResId());
        ic_security.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_security.setOnClickListener(listener);
        }

        return ic_security;
    }

    public ImageView setDisplayToLeftSecondRightIcon(int id, View.OnClickListener listener) {
        ImageView ic_security = (ImageView) mToolBar.findViewById(R.id.iv_menu_security);
        ic_security.setImageResource(id);
        ic_security.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_security.setOnClickListener(listener);
        }

        return ic_security;
    }

    public ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView ic_energy = (ImageView) mToolBar.findViewById(R.id.iv_menu_energy);
        ic_energy.setImageResource(icon.getResId());
        ic_energy.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_energy.setOnClickListener(listener);
        }

        return ic_energy;
    }

    public ImageView setDisplayToLeftThirdRightIcon(int id, View.OnClickListener listener) {
        ImageView ic_energy = (ImageView) mToolBar.findViewById(R.id.iv_menu_energy);
        ic_energy.setImageResource(id);
        ic_energy.setVisibility(View.VISIBLE);
        if (null != listener) {
            ic_energy.setOnClickListener(listener);
        }

        return ic_energy;
    }

    public void setLogo(Drawable drawable) {
        if (null != mToolBar) {
            mToolBar.setLogo(drawable);
        }
    }

    public void setMenu(int menuId, @Nullable Toolbar.OnMenuItemClickListener itemClickListener) {
        if (null != mToolBar) {
            mToolBar.inflateMenu(menuId);
            mToolBar.setOnMenuItemClickListener(itemClickListener);
        }
    }

    /**
     * Shows or hides the line under the title bar by id.
     */
    public void setMenuLine(boolean visibility) {
        if (!visibility) {
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    public void setNavigationIcon(Drawable icon) {
        if (null != mToolBar) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    public PagerTab setPagerTabShow(ViewPager viewPager) {
        PagerTab pagerTab = (PagerTab) mToolBar.findViewById(R.id.toolbar_pb);
        pagerTab.setVisibility(View.VISIBLE);
        // Shows the tab strip inside the toolbar and binds it to the given pager.
        pagerTab.setViewPager(viewPager);
        return pagerTab;
    }

    public TextView setReturnTitle(String str) {
        if (mToolBar != null) {
            // Returns the title view only when the layout has its own; when falling back to the
            // toolbar's built-in title, or with no toolbar, it returns null.
            TextView title = mToolBar.findViewById(R.id.toolbar_title);
            if (null != title) {
                title.setText(str);
                return title;
            } else {
                mToolBar.setTitle(str);
            }
        }
        return null;
    }

    public void setSubTitle(String subTitle) {
        if (null != mToolBar) {
            mToolBar.setSubtitle(subTitle);
        }
    }

    /**
     * 设置当前页面的上/下padding
     * 注意：此方法要在当前setContentView()方法调用之后使用
     */
    public void setSystemBarsPadding(View view) {
        // Both gates must pass: the subclass hook and the edge-to-edge check; otherwise the view
        // keeps its padding and no listener is attached.
        if (!isSystemBarsPadding()) {
            return;
        }
        if (!Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication())) {
            return;
        }

        boolean isLightColor = ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB1());
        L.d(TAG, getClass().getSimpleName() + " background:B1 isLightColor? " + isLightColor);

        // Navigation bar icons follow whether the theme's B1 background is light.
        ThingBarUtils.setNavBarLightMode(this, isLightColor);

        // The listener is attached to the content root on every setContentView, replacing any
        // earlier listener on that view.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // 519: system bar inset types
            Insets systemBarInsets = insets.getInsets(519);

            // Only top and bottom change; left and right padding are kept. For example a 24px
            // status bar and 48px navigation bar give top 24 and bottom 48.
            v.setPadding(v.getPaddingLeft(), systemBarInsets.top, v.getPaddingRight(), systemBarInsets.bottom);

            L.d(TAG, getClass().getSimpleName() + " setSystemBarsPadding"
                    + " top: " +  systemBarInsets.top
                    + ", bottom: " + systemBarInsets.bottom);

            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded twice.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void setTitle(String str) {
        if (mToolBar != null) {
            TextView title = mToolBar.findViewById(R.id.toolbar_title);
            if (null != title) {
                title.setText(str);
            } else {
                mToolBar.setTitle(str);
            }
        }
    }

    /**
     * Stores the colour and applies it to the layout's title view if present, otherwise to the
     * toolbar's own title; requires a non-null toolbar.
     */
    public void setToolBarColor(@ColorInt int color) {
        mTitleBarColor = color;
        TextView title = mToolBar.findViewById(R.id.toolbar_title);
        if (null != title) {
            title.setTextColor(color);
        } else {
            mToolBar.setTitleTextColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit changes; OR sets it and AND-NOT clears it, leaving the
        // other window flags untouched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the attributes back applies the change to the window.
        win.setAttributes(winParams);
    }

    public void showLoading(int resId) { ProgressUtils.showLoadViewInPage(this, getString(resId)); }

    public void showToast(int resId) {
        // Uses the application context both to resolve the string and to show the toast.
        ThingToast.show(getApplicationContext(), getApplicationContext().getString(resId), Toast.LENGTH_LONG);
    }

    public void showToolBarView(){
        if (null != mToolBar) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The forward transition (slide in from right, out to left) must follow the start call to
        // take effect.
        super.startActivity(intent);
        if (mNeedDefaultAni) {
            overridePendingTransition(com.calverex.smart.base.R.anim.slide_in_right,
                    com.calverex.smart.base.R.anim.slide_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Mirrors startActivity; the framework's startActivityForResult overloads without options
        // end up here, so they get the same transition.
        super.startActivityForResult(intent, requestCode, options);
        if (mNeedDefaultAni) {
            overridePendingTransition(com.calverex.smart.base.R.anim.slide_in_right,
                    com.calverex.smart.base.R.anim.slide_out_left);
        }
    }
}
