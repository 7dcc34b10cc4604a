/*
 * Sends each animation frame to one of three static update handlers, picked by an integer type
 * fixed at construction. The target object is passed to the chosen handler and must be of the
 * class that handler expects.
 */
package com.calverex.smart.widget.common.searchview;

import android.animation.ValueAnimator;

import com.calverex.smart.floatingx.view.helper.FxViewAnimationHelper;

public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {

    /** Selects which update handler receives the animation frame. */
    public final int type;

    public final Object target;

    public AnimationUpdateDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Type 0 and 1 cast the target to ThingCommonSearchView and any other value to
        // FxViewAnimationHelper, so a mismatched target throws ClassCastException on the first
        // frame.
        switch (this.type) {
            case 0:
                ThingCommonSearchView.updateCancelMargin((ThingCommonSearchView) this.target, valueAnimator);
                return;
            case 1:
                ThingCommonSearchView.updateSearchWidth((ThingCommonSearchView) this.target, valueAnimator);
                return;
            default:
                FxViewAnimationHelper.a((FxViewAnimationHelper) this.target, valueAnimator);
                return;
        }
    }
}
