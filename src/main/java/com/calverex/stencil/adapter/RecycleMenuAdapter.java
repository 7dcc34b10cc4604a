/*
 * Binds MenuBean rows into menu_list_item views for a RecyclerView. It applies the divider
 * grouping, image-row, icon, subtitle and switch rules of the list adapter in a simpler form. Each
 * ViewHolder finds its children once when created and rebinds them in update, which also stores
 * the bound bean as the item view's tag. One click listener reads that tag and passes the bean to
 * the OnMenuClickListener, and one switch listener is attached to every switch. The isDividerOpen
 * flag is shared by all holders and changed during binding, so grouping depends on bind order;
 * updateData replaces the rows and redraws.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.uiadapter.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecycleVC Adapter
 */
public class RecycleMenuAdapter extends RecyclerView.Adapter<RecycleMenuAdapter.ViewHolder> {

    private List<MenuBean> mData;
    /**
     * Toggled by divider rows, set by the first titled row after a close and cleared by image
     * rows; the next bind reads it, whichever holder that is.
     */
    private boolean isDividerOpen = false;
    /**
     * Private and never reassigned in this class, so row 0 always counts as the start of a group.
     */
    private boolean firstDividerShow = true;
    /**
     * ListView Inflater
     */
    private final LayoutInflater mInflater;
    private Context mContext;

