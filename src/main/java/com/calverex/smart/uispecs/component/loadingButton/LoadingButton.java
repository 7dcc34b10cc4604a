/*
 * A button-like layout that inflates its own text, progress spinner and background container, then
 * switches among three looks through setState: normal, loading and disabled. Styled attributes
 * supply the text resource, text color, both drawables and the starting state, with theme
 * fallbacks when a color or drawable is absent. setEnabled and setLoading map onto the state
 * constants. The color and drawable setters store the value and re-run setState, so the current
 * look is rebuilt from the fields.
 */
package com.calverex.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uispecs.R;

/**
 * 样式：
 * 文字/按钮 样式可自定义
 * loadingDrawable 为可自定义的 ProgressBar 样式
 * <p>
 * 用法：
 * setLoading 或 setEnabled 变化状态
 */
public class LoadingButton extends LinearLayout {


    /**
     * Inner container from the inflated layout; it, not this view, carries the background and the
     * layout params that get/setButtonLayoutParams expose.
     */
    private LinearLayout ll;
    private Drawable normalDrawable;
    private Drawable loadingDrawable;
    private TextView tv;
    private ProgressBar progress;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DISABLE = 2;
    /**
     * Current look; setState compares it with the literal values 0, 1 and 2, which equal the
     * STATE_ constants, and any other value is stored but changes nothing on screen.
     */
    private int state;
    private String text;
    private int textColor;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);
        ll = (LinearLayout) findViewById(R.id.ll_btn);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv = (TextView) findViewById(R.id.text);
        // Order matters: initAttrs fills the text and loadingDrawable that init applies, and the
        // normalDrawable and textColor that setState reads, so the views must be found first and
        // setState must come last.
        initAttrs(context, attrs);
        init();
        setState(state);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        // Only a resource reference sets the text; with no id getResourceId gives 0, text stays
        // null and the layout's own text is kept.
        int textRes = ta.getResourceId(R.styleable.LoadingButton_text, 0);
        if (textRes != 0) {
            text = context.getString(textRes);
        }
        textColor = ThingThemeViewHelper.getColor(ta, R.styleable.LoadingButton_textColor, context.getColor(R.color.themed_primary_btn_text_color));
        normalDrawable = ThingThemeViewHelper.getDrawable(ta, R.styleable.LoadingButton_normalDrawable);
        if (null == normalDrawable) {
            normalDrawable = context.getDrawable(R.drawable.uispecs_selector_button);
        }
        loadingDrawable = ThingThemeViewHelper.getDrawable(ta, R.styleable.LoadingButton_loadingDrawable);
        if (null == loadingDrawable) {
            loadingDrawable = context.getDrawable(R.drawable.uispecs_rotate_loading_white);
        }
        // Starting state from XML, defaulting to normal; recycle comes after every read because
        // the array cannot be used once recycled.
        state = ta.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);
        ta.recycle();
    }

    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        // A null drawable leaves the spinner's current drawable in place, so
        // setLoadingDrawable(null) does not clear it.
        if (null != loadingDrawable) {
            progress.setIndeterminateDrawable(loadingDrawable);
        }
    }

    public ViewGroup.LayoutParams getButtonLayoutParams() {
        return ll.getLayoutParams();
    }

    public int getState() {
        return state;
    }

    public TextView getTextView() {
        return tv;
    }

    public void setButtonLayoutParams(ViewGroup.LayoutParams lp) {
        ll.setLayoutParams(lp);
    }

    @Deprecated
    public void setDisableDrawable(Drawable drawable) {

    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        tv.setEllipsize(truncateAt);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Updates the View enabled flag, then the look; enabling always lands in STATE_NORMAL,
        // which also ends a running loading state.
        super.setEnabled(enabled);
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    /**
     * Only the look changes here, not the View enabled flag, so setLoading(false) shows the
     * normal, clickable look even after setEnabled(false).
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }


    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
        init();
        setState(state);
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        init();
        setState(state);
    }

    /**
     * Normal and loading both restore full alpha, the normal background and textColor, and differ
     * only in spinner visibility and clickability; disabled fades the whole view to 20% alpha and
     * hides the spinner but leaves background and text color untouched, so setTextColor or
     * setNormalDrawable while disabled shows only after a later normal or loading state.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            setAlpha(1f);
            progress.setVisibility(GONE);
            setClickable(true);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);

        } else if (state == 1) {
            setAlpha(1f);
            progress.setVisibility(VISIBLE);
            setClickable(false);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == 2) {
            setAlpha(0.2f);
            progress.setVisibility(GONE);
            setClickable(false);
        }
    }

    /**
     * Unlike init, a null or empty text is passed straight to the TextView.
     */
    public void setText(String text) {
        this.text = text;
        tv.setText(text);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        setState(state);
    }

    @Deprecated
    public void setTextDisableColor(int color) {

    }

    public void setTextSize(float size) {
        tv.setTextSize(size);
    }
}
