package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

/** The kit's on/off switch. */
public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnCheckedChangeListener listener;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without the sliding animation and without telling the listener. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Flips the state without the sliding animation and without telling the listener. */
    public void toggleImmediatelyNoEvent() {
        setCheckedImmediatelyNoEvent(!isChecked());
    }

    /** Sets the state without the sliding animation. */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }

    /** The track behind the thumb. */
    public void setBackDrawableRes(int drawableRes) {
        setTrackResource(drawableRes);
    }

    public void setThumbColor(android.content.res.ColorStateList color) {
        setThumbTintList(color);
    }

    /** The track drawn behind the thumb. */
    public void setBackDrawable(Drawable drawable) {
        setTrackDrawable(drawable);
    }
}
