/*
 * Draws the hint as a small label at the field's top-left whenever the field holds text, on top of
 * the normal drawing. The label's colour starts as the hint colour and can be changed later.
 */
package com.calverex.smart.widget.common.materialclearedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calverex.smart.widget.ThingEditText;

/** A text field whose hint floats above the text as a small label once there is text. */
public class ThingCommonMaterialEditText extends ThingEditText {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThingCommonMaterialEditText(Context context) {
        this(context, null);
    }

    public ThingCommonMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copies the hint colour once, at construction; a later hint colour change does not reach
        // the label unless set again.
        labelPaint.setColor(getCurrentHintTextColor());
    }

    public void setFloatingLabelTextColor(int color) {
        labelPaint.setColor(color);
        // Forces a redraw so the new colour shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence hint = getHint();
        // The label appears only when there is a hint and at least one character, since an empty
        // field shows the hint itself.
        if (!TextUtils.isEmpty(hint) && length() > 0) {
            // Three quarters of the text size: a 40 px text gives a 30 px label.
            labelPaint.setTextSize(getTextSize() * 0.75f);
            // The canvas is shifted by the scroll offset, so adding getScrollX keeps the label
            // fixed while long text scrolls; a y of minus the ascent puts the label's top at the
            // view's top edge (ascent -28 gives baseline 28).
            canvas.drawText(hint.toString(), getScrollX() + getPaddingLeft(), -labelPaint.ascent(), labelPaint);
        }
    }
}
