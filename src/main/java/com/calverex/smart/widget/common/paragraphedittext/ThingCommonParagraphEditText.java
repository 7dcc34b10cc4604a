/*
 * Draws a fixed row of boxes and splits the typed text across them, a set number of characters per
 * box, like a code entry field. It replaces the standard EditText drawing with its own drawing of
 * box backgrounds, centred text and a cursor bitmap. Setup reads styled attributes, then installs
 * itself as its own TextWatcher and caps input length at boxes times characters per box. Each draw
 * reads the current text, and the caret is always kept at the end, so the text can only grow or
 * shrink from its tail. Text callbacks and focus changes are passed on to one optional external
 * listener each.
 */
package com.calverex.smart.widget.common.paragraphedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.FontRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uicommoncomponents.BitmapUtils;
import com.calverex.smart.uicommoncomponents.R;

public class ThingCommonParagraphEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Textbox spacing
     */
    private float mTextboxSpacing;
    /**
     * Textbox width
     */
    private float mTextboxWidth;
    /**
     * Maximum Textbox number
     */
    private int mTextboxMaxNum = 4;
    /**
     * Maximum number of characters per textbox
     */
    private int mTextboxMaxTextNum = 4;
    /**
     * text size
     */
    private float mTextSize;
    /**
     * text font color
     */
    private int mTextColor;
    /**
     * text typeface
     */
    private Typeface mTypeface;

    /**
     * TextWatcher
     */
    private TextWatcher mEditTextWatcher;

    /**
     * FocusChange
     */
    private OnFocusChangeListener mEditTextFocusChangeListener;

    /**
     * cursor
     */
    private Drawable cursorDrawable;

    /**
     * isFocus
     */
    private boolean isFocus = false;

    /**
     * With no attributes, every value in configure comes from the fallback given in its lookup.
     */
    public ThingCommonParagraphEditText(Context context) {
        super(context);
        configure(null);
    }

    public ThingCommonParagraphEditText(Context context, AttributeSet attrs) {
        // default style attribute
        super(context, attrs, 2130969065);
        configure(attrs);
    }

    public ThingCommonParagraphEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(attrs);
    }


    private void configure(AttributeSet attrs) {
        // Passes no default style here, so each value not set in attrs falls back to the explicit
        // default in its lookup below.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ThingCommonParagraphEditText, 0, 0);
        try {
            mTextboxSpacing = ThingThemeViewHelper.getDimension(array, R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxSpacing, getResources().getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4));
            mTextboxWidth = ThingThemeViewHelper.getDimension(array, R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxWidth, 0f);
            mTextboxMaxNum = array.getInt(R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxMaxNum, 4);
            mTextboxMaxTextNum = array.getInt(R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxMaxTextNum, 4);
            mTextSize = ThingThemeViewHelper.getDimension(array, R.styleable.ThingCommonParagraphEditText_android_textSize, getResources().getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_t6));
            mTextColor = ThingThemeViewHelper.getColor(array, R.styleable.ThingCommonParagraphEditText_android_textColor, getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n1));
            // A missing fontFamily gives -1, which getFont turns into null, and the paint's
            // current typeface is then left unchanged.
            mTypeface = getFont(array.getResourceId(R.styleable.ThingCommonParagraphEditText_android_fontFamily, -1));
            cursorDrawable = ThingThemeViewHelper.getDrawable(array, R.styleable.ThingCommonParagraphEditText_android_textCursorDrawable);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            array.recycle();
        }
        // Without a themed cursor drawable, a bundled one is used, so cursorDrawable is non-null
        // by the time drawing reads its intrinsic size.
        if (cursorDrawable == null) {
            cursorDrawable = getResources().getDrawable(R.drawable.thing_common_edittext_curso_style);
        }
        initUI();

    }

    private Typeface getFont(@FontRes int resId) {
        if (resId == -1) {
            return null;
        }
        return getResources().getFont(resId);
    }

    /**
     * Registering itself as the watcher is what lets its own callbacks forward to
     * mEditTextWatcher, and the native cursor is hidden because the cursor is drawn as a bitmap in
     * onDrawParagraph.
     */
    private void initUI() {
        addTextChangedListener(this);
        setCursorVisible(false);
        setTextIsSelectable(false);
        // With the defaults of 4 boxes and 4 characters per box, at most 16 characters can be
        // entered.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * mTextboxMaxTextNum)});
    }


    /**
     * Draws every box and its slice of text left to right, then the cursor if the view has focus.
     */
    private void onDrawParagraph(Canvas canvas) {
        int viewWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // A width of 0 means fit the boxes to the content width, e.g. 400 px wide, 8 px spacing, 4
        // boxes gives (400 - 24) / 4 = 94 px each; the result is stored, so later draws reuse it.
        if (mTextboxWidth == 0) {
            mTextboxWidth = (viewWidth - (mTextboxSpacing * (mTextboxMaxNum - 1))) / mTextboxMaxNum;
        }
        int startLength = getPaddingLeft();
        CharSequence text = getText();
        if (mTypeface != null) {
            getPaint().setTypeface(mTypeface);
        }
        getPaint().setTextSize(mTextSize);
        // Only the first character's width is kept, and centring below assumes every character is
        // that wide.
        float[] textWidths = new float[text.length()];
        getPaint().getTextWidths(text, 0, text.length(), textWidths);
        float textWidth = 0;
        if (text.length() > 0) {
            textWidth = textWidths[0];
        }
        if (mTypeface != null) {
            getPaint().setTypeface(mTypeface);
        }
        getPaint().setColor(mTextColor);
        int viewHeight = getHeight();

        // Each box gets its background drawable turned into a bitmap of box width by full view
        // height and drawn at the top padding.
        for (int i = 0; i < mTextboxMaxNum; i++) {
            Drawable drawable = getResources().getDrawable(R.drawable.thing_common_shape_paragraph_edit_bg);
            Bitmap shapeDrawableBitmap = BitmapUtils.INSTANCE.drawableToBitmap(drawable, (int) mTextboxWidth, viewHeight);
            canvas.drawBitmap(shapeDrawableBitmap, startLength, getPaddingTop(), getPaint());
            // Box i shows characters from i*k up to the lesser of (i+1)*k and the length, e.g. 6
            // characters with k = 4 put 0 to 4 in box 0, 4 to 6 in box 1, and leave boxes 2 and 3
            // empty.
            if (text.length() > i * mTextboxMaxTextNum) {
                float centerX = startLength + (mTextboxWidth / 2);
                int centerStart = i * mTextboxMaxTextNum;
                int centerEnd = getText().length() > (i + 1) * mTextboxMaxTextNum ? (i + 1) * mTextboxMaxTextNum : getText().length();

                getPaint().setTextSize(mTextSize);
                Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                // Places the baseline so the font's top-to-bottom span is centred on half the view
                // height, which is taken with integer division.
                float baseline = viewHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

                // Starts the text half its estimated width left of the box centre, e.g. 2
                // characters of width 20 start 20 px left of centre.
                canvas.drawText(
                        text,
                        centerStart,
                        centerEnd,
                        centerX - (centerEnd - centerStart) * textWidth / 2,
                        baseline,
                        getPaint());
            }
            // Moves on by one box plus the gap, so box i starts at paddingLeft + i * (width +
            // spacing).
            startLength += mTextboxWidth + mTextboxSpacing;
        }
        if (isFocus) {
            // Counts the characters in the partly filled box. When the length is a multiple of k
            // this is 0, and the cursor sits at the centre of the next, empty box. When every box
            // is full, the last box is counted instead, and the cursor sits after its text.
            int textLength = text.length() % mTextboxMaxTextNum;
            if (textLength == 0 && text.length() > 0 && text.length() >= mTextboxMaxNum * mTextboxMaxTextNum) {
                textLength = mTextboxMaxTextNum;
            }
            // The widths of the last textLength characters give how far the cursor sits past the
            // start of that box's centred text.
            float[] cursorSpaceTextWidth = new float[textLength];
            getPaint().getTextWidths(text.toString().substring(text.length() - textLength), 0, textLength, cursorSpaceTextWidth);
            float sum = 0f;
            for (int i = 0; i < textLength; i++) {
                sum += cursorSpaceTextWidth[i];
            }
            // With k = 4 and 6 characters, textLength is 2 and the box index is (6 - 2) / 4 = 1,
            // so x is the centre of box 1, minus half of 2 estimated widths, plus the two real
            // widths; with 16 of 16 characters, textLength is 4 and the box index is 3.
            float xPosition = getPaddingLeft() + ((text.length() - textLength) / mTextboxMaxTextNum) * (mTextboxWidth + mTextboxSpacing) + mTextboxWidth / 2 - (textLength * textWidth) / 2 + sum;
            // The cursor bitmap is drawn at its intrinsic size and centred vertically in the view.
            canvas.drawBitmap(
                    BitmapUtils.INSTANCE.drawableToBitmap(cursorDrawable, cursorDrawable.getIntrinsicWidth(), cursorDrawable.getIntrinsicHeight()),
                    xPosition,
                    (viewHeight - cursorDrawable.getIntrinsicHeight()) / 2, getPaint());
        }
    }

    /**
     * Holds one watcher only; a new call replaces the previous one.
     */
    public void addEditTextChangedListener(TextWatcher textChangedListener) {
        mEditTextWatcher = textChangedListener;
    }

    /**
     * super is not called, so the standard text, hint and cursor are not drawn and only the boxes
     * appear.
     */
    @Override
    public void onDraw(Canvas canvas) {
        onDrawParagraph(canvas);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != mEditTextWatcher) {
            mEditTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != mEditTextWatcher) {
            mEditTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Forwards to the external watcher after the text is already changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (null != mEditTextWatcher) {
            mEditTextWatcher.afterTextChanged(s);
        }
        if (getText() != null) {
            getText().length();
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        isFocus = focused;
        if (null != mEditTextFocusChangeListener) {
            mEditTextFocusChangeListener.onFocusChange(this, focused);
        }
    }


    /**
     * The setters below store values read at the next draw, and setting a width of 0 makes the
     * next draw compute the width again.
     */
    public void setPetTextboxSpacing(float textboxSpacing) {
        this.mTextboxSpacing = textboxSpacing;
    }

    public void setPetTextboxWidth(float textboxWidth) {
        this.mTextboxWidth = textboxWidth;
    }


    public void setPetTextboxMaxNum(int maxNum) {
        this.mTextboxMaxNum = maxNum;
    }


    public void setPetTextboxMaxTextNum(int pastePetTextboxMaxTextNum) {
        this.mTextboxMaxTextNum = pastePetTextboxMaxTextNum;
    }


    public void setEditTextFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mEditTextFocusChangeListener = onFocusChangeListener;
    }


    public void setPetTextSize(float pastePetTextSize) {
        this.mTextSize = pastePetTextSize;
    }

    public void setPetTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }
}
