/*
 * View binding for the timer restart screen, holding typed references to its action bar, three
 * number pickers, timer switch row and switch, remark item, two text views and two divider views.
 * inflate creates the layout detached, attaches it only when asked, and passes the root to bind.
 * bind finds twelve required children one after another, each lookup nested inside the success of
 * the previous one. It then either builds the binding from all of them or reports the first one
 * that is missing.
 */
package com.calverex.smart.device.restart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device.restart.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.SwitchButton;

import kotlin.time.ThrowHelper;

public final class ActivityDeviceTimerRestartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View actionBarLayout;
    /**
     * npHour, npMeridiem and npMinute are the NumberPicker from the uispecs component package, not
     * android.widget.NumberPicker, so that class's API applies.
     */
    @NonNull
    public final NumberPicker npHour;
    @NonNull
    public final NumberPicker npMeridiem;
    @NonNull
    public final NumberPicker npMinute;
    @NonNull
    public final RelativeLayout rlNp;
    @NonNull
    public final RelativeLayout rlTimerSwitch;
    /**
     * timerSwitch is the uispecs SwitchButton, separate from its rlTimerSwitch row container
     * above, so a row click and a switch toggle arrive through different views.
     */
    @NonNull
    public final SwitchButton timerSwitch;
    @NonNull
    public final AdaptiveItemView tvRemark;
    /**
     * tvSwitchTimer and tvTimerSelectTitle are plain Android TextViews, unlike the uispecs
     * components above.
     */
    @NonNull
    public final TextView tvSwitchTimer;
    @NonNull
    public final TextView tvTimerSelectTitle;
    /**
     * These are plain View references, so any view type at these ids is accepted without a cast.
     */
    @NonNull
    public final View vLineDown;
    @NonNull
    public final View vLineUp;

    @NonNull
    public static ActivityDeviceTimerRestartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot false keeps the returned root as the layout's own view. Attaching by hand
        // below requires parent to be non-null when attachToRoot is true.
        View root = inflater.inflate(R.layout.activity_device_timer_restart, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceTimerRestartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The constructor is private, so instances come only from bind, which passes every argument
     * only after checking it is non-null.
     */
    private ActivityDeviceTimerRestartBinding(@NonNull LinearLayout rootView, @NonNull View actionBarLayout, @NonNull NumberPicker npHour, @NonNull NumberPicker npMeridiem, @NonNull NumberPicker npMinute, @NonNull RelativeLayout rlNp, @NonNull RelativeLayout rlTimerSwitch, @NonNull SwitchButton timerSwitch, @NonNull AdaptiveItemView tvRemark, @NonNull TextView tvSwitchTimer, @NonNull TextView tvTimerSelectTitle, @NonNull View vLineDown, @NonNull View vLineUp) {
        this.rootView = rootView;
        this.actionBarLayout = actionBarLayout;
        this.npHour = npHour;
        this.npMeridiem = npMeridiem;
        this.npMinute = npMinute;
        this.rlNp = rlNp;
        this.rlTimerSwitch = rlTimerSwitch;
        this.timerSwitch = timerSwitch;
        this.tvRemark = tvRemark;
        this.tvSwitchTimer = tvSwitchTimer;
        this.tvTimerSelectTitle = tvTimerSelectTitle;
        this.vLineDown = vLineDown;
        this.vLineUp = vLineUp;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * rootView must be the inflated layout root and a LinearLayout; that cast only happens after
     * all twelve lookups succeed.
     */
    @NonNull
    public static ActivityDeviceTimerRestartBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so after any failed check it holds that
        // view's id for the error message.
        int id = R.id.action_bar_layout;
        View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionBarLayout != null) {
            int id2 = R.id.np_hour;
            // A cast follows each lookup, so a view with the right id but a different class fails
            // here with a ClassCastException instead of reaching the missing-view report.
            NumberPicker npHour = (NumberPicker) ViewBindings.findChildViewById(rootView, id2);
            if (npHour != null) {
                int id3 = R.id.np_meridiem;
                NumberPicker npMeridiem = (NumberPicker) ViewBindings.findChildViewById(rootView, id3);
                if (npMeridiem != null) {
                    int id4 = R.id.np_minute;
                    NumberPicker npMinute = (NumberPicker) ViewBindings.findChildViewById(rootView, id4);
                    if (npMinute != null) {
                        int id5 = R.id.rlNp;
                        RelativeLayout rlNp = (RelativeLayout) ViewBindings.findChildViewById(rootView, id5);
                        if (rlNp != null) {
                            int id6 = R.id.rlTimerSwitch;
                            RelativeLayout rlTimerSwitch = (RelativeLayout) ViewBindings.findChildViewById(rootView, id6);
                            if (rlTimerSwitch != null) {
                                int id7 = R.id.timer_switch;
                                SwitchButton timerSwitch = (SwitchButton) ViewBindings.findChildViewById(rootView, id7);
                                if (timerSwitch != null) {
                                    int id8 = R.id.tvRemark;
                                    AdaptiveItemView tvRemark = (AdaptiveItemView) ViewBindings.findChildViewById(rootView, id8);
                                    if (tvRemark != null) {
                                        int id9 = R.id.tv_switch_timer;
                                        TextView tvSwitchTimer = (TextView) ViewBindings.findChildViewById(rootView, id9);
                                        if (tvSwitchTimer != null) {
                                            int id10 = R.id.tvTimerSelectTitle;
                                            TextView tvTimerSelectTitle = (TextView) ViewBindings.findChildViewById(rootView, id10);
                                            if (tvTimerSelectTitle != null) {
                                                int id11 = R.id.v_line_down;
                                                View vLineDown = ViewBindings.findChildViewById(rootView, id11);
                                                if (vLineDown != null) {
                                                    int id12 = R.id.v_line_up;
                                                    View vLineUp = ViewBindings.findChildViewById(rootView, id12);
                                                    // All twelve views have been found; only now is the
                                                    // root cast and the binding built.
                                                    if (vLineUp != null) {
                                                        return new ActivityDeviceTimerRestartBinding((LinearLayout) rootView, actionBarLayout, npHour, npMeridiem, npMinute, rlNp, rlTimerSwitch, timerSwitch, tvRemark, tvSwitchTimer, tvTimerSelectTitle, vLineDown, vLineUp);
                                                    }
                                                    // Each else branch copies the id of the lookup that
                                                    // failed. For example, with npMinute and tvRemark
                                                    // both missing, id becomes np_minute, because
                                                    // tvRemark is never searched.
                                                    id = id12;
                                                } else {
                                                    id = id11;
                                                }
                                            } else {
                                                id = id10;
                                            }
                                        } else {
                                            id = id9;
                                        }
                                    } else {
                                        id = id8;
                                    }
                                } else {
                                    id = id7;
                                }
                            } else {
                                id = id6;
                            }
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                id = id2;
            }
        }
        // This reports the missing view by its resource name, such as one ending in id/np_minute;
        // the null return is only reached if throwNullPointer returns.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
