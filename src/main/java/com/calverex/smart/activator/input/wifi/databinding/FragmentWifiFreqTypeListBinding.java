/*
 * Binds the Wi-Fi list page's fourteen named views, from the toolbar and titles to the
 * RecyclerView and the bottom controls. bind resolves all the ids in one loop before building
 * anything. Only when every id is present is the root cast and the constructor filled by array
 * index. inflate also goes through bind, so a layout edit that drops an id fails at inflation
 * rather than at first use.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

/** Typed handle to the fragment_wifi_freq_type_list layout (the Wi-Fi list page). */
public final class FragmentWifiFreqTypeListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView leftActionIcon;

    @NonNull
    public final ImageView rightActionIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout llSecondTitle;

    @NonNull
    public final TextView tv24gTitle;

    @NonNull
    public final ImageView ivRefreshWifi;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final LinearLayout llMiddle;

    @NonNull
    public final LinearLayout llManualInput;

    @NonNull
    public final RelativeLayout rlSkipWifi;

    @NonNull
    public final TextView tvChooseOtherHotspot;

    @NonNull
    public final View divideView;

    @NonNull
    public final TextView tvNotFindWifi;

    /**
     * Index i holds the view for the i-th id of bind's array: views[7] is R.id.recyclerview cast
     * to RecyclerView, and views[12] is divide_view kept as a plain View. The two lists must
     * change together.
     */
    private FragmentWifiFreqTypeListBinding(@NonNull LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.flToolbar = (FrameLayout) views[0];
        this.leftActionIcon = (ImageView) views[1];
        this.rightActionIcon = (ImageView) views[2];
        this.tvTitle = (TextView) views[3];
        this.llSecondTitle = (LinearLayout) views[4];
        this.tv24gTitle = (TextView) views[5];
        this.ivRefreshWifi = (ImageView) views[6];
        this.recyclerview = (RecyclerView) views[7];
        this.llMiddle = (LinearLayout) views[8];
        this.llManualInput = (LinearLayout) views[9];
        this.rlSkipWifi = (RelativeLayout) views[10];
        this.tvChooseOtherHotspot = (TextView) views[11];
        this.divideView = (View) views[12];
        this.tvNotFindWifi = (TextView) views[13];
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Finds each bound view; a missing one is an error naming its id. */
    @NonNull
    public static FragmentWifiFreqTypeListBinding bind(@NonNull View view) {
        int[] ids = {R.id.fl_toolbar, R.id.leftActionIcon, R.id.rightActionIcon, R.id.tvTitle, R.id.ll_second_title, R.id.tv_24g_title, R.id.iv_refresh_wifi, R.id.recyclerview, R.id.ll_middle, R.id.ll_manual_input, R.id.rl_skip_wifi, R.id.tv_choose_other_hotspot, R.id.divide_view, R.id.tv_not_find_wifi};
        View[] views = new View[ids.length];
        // The loop stops at the first null, so when several ids are absent only the earliest in
        // array order is reported, and no view is cast before all are found.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new FragmentWifiFreqTypeListBinding((LinearLayout) view, views);
    }

    @NonNull
    public static FragmentWifiFreqTypeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wifi_freq_type_list, parent, false);
        // The view is added by hand after an unattached inflate, so parent still supplies the
        // layout params while the binding wraps the inflated root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
