/*
 * Draws ripple rings made of child discs centred in this layout. Each disc scales from 1× to 12×
 * while fading out, starts a fixed delay after the previous one and repeats. init prepares the
 * fill colour and one AnimatorSet; initAnimation adds the discs and their animators once; start
 * reveals the discs and runs the set. An optional listener hears when the set starts and ends, and
 * releaseAnimation cancels the set and drops it.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends RelativeLayout {
    private Paint paint;
    private @ColorInt
    int rippleColor = Color.WHITE;
    /**
     * A disc is 2 × (radius + stroke) px square: with the defaults, 2 × (100 + 6) = 212 px.
     */
    private float rippleStrokeWidth = 6;
    private float rippleRadius = 100;
    private boolean animationRunning = false;
    private AnimatorSet animatorSet;
    /**
     * Length of one scale-and-fade cycle; it is also split among the discs to space their starts.
     */
    private int rippleDurationTime = 4500;
    private int rippleAmount = 5;
    private int rippleDelay;
    /**
     * Every animator repeats without end by default, so the set ends only through
     * stopRippleAnimation or releaseAnimation.
     */
    private int mRepeatCount = ValueAnimator.INFINITE;
    private ArrayList<RipplView> rippleViewList = new ArrayList<>();
    private AnimationListener mAnimationProgressListener;

    /**
     * Uses the current amount, radius and default gradient.
     */
    public void startRippleAnimation() {
        initAnimation(null);
        start();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rounds dp to the nearest pixel: 170 dp at density 3 gives 510 px.
     */
    private int dp2px(RippleView rippleView, float dpValue) {
        final float scale = rippleView.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // A dark theme colour picks a translucent white fill; otherwise the fill is opaque white.
        if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())) {
            rippleColor = Color.parseColor("#19FFFFFF");
        } else {
            rippleColor = Color.WHITE;
        }
        paint.setColor(rippleColor);

        animatorSet = new AnimatorSet();
        // Duration on an AnimatorSet applies to every child animator, so each disc's cycle is 4500
        // ms.
        animatorSet.setDuration(rippleDurationTime);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimationProgressListener != null) {
                    mAnimationProgressListener.endAnimation();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mAnimationProgressListener != null) {
                    mAnimationProgressListener.startAnimation();
                }
            }
        });

    }


    /**
     * colors is used only on the first call; later calls return before reading it.
     */
    private void initAnimation(int[] colors) {
        // The discs and animators are built once; a later start replays them.
        if (!rippleViewList.isEmpty()) {
            return;
        }
        // With 4500 ms and 5 discs, each disc starts 900 ms after the previous one: 0, 900, 1800,
        // 2700 and 3600 ms. An amount of 0 throws ArithmeticException here.
        rippleDelay = rippleDurationTime / rippleAmount;
        // Every disc shares this one params object, so all of them sit at the same centred spot.
        LayoutParams rippleParams =
                new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)), (int) (2 * (
                        rippleRadius + rippleStrokeWidth)));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);
        rippleParams.addRule(CENTER_HORIZONTAL);
        rippleParams.bottomMargin = dp2px(this, 170);

        List<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < rippleAmount; i++) {
            RipplView rippleView = new RipplView(getContext(), colors);
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, 12.0f);
            scaleXAnimator.setRepeatCount(mRepeatCount);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // The start delay applies only before the first run; each repeat then restarts at
            // once, so the discs stay staggered.
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, 12.0f);
            scaleYAnimator.setRepeatCount(mRepeatCount);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(scaleYAnimator);
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(mRepeatCount);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animatorList.add(alphaAnimator);
        }
        animatorSet.playTogether(animatorList);
    }


    private boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private void start() {
        // Starts only once and only after initAnimation has added views. The flag stays true until
        // stopRippleAnimation or releaseAnimation.
        if (!isRippleAnimationRunning() && (rippleViewList != null && !rippleViewList.isEmpty())) {
            // Discs are created invisible and only become visible here.
            for (RipplView rippleView : rippleViewList) {
                rippleView.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void releaseAnimation() {
        if (animatorSet != null) {
            // Cancelling also reaches the listener's endAnimation through the set's end callback.
            animatorSet.cancel();
            animationRunning = false;
            animatorSet = null;
        }
    }

    public void setAnimationProgressListener(AnimationListener animationListener) {
        this.mAnimationProgressListener = animationListener;
    }

    public interface AnimationListener {
        void startAnimation();

        void endAnimation();

    }

    /**
     * amount and radius overwrite the fields, but if discs already exist they are not rebuilt and
     * the existing discs are restarted.
     */
    public void startRippleAnimation(int[] colors, int radius, int amount) {
        rippleAmount = amount;
        rippleRadius = radius;
        initAnimation(colors);
        start();
    }


    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // end() moves the animators to their end values and notifies endAnimation.
            animatorSet.end();
            animationRunning = false;
        }
    }


    /**
     * One ring: a radial gradient filling the disc from centre to edge, plus a 2 px dot at the
     * centre in the ripple colour.
     */
    public class RipplView extends View {
        private int[] mColors;

        @Override
        public void onDraw(Canvas canvas) {

            // Uses the shorter side so the circle fits; nothing is drawn before layout gives the
            // view a size.
            int radius = Math.min(getWidth(), getHeight()) / 2;

            if (radius <= 0) {
                return;
            }
            // The default gradient runs from transparent at the centre to opaque white at the
            // edge.
            int[] colors = new int[]{Color.argb(0x00, 0xFC, 0xFC, 0xFD), Color.argb(0xFF, 0xFF
                    , 0xFF, 0xFF)};

            if (mColors != null && mColors.length != 0) {
                colors = mColors;
            }
            // The shader is set on the outer view's shared paint, so each disc installs its own
            // gradient just before drawing.
            RadialGradient gradient = new RadialGradient(radius, radius, radius, colors, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            Paint paint1 = new Paint();
            paint1.setColor(rippleColor);
            canvas.drawCircle(
                    radius, radius,
                    2,
                    paint1);
            canvas.drawCircle(
                    radius, radius,
                    radius, paint);

        }

        public RipplView(Context context, int[] colors) {
            this(context);
            mColors = colors;
        }

        public RipplView(Context context) {
            super(context);
            // Stays hidden until start makes it visible.
            setVisibility(View.INVISIBLE);
        }
    }
}