    public RecycleMenuAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout with no view types, since update shows or hides parts per
        // row.
        return new ViewHolder(mInflater.inflate(R.layout.menu_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    private OnMenuClickListener mOnMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * Shared by every item view. The bean comes from the tag that update sets, and clicks do
     * nothing until a menu listener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onClick((MenuBean) v.getTag());
            }
        }
    };

    /**
     * menu click listener
     */
    public interface OnMenuClickListener {
        void onClick(MenuBean menuBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart, dividerMid, dividerEnd, dividerLayout, menuLayout;
        TextView title, subTitle;
        SimpleDraweeView simpleDraweeView;
        SwitchButton switchButton;
        ImageView ivRedDot;
        public ViewHolder(View itemView) {
            super(itemView);
            // Set once per holder; because the tag is read at click time, a click reports
            // whichever bean was bound last.
            itemView.setOnClickListener(mOnClickListener);
            dividerLayout = itemView.findViewById(R.id.menu_list_divider_layout);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            menuLayout = itemView.findViewById(R.id.menu_list_layout);
            title =  itemView.findViewById(R.id.menu_list_title);
            subTitle =  itemView.findViewById(R.id.menu_list_sub_title);
            simpleDraweeView = itemView.findViewById(R.id.iv_menu_list_item_image);
            switchButton =  itemView.findViewById(R.id.sb_subtitle);
            ivRedDot = itemView.findViewById(R.id.iv_red_dot);
        }

        public void update(int position) {
            // Resets every optional part because a holder is reused for other rows.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            simpleDraweeView.setVisibility(View.GONE);
            switchButton.setVisibility(View.GONE);

            MenuBean menuBean = mData.get(position);
            // Stores the bean for mOnClickListener; this happens before the type checks, so clicks
            // on divider and image rows also report their bean.
            itemView.setTag(menuBean);

            ivRedDot.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
            // A divider row shows the divider layout, adds the end line only when a group is open,
            // toggles the flag and binds no content.
            if (menuBean.isDivider()) {
                dividerLayout.setVisibility(View.VISIBLE);
                if (isDividerOpen) {
                    dividerEnd.setVisibility(View.VISIBLE);
                }
                isDividerOpen = !isDividerOpen;
                return;
            } else {
                // Continues an open group unless this is row 0: the row gets the mid line, and the
                // last row also shows the layout and end line. Otherwise the row opens a group
                // with the start line. For example, three titled rows bound in order from a fresh
                // flag give row 0 the start line, row 1 the mid line, and row 2 the mid line plus
                // end line.
                if (isDividerOpen && (!firstDividerShow || position != 0)) {
                    int lastItemPosition = getItemCount() - 1;
                    if (position == lastItemPosition) {
                        dividerMid.setVisibility(View.VISIBLE);
                        dividerLayout.setVisibility(View.VISIBLE);
                        dividerEnd.setVisibility(View.VISIBLE);
                    } else {
                        dividerMid.setVisibility(View.VISIBLE);
                        dividerLayout.setVisibility(View.GONE);
                        dividerEnd.setVisibility(View.GONE);
                    }
                } else {
                    isDividerOpen = true;
                    dividerStart.setVisibility(View.VISIBLE);
                }

                // An image row shows only the start line and closes the group, so the next titled
                // row opens a new one.
                if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {
                    dividerStart.setVisibility(View.VISIBLE);
                    dividerMid.setVisibility(View.GONE);
                    isDividerOpen = false;

                    return;
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }

                title.setText(menuBean.getTitle());

                // The icon shows only when both the icon string and the resource id are set; http
                // or https strings load by URI, and others use the resource id as both image and
                // background.
                if (TextUtils.isEmpty(menuBean.getIcon()) || menuBean.getIconResId() == 0) {
                    simpleDraweeView.setVisibility(View.GONE);
                } else {
                    simpleDraweeView.setVisibility(View.VISIBLE);
                    if(menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                        simpleDraweeView.setImageURI(Uri.parse(menuBean.getIcon()));
                    } else {
                        simpleDraweeView.setImageResource(menuBean.getIconResId());
                        simpleDraweeView.setBackgroundResource(menuBean.getIconResId());
                    }
                }

                // Mode 0 shows the subtitle. Any other mode shows a switch that is checked only
                // when the mode is 1; this adapter has no fixed, non-clickable modes.
                if (menuBean.getSwitchMode() == 0) {
                    subtitleShowOperate(subTitle, menuBean);
                } else {
                    subTitle.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setTag(menuBean.getTag());
                    // Detached around setChecked so that binding a reused switch doesn't report a
                    // change to the shared listener.
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(menuBean.getSwitchMode() == 1 ? true : false);
                    switchButton.setOnCheckedChangeListener(mSwitchListener);
                }
            }
        }
        /**
         * Shows the subtitle text or a blank. When the bean has a uri, it adds the arrow on the
         * right and, for a matching tag, an icon on the left; otherwise it clears all drawables so
         * a reused view keeps none.
         */
        private void subtitleShowOperate(TextView subTitleTv, MenuBean menuBean) {
            subTitleTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
                subTitleTv.setText(menuBean.getSubTitle());
            } else {
                subTitleTv.setText("");
            }
            /**
             * If need to jump, display the tag icon and the arrow
             */
            if (!TextUtils.isEmpty(menuBean.getUri())) {
                // -1 means no tag icon; only an exact, case-sensitive "hot", "new" or "free" picks
                // one.
                int iconResId = -1;
                String tag = menuBean.getTag();
                if (tag != null) {
                    switch (tag) {
                        case "hot":
                            iconResId = com.calverex.smart.base.R.drawable.icon_hot;
                            break;
                        case "new":
                            iconResId = com.calverex.smart.base.R.drawable.icon_new;
                            break;
                        case "free":
                            iconResId = com.calverex.smart.base.R.drawable.icon_free;
                            break;
                        default:
                            break;
                    }
                }
                /**
                 * Add the arrow icon
                 */
                if (iconResId == -1) {
                    subTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, mContext.getResources().getDrawable(com.calverex.smart.base.R.drawable.arrow_more), null);
                } else {
                    subTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                            mContext.getResources().getDrawable(iconResId), null, mContext.getResources().getDrawable(com.calverex.smart.base.R.drawable.arrow_more), null);
                }

            } else {
                /**
                 * Do not jump to the display to cancel the position of the icon
                 */
                subTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Set the CheckedChangeListener
     */
    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    /**
     * Copies the rows into the adapter's own list and redraws everything. isDividerOpen isn't
     * reset, so grouping continues from the state the last bind left.
     */
    public void updateData(List<MenuBean> newData) {
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

}
