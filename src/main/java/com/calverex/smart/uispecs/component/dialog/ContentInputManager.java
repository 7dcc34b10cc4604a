/*
 * Provides a one-line text entry for a dialog, using an accessibility layout when EaaUtils reports
 * that mode. The constructor stores the hint and preset text, then initView wires a text watcher,
 * the clear button and the prefill, and posts a keyboard request 100 ms later. Every edit is
 * forwarded to an optional TextChangeListener. getData returns the field's text at call time.
 * Because initView runs inside the constructor, deleteEnabled is still false there, so the clear
 * button only starts following the text after setDeleteEnabled(true) is called.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.EaaUtils;

/**
 * input content
 *
 */
public class ContentInputManager extends IContentManager {

    private EditText mEtContent;
    private Button mButtonClear;

    /**
     * Controls whether the clear button tracks the text; while false, edits leave its visibility
     * unchanged.
     */
    private boolean deleteEnabled = false;

    String hint;
    String editName;

    /**
     * Stays null until setListener is called, so edits made during construction reach no listener.
     */
    private TextChangeListener listener;


    public ContentInputManager(Context context, String hint, String editName) {
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_content_input_eaa
                : R.layout.uipsecs_layout_family_dialog_content_input, null);
        this.hint = hint;
        this.editName = editName;
        initView();
    }

    private void initView() {
        mEtContent = mContentView.findViewById(R.id.et_content);
        mButtonClear = mContentView.findViewById(R.id.btn_clear);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The listener hears each edit three times: beforeTextChanged passes the old text
                // and the next two callbacks pass the new text. For example, typing "a" into an
                // empty field sends "", "a", "a".
                if (null != listener) {
                    listener.onTextChange(s.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != listener) {
                    listener.onTextChange(s.toString());

                }
                // Returns early so the clear button is left alone unless deletion is enabled.
                if (!deleteEnabled) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    mButtonClear.setVisibility(View.GONE);
                } else {
                    mButtonClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != listener) {
                    listener.onTextChange(mEtContent.getText().toString());
                }
            }
        });

        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through the watcher, so the listener receives "" and,
                // when deletion is enabled, the button hides itself.
                mEtContent.setText("");
            }
        });

        //请求焦点，弹出软键盘
        mEtContent.requestFocus();
        // A null or empty preset shows the hint and hides the clear button. Otherwise the preset
        // text is placed in the field.
        if (TextUtils.isEmpty(editName)) {
            mEtContent.setHint(hint);
            mButtonClear.setVisibility(View.GONE);
        } else {
            mEtContent.setText(editName);
            // Moves the cursor to the end of the preset; for example, "Kitchen" puts the selection
            // at 7.
            mEtContent.setSelection(mEtContent.getText().toString().length());
            if (deleteEnabled) {
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }

        // Needs a live context at construction time, because both the main looper and the
        // application context are taken from it.
        Handler handler = new Handler(activityWeakReference.get().getMainLooper());
        // The application context is captured now, so the delayed task does not depend on the weak
        // reference later.
        final Context applicationContext = activityWeakReference.get().getApplicationContext();
        // The keyboard request waits 100 ms instead of running at once, giving the field time to
        // be attached and focused in the dialog window.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);

    }

    public void focus(Context applicationContext) {
        if (mEtContent != null) {
            InputMethodManager imm = (InputMethodManager)
                    applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Passes no flags and ignores the returned result.
                imm.showSoftInput(mEtContent, 0);
            }
        }
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }


    /**
     * Visibility follows editName rather than the current text. An empty preset hides the button,
     * enabling with a preset shows it, and disabling with a preset leaves the current visibility
     * as it is.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
        if(TextUtils.isEmpty(editName)) {
            mButtonClear.setVisibility(View.GONE);
        } else if(deleteEnabled) {
            mButtonClear.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full field text on each watcher callback.
     */
    public interface TextChangeListener {
        void onTextChange(String text);
    }
}
