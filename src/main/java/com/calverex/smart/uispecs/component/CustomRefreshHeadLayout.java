/*
 * Drives a pull-to-refresh header made of a Lottie view and a text label, reacting to the hooks
 * inherited from SwipeRefreshHeaderLayout. onFinishInflate finds both child views, loads the pull
 * animation and tints its theme stroke layers. onMove scrubs that animation in step with the drag
 * distance, while onPrepare, onRelease and onComplete swap in the pull, looping refresh and
 * one-shot done animations through startAni. mStatus links the calls: onPrepare sets it to
 * started, and onComplete acts only in that state before marking it complete.
 */
package com.calverex.smart.uispecs.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class CustomRefreshHeadLayout extends SwipeRefreshHeaderLayout {

    private static final int STATUS_INIT        = 0;  //初始化
    private static final int STATUS_START       = 1;  //开始刷新，获取数据
    private static final int STATUS_CONMPLETE   = 2;  //刷新结束

    private static final String ANI_PULL        = "homepage_ani_refresh_pull.json";
    private static final String ANI_REFRESH     = "homepage_ani_refresh_refresh.json";
    private static final String ANI_DONE        = "homepage_ani_refresh_done.json";

    private LottieAnimationView ivRefresh;
    private TextView tvRefresh;
    private int mHeaderHeight;
    /**
     * Set only by onPrepare and onComplete, so a repeated onComplete does nothing until the next
     * onPrepare.
     */
    private int mStatus = STATUS_INIT;

    public static final String TAG = "UISPECS_CUSTOM_REFRESH";

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRefreshHeadLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Drag distance in pixels at which onMove stops scrubbing and allows the full pull
        // animation.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.uispecs_refresh_pull_offset);
    }

    private void startAni(String fileName, boolean loop) {
        // Cancelling first stops the running clip before its file is replaced; a repeat count of
        // -1 is Lottie's infinite repeat, while 0 plays once.
        ivRefresh.cancelAnimation();
        ivRefresh.setAnimation(fileName);
        ivRefresh.setRepeatCount(loop? -1: 0);
        ivRefresh.playAnimation();
    }

    @Override
    public void onComplete() {
        L.i(TAG, "onComplete() " + mStatus);
        if (mStatus == STATUS_START) {
            tvRefresh.setText(R.string.thing_home_tip_refresh_over);
            startAni(ANI_DONE, false);
            mStatus = STATUS_CONMPLETE;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Both children must exist in the inflated layout under these ids, because every later
        // hook dereferences them.
        ivRefresh = (LottieAnimationView) findViewById(R.id.iv_load);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        ivRefresh.setAnimation(ANI_PULL);
        ivRefresh.setRepeatCount(-1);

        int color = getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n1);
        // tint the theme stroke layers once the composition is available
        LottieOnCompositionLoadedListener listener = new LottieOnCompositionLoadedListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The "**" path resolves every key path in the composition; only those matching
                // the layer name at depth 2 get a stroke-color callback that returns the theme
                // color on every frame.
                KeyPath allPaths = new KeyPath("**");
                for (KeyPath keyPath : ivRefresh.resolveKeyPath(allPaths)) {
                    if (keyPath.matches("Thing Theme Stroke 1", 2)) {
                        Integer property = LottieProperty.STROKE_COLOR;
                        ivRefresh.addValueCallback(keyPath, property, new SimpleLottieValueCallback<Integer>() {

                            @Override
                            public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                                return color;
                            }
                        });
                    }
                }
            }
        };
        // Tints the current composition at once if one is already present, and each one loaded later.
        ivRefresh.addLottieOnCompositionLoadedListener(listener);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if (y >= mHeaderHeight){
                tvRefresh.setText(R.string.thing_home_tip_refresh_start);
                // At or past the threshold the whole animation range is allowed again.
                ivRefresh.setMinAndMaxProgress(0f, 1f);
            } else if (y < mHeaderHeight) {
                tvRefresh.setText(R.string.thing_home_tip_refreshing);
                // Below the threshold the playable range shrinks to a thin window ending at y /
                // mHeaderHeight, and resuming plays only that slice, so the frame follows the
                // finger: with mHeaderHeight 200 and y 50 the window is 49/200 to 50/200, about
                // 0.245 to 0.25.
                ivRefresh.setMinAndMaxProgress((y - 1) / (float) mHeaderHeight, (float) y / mHeaderHeight);
                ivRefresh.resumeAnimation();
            }
        }
    }

    @Override
    public void onRefresh() {
        L.d(TAG, "onRefresh()");
        tvRefresh.setText(R.string.thing_home_tip_refreshing);
    }

    @Override
    public void onPrepare() {
        L.d(TAG, "onPrepare()");
        startAni(ANI_PULL, false);
        mStatus = STATUS_START;
    }

    @Override
    public void onRelease() {
        L.d(TAG, "onRelease()");
        startAni(ANI_REFRESH, true);
    }

    @Override
    public void onReset() {
    }
}
