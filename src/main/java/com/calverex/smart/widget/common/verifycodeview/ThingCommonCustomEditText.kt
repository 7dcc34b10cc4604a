/*
 * An edit text that wraps the input connection its base class creates, so that a keyboard's
 * one-character backward delete becomes a backspace key down and up pair. Each delete-key down
 * event that passes through the wrapper calls setRandomBackgroundColor before going on to the
 * wrapped connection.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

import com.calverex.smart.widget.ThingEditText

@SuppressLint("AppCompatCustomView")
class ThingCommonCustomEditText : ThingEditText {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : super(context)

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        return ZanyInputConnection(connection, true)
    }

    inner class ZanyInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // deleteSurroundingText(1, 0) is handled as a backspace key press
            if (beforeLength == 1 && afterLength == 0) {
                // Both events go through the sendKeyEvent override below. Because &&
                // short-circuits, the up event is sent only if the down event returned true.
                return sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            }
            // Deletes longer than one character, or ones that remove text after the cursor, reach
            // the wrapped connection unchanged.
            return super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Only ACTION_DOWN is checked, so one backspace press triggers the hook once, not
            // again on ACTION_UP.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    this@ThingCommonCustomEditText.setRandomBackgroundColor()
                }
            }
            return super.sendKeyEvent(event)
        }
    }

    fun setRandomBackgroundColor() {
    }
}
