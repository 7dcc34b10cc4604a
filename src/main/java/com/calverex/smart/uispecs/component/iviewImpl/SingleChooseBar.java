/*
 * A segmented selector of up to three text options in a rounded, tinted bar. setOperators fills
 * three fixed text views from a list. A tap reports the tapped index through OnSelectListener and
 * then highlights that option, while setCurrentPosition highlights without notifying. The selected
 * index lives in currenytPos. The background color comes from a styled attribute or a theme
 * default; it tints the bar and sets the unselected text color.
 */
package com.calverex.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.iview.IOperatorView;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseBar extends RelativeLayout implements IOperatorView, View.OnClickListener {
    private int selectedTextColor;
    private int unSelectedTextColor;
    private Context mContext;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private View rootView;
    private OnSelectListener mOnSelectListener;
    private List<String> operatos = new ArrayList<>();
    /**
     * -1 means nothing is selected yet. setMode stores any position passed to it, even one outside
     * 0..2, though only 0, 1 and 2 change the highlight.
     */
    private int currenytPos = -1;
    private View mRootview;

    public SingleChooseBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SingleChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        this.mContext = context;
        mRootview = LayoutInflater.from(context).inflate(R.layout.uispecs_layout_single_choose_bar, this);
        mRootview.setBackgroundResource(R.drawable.uispecs_bg_operators_radius8);

        // The styled attribute is read once, and the TypedArray must be recycled after use.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SingleChooseBar);
        int backgroundColor = typedArray.getColor(R.styleable.SingleChooseBar_scb_background_theme_color, context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6));
        typedArray.recycle();
        // This call has to come after mRootview is assigned, because the tint is applied to it.
        setBackgroundThemeColor(backgroundColor);


        tv1 = mRootview.findViewById(R.id.tv_1);
        tv2 = mRootview.findViewById(R.id.tv_2);
        tv3 = mRootview.findViewById(R.id.tv_3);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        selectedTextColor = context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1_n1);
        unSelectedTextColor = ThingTheme.INSTANCE.CustomColor(backgroundColor).getN2();
    }

    /**
     * Lists longer than three entries show only their first three. A null or empty list leaves the
     * previous texts in place.
     */
    private void resetView() {
        if (operatos == null || operatos.isEmpty()) return;
        // With one operator only tv1 stays visible.
        if (operatos.size() == 1) {
            tv1.setText(operatos.get(0));
            this.tv2.setVisibility(GONE);
            this.tv3.setVisibility(GONE);
            return;
        }
        if (operatos.size() == 2) {
            tv1.setText(operatos.get(0));
            tv2.setText(operatos.get(1));
            tv3.setVisibility(GONE);
            return;
        }
        // Reached with three or more entries.
        tv1.setText(operatos.get(0));
        tv2.setText(operatos.get(1));
        tv3.setText(operatos.get(2));
    }


    /**
     * For example, position 1 highlights tv2 and clears tv1 and tv3.
     */
    private void setMode(int position) {
        currenytPos = position;
        switch (position) {
            case 0:
                setSelectMode(tv1);
                setUnSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 1:
                setUnSelectMode(tv1);
                setSelectMode(tv2);
                setUnSelectMode(tv3);
                break;
            case 2:
                setUnSelectMode(tv1);
                setUnSelectMode(tv2);
                setSelectMode(tv3);
                break;
            default:
                break;
        }
    }

    private void setSelectMode(TextView textView) {
        textView.setBackgroundResource(R.drawable.uispecs_single_choose_bar_select_bg);
        textView.setTextColor(selectedTextColor);
    }

    private void setUnSelectMode(TextView textView) {
        textView.setBackground(null);
        textView.setTextColor(unSelectedTextColor);
    }

    @Override
    public int getCurrentPosition() {
        return currenytPos;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_1) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(0);
            }
            setMode(0);
        } else if (v.getId() == R.id.tv_2) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(1);
            }
            setMode(1);
        } else if (v.getId() == R.id.tv_3) {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(2);
            }
            setMode(2);
        }
    }

    @Override
    public void setBackgroundThemeColor(@ColorInt int backgroundThemeColor) {
        // The drawable's shape is kept and its color replaced by a grey derived from the theme
        // color, using SRC_IN. The new unselected color applies to already unselected views only
        // at the next setMode.
        int color = ThingTheme.INSTANCE.greyColor(backgroundThemeColor);
        ViewCompat.setBackgroundTintList(mRootview, ColorStateList.valueOf(color));
        ViewCompat.setBackgroundTintMode(mRootview, PorterDuff.Mode.SRC_IN);
        unSelectedTextColor = ThingTheme.INSTANCE.CustomColor(backgroundThemeColor).getN2();
    }

    @Override
    public void setCurrentPosition(int position) {
        setMode(position);
    }


    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void setOperators(List<String> operaters) {
        // The list is stored as passed, and resetView runs only here, so later edits to the list
        // are not shown until setOperators is called again.
        this.operatos = operaters;
        resetView();
    }
}
