/*
 * Shows the items of a ContentTypeSingleChooseBean as a vertical list in which at most one row is
 * checked, writes the choice back into the bean and reports it to the dialog listener. The adapter
 * keeps its own checkItem index plus a boolean array that mirrors it. A row tap updates both,
 * rebinds the list, copies the index into the bean and then calls whichever listener subtype was
 * passed in. getData reads the chosen index from the adapter, while getChooseIndex reads it from
 * the bean.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

public class ContentSingleChoiceManger extends IContentManager {

    private RecyclerView mRv;
    protected ContentSingleChoiceAdapter adapter;
    private ContentTypeSingleChooseBean mBean;
    private IDialogListener mListener;

    public ContentSingleChoiceManger(Context context, ContentTypeSingleChooseBean mBean, IDialogListener iDialogListener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        this.mBean = mBean;
        this.mListener = iDialogListener;
        initView();
    }

    private void initView() {
        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        // 设置 LinearLayoutManager
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        // The initial selection comes from the bean's chooseItem; an index outside the item range
        // leaves every row unchecked.
        adapter = new ContentSingleChoiceAdapter(mBean.getItems(), mBean.getChooseItem(), activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    public int getChooseIndex() {
        return mBean.getChooseItem();
    }

    @Override
    public Object getData() {
        // Returns the adapter's index boxed as an Integer; the click handler casts it back to int.
        return adapter.getCheckItem();
    }

    public static class ContentChoiceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;


        public ContentChoiceViewHolder(View itemView) {
            super(itemView);
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mCheckBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }


    }


    public class ContentSingleChoiceAdapter extends RecyclerView.Adapter<ContentChoiceViewHolder> {
        private String[] items;
        private Context mContext;
        private int checkItem;
        private boolean[] checkItems;

        /**
         * checkItems must be allocated before setCheckItem, which writes into it.
         */
        public ContentSingleChoiceAdapter(String[] objects, int i, Context context) {
            this.items = objects;
            checkItems = new boolean[objects.length];
            setCheckItem(i);
            mContext = context;
        }

        public int getCheckItem() {
            return checkItem;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(final ContentChoiceViewHolder holder, int adapterPosition) {
            // Taps are handled by the row rather than the checkbox. Because holders are recycled,
            // each bind resets the checkbox and text colour without animation before checking the
            // row if it is the selected position.
            holder.mCheckBox.setClickable(false);
            holder.mTv.setText(items[adapterPosition]);
            holder.mCheckBox.setChecked(false, false);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            if (checkItems[adapterPosition]) {
                holder.mCheckBox.setChecked(true, false);
            }
            ViewUtil.preventRepeatedClick(holder.mRl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on the row that is already checked and taps on out-of-range
                    // positions. A negative checkItem (no selection) passes the first test and
                    // skips the clearing step. For example, with 3 items, checkItem -1 and a tap
                    // on row 2, only checkItems[2] becomes true.
                    if (checkItems.length > checkItem && checkItem != adapterPosition && checkItems.length > adapterPosition) {
                        if (checkItem >= 0) {
                            checkItems[checkItem] = false;
                        }
                        checkItems[adapterPosition] = true;
                        notifyDataSetChanged();
                        checkItem = adapterPosition;
                        mBean.setChooseItem(checkItem);
                        // If the new index equals the bean's getFirst value, the current object is
                        // cleared to null; otherwise it is set to the index.
                        if (mBean.getFirst() != (int) getData()) {
                            mBean.setCurrentObject(getData());
                        } else {
                            mBean.setCurrentObject(null);
                        }
                        if (mListener != null) {
                            // Only the first matching listener type is called, and
                            // ConfirmReturnListener also receives the bean's position. Listeners
                            // of any other type get no callback.
                            if (mListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener)mListener).onStop(mBean.getPosition(),getData());
                            } else  if (mListener instanceof FamilyDialogUtils.SingleChooseConfirmAndCancelListener) {
                                ((FamilyDialogUtils.SingleChooseConfirmAndCancelListener)mListener).onChoose(getData());
                            } else if (mListener instanceof BooleanConfirmAndCancelListener) {
                                ((BooleanConfirmAndCancelListener)mListener).onConfirm(getData());
                            }

                        }
                    }
                }
            });
        }

        @Override
        public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen each time a holder is created, so it follows the accessibility
            // mode in effect at that moment.
            int layoutId = EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_item_family_dialog_content_single_choice_eaa : R.layout.uipsecs_item_family_dialog_content_single_choice;
            return new ContentChoiceViewHolder(View.inflate(mContext, layoutId, null));
        }

        /**
         * Rewrites the whole array, so exactly one entry is true when the index is in range and
         * none is true otherwise. It does not notify the list.
         */
        public void setCheckItem(int checkItem) {
            this.checkItem = checkItem;
            for (int i = 0; i < items.length; i++) {
                checkItems[i] = i == checkItem;
            }
        }
    }
}
