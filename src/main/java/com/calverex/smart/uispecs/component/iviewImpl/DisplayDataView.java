/*
 * Shows a string value in a text view, passed through an optional formatter, inside an inflated
 * layout that also holds a left and a right tappable region. Taps on those regions go to one
 * OnLRClickListener. The formatter and the listener are plain fields read on each set or tap, so
 * they can be set or swapped in any order after construction.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.iview.IDisplayView;
import com.calverex.smart.uispecs.component.iview.UIFormatter;

public class DisplayDataView extends LinearLayout implements IDisplayView {
    private TextView mTv_display;
    private UIFormatter mFormatter;
    private Context mContext;
    private OnLRClickListener mListener;

    public DisplayDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public DisplayDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    /**
     * Both constructors route here. The layout is inflated with this view as its parent, so the
     * findViewById lookups below search inside it and return its children.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.uispecs_layout_display_data, this);
        mTv_display = findViewById(R.id.tv_display);
        View rl_left = findViewById(R.id.rl_left);
        View rl_right = findViewById(R.id.rl_right);
        rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that comes before setOnLRClickListener, or after the listener is set to
                // null, is ignored.
                if(mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onRightClick();
                }
            }
        });
        // The font is loaded from the app assets on each construction. If the asset path does not
        // exist, Typeface.createFromAsset throws and the view cannot be built.
        Typeface face= Typeface.createFromAsset(getContext().getAssets(),"fonts/UispecsSansCondensed-Bold.ttf");
        mTv_display.setTypeface(face);

    }

    @Override
    public String getFormatString() {
        // Returns the text as displayed, meaning the already formatted string, not the raw value
        // last passed to setCurrentValue.
        return mTv_display.getText().toString();
    }

    @Override
    public void setCurrentValue(String value) {
        String mValueText = value;
        // Formatting happens only here, at set time. A formatter set afterwards leaves the shown
        // text as it is until the next setCurrentValue call.
        if(mFormatter != null) mValueText = mFormatter.format(value);
        mTv_display.setText(mValueText);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        this.mFormatter = formatter;
    }

    @Override
    public void setOnLRClickListener(OnLRClickListener onLRClickListener) {
        this.mListener = onLRClickListener;
    }


}
