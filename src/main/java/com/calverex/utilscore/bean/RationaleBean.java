package com.calverex.utilscore.bean;

import android.content.Context;

import com.calverex.utilscore.thingpermission.R;

/** What a permission rationale dialog says: its message, button texts and theme (0 for the default). */
public class RationaleBean {
    private final String rationaleText;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;
    private final int mTheme;

    /** The default rationale: why the permission is asked, with OK and Cancel. */
    public RationaleBean(Context context) {
        this(context.getString(R.string.rationale_ask), context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), 0);
    }

    public RationaleBean(String rationaleText, String positiveButtonText, String negativeButtonText, int theme) {
        this.rationaleText = rationaleText;
        this.mPositiveButtonText = positiveButtonText;
        this.mNegativeButtonText = negativeButtonText;
        this.mTheme = theme;
    }

    public String getRationaleText() {
        return rationaleText;
    }

    public String getmPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getmNegativeButtonText() {
        return mNegativeButtonText;
    }

    public int getmTheme() {
        return mTheme;
    }
}
