/*
 * Shows text rows with checkboxes and lets any number of them be ticked, reusing the single-choice
 * manager's view holder and item layouts. The constructor clones both arrays, so the caller's
 * arrays are never changed. The adapter shares the cloned flag array and flips entries in place as
 * rows are tapped. getData returns that same array, so it reflects every toggle made so far. The
 * flag array must be at least as long as items, or binding a later row throws.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.uispecs.component.util.EaaUtils;

/**
 * multi choice
 *
 */
public class ContentMultiChoiceManger extends IContentManager {

    private ContentMultiChoiceAdapter adapter;

    private RecyclerView mRv;
    private String[] items;
    /**
     * Holds one flag per index of items, and it is the same array object the adapter changes.
     */
    private boolean[] checkedItems;

    public ContentMultiChoiceManger(Context context, String[] items,
                                    boolean[] checkItemList) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // Each clone is a shallow copy of the array; a null argument throws at this point.
        this.items = items.clone();
        this.checkedItems = checkItemList.clone();
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ContentMultiChoiceAdapter(items, checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Returns the adapter's live array rather than a copy, so later taps change what the
        // caller holds.
        return adapter.getCheckItems();
    }

    /**
     * As a static nested class it cannot reach the manager, so it gets the context passed in
     * explicitly.
     */
    public static class ContentMultiChoiceAdapter extends RecyclerView.Adapter<ContentSingleChoiceManger.ContentChoiceViewHolder> {
        private String[] items;
        private boolean[] checkItems;
        private Context mContext;

        public ContentMultiChoiceAdapter(String[] items, boolean[] checkItemList, Context context) {
            this.items = items;
            this.checkItems = checkItemList;
            this.mContext = context;
        }

        public boolean[] getCheckItems() {
            return checkItems;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(ContentSingleChoiceManger.ContentChoiceViewHolder holder, final int position) {

            // The checkbox is made non-clickable so that taps reach the row listener, and the
            // state changes in only one place.
            holder.mCheckBox.setClickable(false);
            String text = items[position];
            holder.mTv.setText(text);
            final boolean isChecked = checkItems[position];
            CheckBoxWithAnim checkBox = holder.mCheckBox;
            boolean b = isChecked;
            if (b) {
                checkBox.setChecked(true, false);
                // Ticked rows use the title color and unticked rows use the description color;
                // both branches set it because holders are recycled.
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            } else {
                checkBox.setChecked(false, false);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            }

            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips this index in place; for example, [true, false] with row 1 tapped
                    // becomes [true, true].
                    if (checkItems[position]) {
                        checkItems[position] = false;
                    } else {
                        checkItems[position] = true;
                    }
                    // Only this row is bound again, which updates its checkbox and text color from
                    // the new flag.
                    notifyItemChanged(position);

                }
            });
        }

        @Override
        public ContentSingleChoiceManger.ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Checks accessibility mode each time a holder is created, so the layout choice
            // follows the mode at creation time.
            int layoutId = EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_item_family_dialog_content_single_choice_eaa : R.layout.uipsecs_item_family_dialog_content_single_choice;
            return new ContentSingleChoiceManger.ContentChoiceViewHolder(View.inflate(mContext, layoutId, null));
        }
    }
}
