/*
 * Shows a list of tappable text options in a dialog. The four constructors all end in the last
 * one, which uses -1 for the text color and false for the first-item corner flag when they are not
 * given. A tap passes its index to the listener's onConfirm, boxed as an Integer. The dialog is
 * dismissed when onConfirm returns true or when no listener is set.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;

public class ContentMultiTextManager extends IContentManager {


    private RecyclerView mRv;
    private String[] items;

    private boolean isFirstItemTopCorner;

    private BooleanConfirmAndCancelListener listener;

    /**
     * When a constructor is given no color it stores -1 here and passes it on to TextAdapter.
     */
    private int textColor;

    private TextAdapter adapter;

    public ContentMultiTextManager(Context context, String[] items,
                                   boolean isFirstItemTopCorner,
                                   BooleanConfirmAndCancelListener listener) {
        this(context, items, -1, isFirstItemTopCorner, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor,
                                   BooleanConfirmAndCancelListener listener) {
        this(context, items, textColor, false, listener);
    }

    public ContentMultiTextManager(Context context, String[] items,
                                   BooleanConfirmAndCancelListener listener) {
        // Goes through the color constructor, ending up with -1 as the color and false as the
        // corner flag.
        this(context, items, -1, listener);
    }

    public ContentMultiTextManager(Context context, String[] items, int textColor,
                                   boolean isFirstItemTopCorner,
                                   BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // A shallow copy, so later changes to the caller's array do not reach the list.
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        this.isFirstItemTopCorner = isFirstItemTopCorner;
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items, activityWeakReference.get(), textColor, isFirstItemTopCorner);
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                // With no listener a tap always counts as confirming, so the dialog closes.
                boolean isDismiss = listener != null ? listener.onConfirm(Integer.valueOf(position)) : true;
                if (isDismiss && mDialog != null) {
                    mDialog.dismiss();
                    // Clearing the field means later taps still reach the listener but cannot
                    // dismiss the dialog a second time.
                    mDialog = null;
                }
            }
        });
    }
}
