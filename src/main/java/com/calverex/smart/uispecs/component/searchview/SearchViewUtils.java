/*
 * Static helpers for the search box: animating a view's layout height, fading and cross-fading
 * views, padding all sides alike, and showing or hiding the soft keyboard through
 * InputMethodManager.
 */
package com.calverex.smart.uispecs.component.searchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

/** The search box's animations (height, fades, cross-fade), padding and soft keyboard. */
public final class SearchViewUtils {
    private SearchViewUtils() {
    }

    public static void setPaddingAll(View view, int padding) {
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * Each frame's value is written into the view's existing layout params, which are then set
     * back to trigger a layout pass. The view must already have layout params, or getLayoutParams
     * returns null.
     */
    public static void animateHeight(final View view, int from, int to, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }

    public static void animateToolbarHeight(Toolbar toolbar, int from, int to, int duration) {
        animateHeight(toolbar, from, to, duration);
    }

    /**
     * Both animations run at the same time and share one duration. The hidden view ends GONE, and
     * the shown one ends VISIBLE at full alpha.
     */
    public static void crossFadeViews(View hide, View show, int duration) {
        fadeOut(hide, duration);
        fadeIn(show, duration);
    }

    public static void fadeIn(View view, int duration) {
        // Alpha is reset to 0 before the view is made visible, so it does not flash at its old
        // alpha. setListener(null) clears any listener left on the view's animator.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    public static void fadeOut(final View view, int duration) {
        // GONE is set only when the fade ends, through withEndAction, so the view keeps its place
        // in the layout while it fades.
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
    }

    public static void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Whether the keyboard was showing and is now hidden. */
    public static boolean hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns false when nothing was hidden, and a view without a
        // window has no token to pass.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
