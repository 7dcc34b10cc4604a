/*
 * Declares a text box with a character-count limit, its text, hint, background colour and
 * listeners, plus the inherited round-corner settings.
 */
package com.calverex.smart.widget.common.edittextwithwordcount

import android.text.TextWatcher
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

/** A text box that counts the characters typed against a limit. */
interface IThingCommonEditTextWithWordCount : IThingCommonRoundCorner {
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    /**
     * Nullable, so callers must handle a box whose text is not available.
     */
    fun getText(): String?

    fun setText(text: String)

    fun setEditTextHint(hint: String?)

    fun setEditTextBgColor(bgColor: Int)

    fun setEditTextCountNum(countNum: Int)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
}
