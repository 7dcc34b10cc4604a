/*
 * Shrinks its own text during drawing whenever it wraps past one line. Each draw lowers the pixel
 * size by a fixed step, clamped to a minimum, and setTextSize triggers a new layout and draw. The
 * shrinking therefore repeats until the text fits on one line or reaches the minimum. Both the
 * step and the minimum come from XML attributes.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.android.common.utils.L;

public class AutoSizeTextView extends AppCompatTextView {

    private static final String TAG = "AutoSizeTextView";
    // 当文字超过一行时需要减少的字号范围，默认1dp
    private int textSizeChangedRange;
    // 缩放到最小字号，默认10px
    private int minTextSize;
    /**
     * Pixels per dp, used only to derive the default step.
     */
    private float density;

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        minTextSize = typedArray.getLayoutDimension(R.styleable.AutoSizeTextView_minTextSize, 10);
        // The default step is one dp rounded to whole pixels: at density 2.75 it is (int) 3.25 = 3
        // px.
        textSizeChangedRange = typedArray.getLayoutDimension(R.styleable.AutoSizeTextView_textSizeChangedRange, (int) (density + 0.5));
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        L.i(TAG, "onDraw: linecount = " + getLineCount() + " ; textsize = " + getTextSize() + " ; textSizeChanged = " + textSizeChangedRange + " ; minTextSize = " + minTextSize);

        // At 40 px with a 3 px step and a 10 px minimum, the sizes go 37, 34 and so on, and 12 px
        // becomes 10; at the minimum the text is left on several lines.
        if (getLineCount() > 1) {
            if (getTextSize() > minTextSize) {
                float smallerTextSize = getTextSize() - textSizeChangedRange > minTextSize ?
                        getTextSize() - textSizeChangedRange : minTextSize;
                L.i(TAG, "smallerTextSize = " + smallerTextSize);
                // The size is applied directly in pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTextSize);
            }
        }
        super.onDraw(canvas);
    }
}
