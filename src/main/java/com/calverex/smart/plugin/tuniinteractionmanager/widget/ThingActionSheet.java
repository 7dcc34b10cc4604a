/*
 * Shows a bottom-anchored dialog listing tappable text rows, an optional alert line and a cancel
 * control that only dismisses. Callers configure it through chained setters that only store
 * values. Nothing is built until show() calls setupViews(), which clears rows from a previous
 * showing and inserts fresh dividers, rows and a spacer ahead of the container's last child.
 * Tapping a row reports its zero-based position to the OnTapListener, if one is set, and then
 * dismisses the dialog.
 */
package com.calverex.smart.plugin.tuniinteractionmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.plugin.tuniinteractionmanager.R;
import com.calverex.smart.widget.ThingTextView;

import java.util.List;

public class ThingActionSheet extends Dialog {

    /**
     * Receives the zero-based index, in the items list, of the row the user tapped; it is called
     * before the dialog dismisses.
     */
    public interface OnTapListener {
        void onTap(int index);
    }

    /**
     * Holds the generated rows; every inserted view goes just before its last child, so that child
     * stays at the bottom.
     */
    private final LinearLayout container;
    private final ThingTextView alertTextView;

    private String alertText = null;
    private List<String> items = null;
    private OnTapListener onTapListener;
    /**
     * Fallback color for any row whose entry in itemTextColors is missing; it starts as a theme
     * color read in the constructor.
     */
    @ColorInt
    private int itemTextColor;
    /**
     * Optional per-row colors matched to items by index; a null list, or one shorter than items,
     * leaves the remaining rows on itemTextColor.
     */
    private List<Integer> itemTextColors = null;

    public ThingActionSheet(@NonNull Context context) {
        super(context);
        setContentView(R.layout.thing_action_sheet);
        container = findViewById(R.id.container);
        alertTextView = findViewById(R.id.alertTextView);
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        itemTextColor = context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n1);

        // Dims the content behind at 0.6, pins the sheet to the bottom edge at full width and
        // applies the sheet animation; all of this is skipped when the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
            // Plain assignment replaces every flag already on the window with FLAG_DIM_BEHIND
            // alone.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.6f;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.ActionSheetAnimation;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.thing_action_sheet_background);
        }
    }

    /**
     * Rebuilds the dynamic rows from the current fields, so setter changes made between showings
     * take effect on the next show(). For items A and B with an alert, the container ends as:
     * alert, divider, A, divider, B, 7dp spacer, last child.
     */
    private void setupViews() {
        int dp1Px, dp7Px;
        View v;
        ThingTextView textView;
        int idx;
        int textColor;

        // Decides whether the first item gets a divider above it to separate it from the alert
        // line.
        boolean hasAlert = false;
        if (alertTextView != null) {
            if (alertText != null && alertText.length() > 0) {
                hasAlert = true;
                alertTextView.setVisibility(View.VISIBLE);
                alertTextView.setText(alertText);
            } else {
                alertTextView.setVisibility(View.GONE);
            }
        }

        // clear the views added by a previous show, keeping the last child
        int count = container.getChildCount();
        // When the alert view lives in the container, it is taken to sit at index 0 and is kept,
        // so removal runs only when there are more children than the kept ones.
        boolean keepAlert = alertTextView != null && alertTextView.getParent() == container;
        if (count > (keepAlert ? 2 : 1)) {
            int start = keepAlert ? 1 : 0;
            // Removing at the same index shifts later children down, so count - 1 - start removals
            // delete everything between the kept views. For example, with count 6 and the alert
            // kept, four removals at index 1 leave only the alert and the last child.
            for (int i = start; i < count - 1; i++) {
                container.removeViewAt(start);
            }
        }

        // Returning after the cleanup leaves no rows, so only the alert (if any) and the last
        // child are shown.
        if (items == null || items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            // divider line
            if ((i == 0 && hasAlert) || i > 0) {
                v = new View(getContext());
                // The 0.5dp height is converted to pixels and truncated by the int cast; at
                // density 1.0 it becomes 0 px.
                dp1Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics());
                v.setBackgroundColor(getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n7));
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp1Px));
                // Inserting at getChildCount() - 1 keeps each new view above the last child while
                // placing it after the previous row.
                container.addView(v, container.getChildCount() - 1);
            }

            textView = (ThingTextView) LayoutInflater.from(getContext()).inflate(R.layout.thing_action_sheet_item, container, false);
            textView.setText(items.get(i));
            textColor = itemTextColor;
            // A null itemTextColors, a null element or an index past the end throws here, and the
            // catch leaves the fallback itemTextColor in place.
            try {
                textColor = itemTextColors.get(i);
            } catch (Exception ignore) {}

            textView.setTextColor(textColor);
            container.addView(textView, container.getChildCount() - 1);

            // Copied into an effectively final local so the click listener captures this row's
            // position.
            int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismiss(), while the dialog is still showing.
                    if (onTapListener != null) {
                        onTapListener.onTap(index);
                    }
                    dismiss();
                }
            });


            // bottom spacer
            if (i == items.size() - 1) {
                v = new View(getContext());
                // A 7dp band in the b1 theme color, added only after the last row to separate the
                // rows from the container's final child.
                dp7Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());
                v.setBackgroundColor(getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp7Px));
                container.addView(v, container.getChildCount() - 1);
            }
        }
    }

    /**
     * Null or empty text hides the alert view on the next show().
     */
    public ThingActionSheet setAlertText(@Nullable String alertText) {
        this.alertText = alertText;
        return this;
    }

    public ThingActionSheet setItemTextColor(@ColorInt int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    public ThingActionSheet setItemTextColors(@Nullable List<Integer> itemTextColors) {
        this.itemTextColors = itemTextColors;
        return this;
    }

    public ThingActionSheet setItems(@Nullable List<String> items) {
        this.items = items;
        return this;
    }

    public ThingActionSheet setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
        return this;
    }

    @ViewDebug.ExportedProperty(category = "layout", mapping = {
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.MATCH_PARENT, to = "MATCH_PARENT"),
            @ViewDebug.IntToString(from = ViewGroup.LayoutParams.WRAP_CONTENT, to = "WRAP_CONTENT")
    })
    public ThingActionSheet setWidth(int width) {
        if (getWindow() == null) {
            return this;
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        return this;
    }

    @Override
    public void show() {
        // Rows are rebuilt before super.show() so the dialog appears with the current items.
        setupViews();
        super.show();
    }
}
