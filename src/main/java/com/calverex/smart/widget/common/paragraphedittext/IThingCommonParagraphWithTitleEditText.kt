package com.calverex.smart.widget.common.paragraphedittext

import android.text.TextWatcher
import android.view.View

/** A titled row of text boxes, one character group each (a code or PIN entry). */
interface IThingCommonParagraphWithTitleEditText {
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun setPetTextColor(textColor: Int)

    fun setPetTextboxMaxNum(textboxMaxNum: Int)

    fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int)

    fun setPetTextboxSpacing(textboxSpacing: Float)

    fun setPetTextboxWidth(textboxWidth: Float)

    fun setTitleText(title: String)

    fun setTitleTextColor(textColor: Int)
}
