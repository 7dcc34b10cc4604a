/*
 * Builds its two text views in code, stacked vertically with the title first; the title's first
 * text comes from android:text in XML, and setTitle, setSubtitle and getSubtitle change or read
 * them afterwards.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: its title (android:text) and, below, a subtitle that the screen sets. */
public class AdaptiveItemView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;

    public AdaptiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        // With null attrs the title starts empty; the styled array is read at index 0 because
        // android.R.attr.text is the only attribute requested.
        CharSequence text = attrs == null ? null
                : context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
        title.setText(text);
        subtitle = new TextView(context);
        addView(title);
        addView(subtitle);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }

    public CharSequence getSubtitle() {
        return subtitle.getText();
    }
}
